// Stand-in for the AutoNavi (AMap) Android map SDK (not served): distances and areas on the ground.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    /** Metres between two points. */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        float[] result = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, result);
        return result[0];
    }

    /** Square metres of the rectangle that two opposite corners span. */
    public static float calculateArea(LatLng corner, LatLng opposite) {
        return calculateLineDistance(corner, new LatLng(corner.latitude, opposite.longitude))
                * calculateLineDistance(corner, new LatLng(opposite.latitude, corner.longitude));
    }
}
