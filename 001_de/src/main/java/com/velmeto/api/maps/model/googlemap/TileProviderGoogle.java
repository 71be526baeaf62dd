/*
 * Does for the Google Maps TileProvider what the com.amap adapter does: a wrapped Google provider
 * exposes its tiles as the app's Tile type, and convertTileProvider builds a Google provider that
 * reads its tiles from an app provider. Unlike the com.amap adapter, getTile returns null when
 * nothing is wrapped, and both size getters always return -1.
 */
package com.velmeto.api.maps.model.googlemap;

import com.velmeto.api.maps.util.ITileProviderConverter;

public class TileProviderGoogle implements com.velmeto.api.maps.model.TileProvider,
        ITileProviderConverter {
    private com.google.android.gms.maps.model.TileProvider mTileProviderGoogle;

    public TileProviderGoogle() {}

    public TileProviderGoogle(Object tileProvider) {
        // The cast throws ClassCastException for anything other than a Google TileProvider; null
        // leaves the field null.
        mTileProviderGoogle = (com.google.android.gms.maps.model.TileProvider) tileProvider;
    }

    @Override
    public com.velmeto.api.maps.model.Tile getTile(int x, int y, int zoom) {
        return mTileProviderGoogle != null ? new com.velmeto.api.maps.model.Tile(
                mTileProviderGoogle.getTile(x, y, zoom)) : null;
    }

    @Override
    public Object convertTileProvider(
            final com.velmeto.api.maps.model.TileProvider tileProvider) {
        com.google.android.gms.maps.model.TileProvider nTileProvider = new com.google.android.gms.maps.model.TileProvider() {
            @Override
            public com.google.android.gms.maps.model.Tile getTile(int x, int y, int zoom) {
                com.velmeto.api.maps.model.Tile tile = tileProvider.getTile(x, y, zoom);
                // Null tile, null data or zero-length data all map to NO_TILE; otherwise the
                // width, height and bytes are passed into a Google Tile.
                if (tile == null || tile.data == null || tile.data.length <= 0) {
                    return com.google.android.gms.maps.model.TileProvider.NO_TILE;
                } else {
                    return new com.google.android.gms.maps.model.Tile(tile.width, tile.height,
                            tile.data);
                }
            }
        };
        return nTileProvider;
    }

    @Override
    public int getTileWidth() {
        // Returns -1 even when a Google provider is wrapped, because the wrapped provider's size
        // is never queried.
        return -1;
    }

    @Override
    public int getTileHeight() {
        return -1;
    }
}
