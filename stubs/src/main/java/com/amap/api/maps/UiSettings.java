// Stand-in for the AutoNavi (AMap) Android map SDK (not served): the map's control and gesture switches.
package com.amap.api.maps;

/**
 * Switches are only stored; the SDK also reads them back and applies them.
 */
public final class UiSettings {
    private boolean zoomControls = true, compass = true, myLocationButton = true, rotateGestures = true, tiltGestures = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }
}
