// Stand-in for the AutoNavi (AMap) Android map SDK (not served): a polyline on a map, kept as the options it was made from.
package com.amap.api.maps.model;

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

    public void remove() {
        map.remove(this);
    }
}
