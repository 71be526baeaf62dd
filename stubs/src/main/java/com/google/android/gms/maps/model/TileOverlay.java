// Stand-in for Google Maps Android API v2 (Play services, not served): a tile overlay on a map, kept as the options it was made from.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<Object> map;
    private final TileOverlayOptions o;

    public TileOverlay(List<Object> map, TileOverlayOptions options) {
        this.map = map;
        o = options;
    }

    public void remove() {
        map.remove(this);
    }
}
