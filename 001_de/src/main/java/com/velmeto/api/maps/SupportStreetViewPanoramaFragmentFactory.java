/*
 * Builds the street view fragment implementation that matches the manager's current API type, so
 * the manager must be initialised beforehand. Type 0 gives the Google fragment and 1 the AutoNavi
 * one.
 */
package com.velmeto.api.maps;

import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.maps.autonavimap.AutoNaviSupportStreetViewPanoramaFragment;
import com.velmeto.api.maps.googlemap.GoogleSupportStreetViewPanoramaFragment;

public class SupportStreetViewPanoramaFragmentFactory {
    public static ISupportStreetViewPanoramaFragment generateSupportStreetViewPanoramaFragment(){
        ISupportStreetViewPanoramaFragment newSupportFragment = null;

        switch (VelmeToAPIManager.INSTANCE.getVelmeToAPIType()) {
            case 0: // Google
                newSupportFragment = new GoogleSupportStreetViewPanoramaFragment();
                break;
            case 1: // AutoNavi
                newSupportFragment = new AutoNaviSupportStreetViewPanoramaFragment();
                break;
            // For any unknown type the method returns null.
            default:
                break;
        }

        return newSupportFragment;
    }

}
