// Stand-in for Google Maps Android API v2 (Play services, not served): where a tile overlay's images come from.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
