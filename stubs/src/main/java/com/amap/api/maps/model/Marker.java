// Stand-in for the AutoNavi (AMap) Android map SDK (not served): a marker on a map, kept as the options it was made from.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private static int count;
    private final List<Object> map;
    private final MarkerOptions o;
    private final String id = "m" + count++;
    private boolean infoWindowShown;

    public Marker(List<Object> map, MarkerOptions options) {
        this.map = map;
        o = options;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return o.position;
    }

    public void setPosition(LatLng position) {
        o.position = position;
    }

    public String getTitle() {
        return o.title;
    }

    public void setTitle(String title) {
        o.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        o.icon = icon;
    }

    public boolean isVisible() {
        return o.visible;
    }

    public void setVisible(boolean visible) {
        o.visible = visible;
    }

    /**
     * Only sets the flag; no info window is drawn, unlike the SDK.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        map.remove(this);
    }

    /** Removes the marker and lets go of its icon. */
    public void destroy() {
        remove();
        o.icon = null;
    }
}
