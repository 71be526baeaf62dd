/*
 * Bridges tiles in both directions between the app's own TileProvider model and the com.amap
 * TileProvider. When built around a com.amap provider, it serves that provider's tiles wrapped in
 * the app's Tile type. convertTileProvider goes the other way and returns a com.amap provider that
 * pulls its tiles from an app provider. With no provider wrapped, the getters fall back to NO_TILE
 * and -1.
 */
package com.velmeto.api.maps.model.autonavimap;

import com.velmeto.api.maps.util.ITileProviderConverter;

public class TileProviderAutoNavi implements com.velmeto.api.maps.model.TileProvider,
        ITileProviderConverter {
    /**
     * Stays null when the no-argument constructor is used, and the null checks in the getters
     * exist for that case.
     */
    private com.amap.api.maps.model.TileProvider mTileProviderAutoNavi;

    public TileProviderAutoNavi() {}

    public TileProviderAutoNavi(Object tileProvider) {
        // The cast throws ClassCastException if the argument is not a com.amap TileProvider; a
        // null argument passes and leaves the field null.
        mTileProviderAutoNavi = (com.amap.api.maps.model.TileProvider) tileProvider;
    }

    @Override
    public com.velmeto.api.maps.model.Tile getTile(int x, int y, int zoom) {
        return (mTileProviderAutoNavi != null) ? new com.velmeto.api.maps.model.Tile(
                mTileProviderAutoNavi.getTile(x, y, zoom)) : NO_TILE;
    }

    @Override
    public int getTileWidth() {
        return (mTileProviderAutoNavi != null) ? mTileProviderAutoNavi.getTileWidth() : -1;
    }

    @Override
    public int getTileHeight() {
        return (mTileProviderAutoNavi != null) ? mTileProviderAutoNavi.getTileHeight() : -1;
    }

    @Override
    public Object convertTileProvider(
            final com.velmeto.api.maps.model.TileProvider tileProvider) {
        com.amap.api.maps.model.TileProvider ntileProvider = new com.amap.api.maps.model.TileProvider() {
                    @Override
                    public com.amap.api.maps.model.Tile getTile(int x, int y, int zoom) {
                        com.velmeto.api.maps.model.Tile tile = tileProvider.getTile(x, y, zoom);
                        // A null tile, or a tile with null or zero-length data, is reported as
                        // NO_TILE rather than wrapped, so the map is never handed an empty image.
                        if(tile != null && tile.data != null && tile.data.length > 0) {
                            return new com.amap.api.maps.model.Tile(tile.width, tile.height,
                                    tile.data);
                        } else {
                            return com.amap.api.maps.model.TileProvider.NO_TILE;
                        }
                    }

                    @Override
                    public int getTileWidth() {
                        // The size is fixed at 256 pixels; the app provider's own width and height
                        // getters are never consulted.
                        return 256;
                    }

                    @Override
                    public int getTileHeight() {
                        return 256;
                    }
                };
        return ntileProvider;
    }
}
