// Stand-in for the AutoNavi (AMap) Android map SDK (not served): a polygon on a map, kept as the options it was made from.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private static int count;
    private final List<Object> map;
    private final PolygonOptions o;
    private final String id = "pg" + count++;

    public Polygon(List<Object> map, PolygonOptions options) {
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

    public void setFillColor(int color) {
        o.fillColor = color;
    }

    public void setStrokeColor(int color) {
        o.strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        o.strokeWidth = width;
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
