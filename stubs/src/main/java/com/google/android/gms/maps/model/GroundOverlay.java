// Stand-in for Google Maps Android API v2 (Play services, not served): a ground overlay on a map, kept as the options it was made from.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {
    private final List<Object> map;
    private final GroundOverlayOptions o;

    public GroundOverlay(List<Object> map, GroundOverlayOptions options) {
        this.map = map;
        o = options;
    }

    public void setVisible(boolean visible) {
        o.visible = visible;
    }

    public void remove() {
        map.remove(this);
    }
}
