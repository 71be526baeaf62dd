/*
 * Builds a polyline options object of the selected map API through reflection. The constructor
 * creates the wrapped instance, and each setter forwards its value to the method of the same name,
 * then returns this so calls can be chained.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;

import java.util.ArrayList;

public class PolylineOptions extends AbstractMapAPIReflect {

    public PolylineOptions() {
        super("PolylineOptions");
        // A failure to create the instance is only printed, not rethrown.
        try {
            mInstance = mClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PolylineOptions add(LatLng... points) {
        for (LatLng point : points) {
            // Each point is passed as the API's own LatLng class and instance, one call per point.
            invokeMethodByName("add", point.getLatLngClass(), point.getLatLngInstance());
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        ArrayList<Object> originPoints = new ArrayList<Object>();
        for (LatLng point : points) {
            originPoints.add(point.getLatLngInstance());
        }
        // The API's addAll is looked up with Iterable as its parameter type and receives the list
        // of unwrapped points.
        invokeMethodByName("addAll", Iterable.class, originPoints);
        return this;
    }

    public PolylineOptions color(int color) {
        invokeMethodByName("color", int.class, color);
        return this;
    }

    public PolylineOptions width(float width) {
        invokeMethodByName("width", float.class, width);
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        invokeMethodByName("zIndex", float.class, zIndex);
        return this;
    }
}
