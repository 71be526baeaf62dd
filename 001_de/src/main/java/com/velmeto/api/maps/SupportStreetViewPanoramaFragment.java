/*
 * Street view fragment container that builds its provider-specific inner fragment on first use
 * with an activity and hands panorama requests to it.
 */
package com.velmeto.api.maps;

import android.app.Activity;

import com.velmeto.api.VelmeToAPIManager;

/**
 * A support fragment class for street view panorama.
 */

public class SupportStreetViewPanoramaFragment extends AbstractSupportFragment {
    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback cb) {
        // Before the inner fragment exists the request is dropped, so the callback is never run.
        if (mSupportFragment != null) {
            ((ISupportStreetViewPanoramaFragment) mSupportFragment).getStreetViewPanoramaAsyncBMW(cb);
        }
    }

    @Override
    protected void initMapFragmentIfNeeded(Activity activity) {
        // The manager is initialised first so the factory sees the right API type; a null activity
        // or an existing fragment skips this.
        if (mSupportFragment == null && activity != null) {
            VelmeToAPIManager.INSTANCE.initVelmeToAPIManager(activity);
            mSupportFragment = SupportStreetViewPanoramaFragmentFactory.generateSupportStreetViewPanoramaFragment();
        }
    }

    @Override
    protected int getFragmentId() {
        return R.id.STREETVIEW_FRAGMENT_ID;
    }
}
