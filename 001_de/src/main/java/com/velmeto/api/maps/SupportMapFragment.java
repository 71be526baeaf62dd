/*
 * Map fragment container that, on first use with an activity, sets up the API manager and gets a
 * provider-specific fragment from SupportMapFragmentFactory, then exposes its map.
 */
package com.velmeto.api.maps;

import android.app.Activity;

import com.velmeto.api.VelmeToAPIManager;

/*****************
 * SupportMapFragment类相当于一个MPA容器。
 * 用此类来初始化一个地图，我们直接用它来操作就可以了，而不用管它的底层。
 *
 *********/

public class SupportMapFragment extends AbstractSupportFragment {
    /**
     * get VelmeTo object
     */
    public VelmeTo getMap() {
        // Expects mSupportFragment to have been set by initMapFragmentIfNeeded; the cast assumes
        // it implements ISupportMapFragment.
        return ((ISupportMapFragment) mSupportFragment).getVelmeTo();
    }

    @Override
    protected void initMapFragmentIfNeeded(Activity activity) {
        // Creates the inner fragment only once, and only when an activity is available, so the
        // manager is initialised before the factory reads its type.
        if (mSupportFragment == null && activity != null) {
            VelmeToAPIManager.INSTANCE.initVelmeToAPIManager(activity);
            mSupportFragment = SupportMapFragmentFactory.generateSupportMapFragment();
        }
    }

    @Override
    protected int getFragmentId() {
        return R.id.MPA_FRAGMENT_ID;
    }
}
