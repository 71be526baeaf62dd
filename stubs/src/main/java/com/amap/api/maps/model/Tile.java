// Stand-in for the AutoNavi (AMap) Android map SDK (not served): one map tile's image.
package com.amap.api.maps.model;

public final class Tile {
    public final int width, height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
