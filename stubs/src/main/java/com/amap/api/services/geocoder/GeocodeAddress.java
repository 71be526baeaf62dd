// Stand-in for the AutoNavi (AMap) search SDK (not served): a point found for a name.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint point;

    GeocodeAddress(Address address) {
        point = new LatLonPoint(address.getLatitude(), address.getLongitude());
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
