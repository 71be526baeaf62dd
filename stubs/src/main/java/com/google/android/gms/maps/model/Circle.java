// Stand-in for Google Maps Android API v2 (Play services, not served): a circle on a map, kept as the options it was made from.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> map;
    private final CircleOptions o;

    public Circle(List<Object> map, CircleOptions options) {
        this.map = map;
        o = options;
    }

    public LatLng getCenter() {
        return o.center;
    }

    public void setCenter(LatLng center) {
        o.center = center;
    }

    public double getRadius() {
        return o.radius;
    }

    public void setRadius(double radius) {
        o.radius = radius;
    }

    public void setStrokeColor(int color) {
        o.strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        o.strokeWidth = width;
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
