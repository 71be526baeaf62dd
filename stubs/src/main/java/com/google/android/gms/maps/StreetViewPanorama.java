// Stand-in for Google Maps Android API v2 (Play services, not served): a street view panorama and where it stands.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {
    private LatLng position;

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
