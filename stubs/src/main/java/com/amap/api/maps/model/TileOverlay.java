// Stand-in for the AutoNavi (AMap) Android map SDK (not served): a tile overlay on a map, kept as the options it was made from.
package com.amap.api.maps.model;

import java.util.List;

public final class TileOverlay {
    private static int count;
    private final List<Object> map;
    private final TileOverlayOptions o;
    private final String id = "t" + count++;

    public TileOverlay(List<Object> map, TileOverlayOptions options) {
        this.map = map;
        o = options;
    }

    public String getId() {
        return id;
    }

    public float getZIndex() {
        return o.zIndex;
    }

    public boolean isVisible() {
        return o.visible;
    }

    public void setVisible(boolean visible) {
        o.visible = visible;
    }

    public void remove() {
        map.remove(this);
    }
}
