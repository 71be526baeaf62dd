/*
 * Wraps a street view panorama object and forwards calls to it by method name through the
 * inherited reflection helper, either without an object or around the one passed in.
 */
package com.velmeto.api.maps;

import com.velmeto.api.AbstractMapAPIReflect;
import com.velmeto.api.maps.model.LatLng;

public class StreetViewPanorama extends AbstractMapAPIReflect {
    public StreetViewPanorama() {
        super(StreetViewPanorama.class.getSimpleName());
    }

    public StreetViewPanorama(Object streetViewPanoramaIns) {
        super(StreetViewPanorama.class.getSimpleName(), streetViewPanoramaIns);
    }
    public void setPosition(LatLng position) {
        // Passes both the class and the instance held by the LatLng wrapper to invokeMethodByName.
        invokeMethodByName("setPosition", position.getLatLngClass(), position.getLatLngInstance());
    }
}
