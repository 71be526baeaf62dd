// Stand-in for the AutoNavi (AMap) Android map SDK (not served): a polygon on a map, kept as the options it was made from.
package com.amap.api.maps.model;

import java.util.List;

public final class Polygon {
    private final List<Object> map;
    private final PolygonOptions o;

    public Polygon(List<Object> map, PolygonOptions options) {
        this.map = map;
        o = options;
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
