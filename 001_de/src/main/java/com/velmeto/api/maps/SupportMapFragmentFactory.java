/*
 * Chooses which map fragment implementation to build from the API type the manager currently
 * reports. The manager must already be initialised, as SupportMapFragment does before calling
 * here.
 */
package com.velmeto.api.maps;

import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.maps.autonavimap.AutoNaviSupportMapFragment;
import com.velmeto.api.maps.googlemap.GoogleSupportMapFragment;

public class SupportMapFragmentFactory {
    public static ISupportMapFragment generateSupportMapFragment(){

        ISupportMapFragment newSupportFragment = null;

        switch (VelmeToAPIManager.INSTANCE.getVelmeToAPIType()) {
            case 0: // Google
                newSupportFragment = new GoogleSupportMapFragment();
                break;
            case 1: // AutoNavi
                newSupportFragment = new AutoNaviSupportMapFragment();
                break;
            // Any other type value leaves the result null, so callers get no fragment.
            default:
                break;
        }

        return newSupportFragment;
    }
}
