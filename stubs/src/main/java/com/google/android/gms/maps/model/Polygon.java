// Stand-in for Google Maps Android API v2 (Play services, not served): a polygon on a map, kept as the options it was made from.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    private final List<Object> map;
    private final PolygonOptions o;

    public Polygon(List<Object> map, PolygonOptions options) {
        this.map = map;
        o = options;
    }

    public void setZIndex(float zIndex) {
        o.zIndex = zIndex;
    }

    public List<LatLng> getPoints() {
        return o.points;
    }

    public List<List<LatLng>> getHoles() {
        return o.holes;
    }

    public boolean isVisible() {
        return o.visible;
    }

    public void setVisible(boolean visible) {
        o.visible = visible;
    }

    public void setClickable(boolean clickable) {
        o.clickable = clickable;
    }

    public void remove() {
        map.remove(this);
    }
}
