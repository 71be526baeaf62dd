// Stand-in for Google Maps Android API v2 (Play services, not served): a ground overlay on a map, kept as the options it was made from.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {
    private static int count;
    private final List<Object> map;
    private final GroundOverlayOptions o;
    private final String id = "go" + count++;

    public GroundOverlay(List<Object> map, GroundOverlayOptions options) {
        this.map = map;
        o = options;
    }

    public String getId() {
        return id;
    }

    public LatLngBounds getBounds() {
        return o.bounds;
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
