// Stand-in for the AutoNavi (AMap) Android map SDK (not served): a polyline on a map, kept as the options it was made from.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private static int count;
    private final List<Object> map;
    private final PolylineOptions o;
    private final String id = "pl" + count++;

    public Polyline(List<Object> map, PolylineOptions options) {
        this.map = map;
        o = options;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(o.points);
    }

    public void setPoints(List<LatLng> points) {
        o.points = new ArrayList<>(points);
    }

    public int getColor() {
        return o.color;
    }

    public void setColor(int color) {
        o.color = color;
    }

    public float getWidth() {
        return o.width;
    }

    public void setWidth(float width) {
        o.width = width;
    }

    public void setZIndex(float zIndex) {
        o.zIndex = zIndex;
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
