package com.velmeto.api.maps.model;

import com.velmeto.api.maps.util.VelmeToAPIUtil;

public final class VisibleRegion {

    public LatLng nearLeft;

    public LatLng nearRight;

    public LatLng farLeft;

    public LatLng farRight;

    public LatLngBounds latLngBounds;

    /**
     * Copies the corners and bounds from a VisibleRegion object of the selected map API.
     * @param visibleRegion map API VisibleRegion instance
     */
    public VisibleRegion(Object visibleRegion) {
        try {
            // Fields are read through the map API class found by name, so the argument must be an
            // instance of it; on failure, fields not yet set stay null.
            Class<?> cls = VelmeToAPIUtil.getClassByName("VisibleRegion");
            nearLeft = new LatLng(cls.getField("nearLeft").get(visibleRegion));
            nearRight = new LatLng(cls.getField("nearRight").get(visibleRegion));
            farLeft = new LatLng(cls.getField("farLeft").get(visibleRegion));
            farRight = new LatLng(cls.getField("farRight").get(visibleRegion));
            latLngBounds = new LatLngBounds(cls.getField("latLngBounds").get(visibleRegion));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
