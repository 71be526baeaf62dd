/*
 * Chooses the geocoder implementation from the backend type held by VelmeToAPIManager: type 1 gets
 * the com.amap-based AutoNaviGeoCoder, and every other value gets GoogleGeoCoder.
 */
package com.velmeto.api.services;

import android.content.Context;

import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.services.autonavimap.AutoNaviGeoCoder;
import com.velmeto.api.services.googlemap.GoogleGeoCoder;

public class GeoCoderFactory {
    public static IGeoCoder generateGeoCoder(Context context) {
        boolean isAutoNavi = VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 1;
        return isAutoNavi ?
                new AutoNaviGeoCoder(context) :
                new GoogleGeoCoder(context);
    }
}
