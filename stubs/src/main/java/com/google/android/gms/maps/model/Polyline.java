// Stand-in for Google Maps Android API v2 (Play services, not served): a polyline on a map, kept as the options it was made from.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> map;
    private final PolylineOptions o;

    public Polyline(List<Object> map, PolylineOptions options) {
        this.map = map;
        o = options;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(o.points);
    }

    public void setZIndex(float zIndex) {
        o.zIndex = zIndex;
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
