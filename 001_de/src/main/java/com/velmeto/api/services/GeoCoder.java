/*
 * Asks GeoCoderFactory once, at construction, for an IGeoCoder. Both lookups and the listener
 * registration are forwarded to it, and each forward is guarded by a null check.
 */
package com.velmeto.api.services;

import android.content.Context;

public class GeoCoder {
    private IGeoCoder mGeoCoder;

    public GeoCoder(Context context) {
        mGeoCoder = GeoCoderFactory.generateGeoCoder(context);
    }

    public void getFromLocationAsyn(double latitude, double longitude) {
        if (mGeoCoder != null) {
            mGeoCoder.getFromLocationAsyn(latitude, longitude);
        }
    }

    public void getFromLocationNameAsyn(String name, int maxResults) {
        if (mGeoCoder != null) {
            mGeoCoder.getFromLocationNameAsyn(name, maxResults);
        }
    }

    public void setOnGeoCoderListener(OnGeoCoderListener listener) {
        if (mGeoCoder != null) {
            mGeoCoder.setOnGeoCoderListener(listener);
        }
    }
}
