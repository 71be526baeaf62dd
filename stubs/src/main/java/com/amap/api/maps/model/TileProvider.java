// Stand-in for the AutoNavi (AMap) Android map SDK (not served): where a tile overlay's images come from.
package com.amap.api.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);

    int getTileWidth();

    int getTileHeight();
}
