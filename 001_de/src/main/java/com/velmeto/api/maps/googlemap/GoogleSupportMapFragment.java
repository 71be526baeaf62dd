/*
 * Exposes a Google Maps SupportMapFragment through the ISupportMapFragment interface. Each method
 * ending in BMW forwards to the fragment method of the same name without the suffix, so a host can
 * drive the fragment's creation, attachment, view, pause, resume and destruction through the
 * interface. getVelmeTo wraps the fragment's GoogleMap in a GMap.
 */
package com.velmeto.api.maps.googlemap;

import android.app.Activity;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.ISupportMapFragment;
import com.google.android.gms.maps.SupportMapFragment;

public class GoogleSupportMapFragment extends SupportMapFragment implements ISupportMapFragment {

    private GMap mGMap;

    @Override
    public VelmeTo getVelmeTo() {
        // The result is null while the fragment has no map, for example before its view has been
        // created. Each call makes a new GMap whose markerMap starts empty, so callers should keep
        // one wrapper instead of calling this again.
        if (getMap() == null)
            return null;
        mGMap = new GMap(getMap());
        return mGMap;
    }

    @Override
    public View onCreateViewBMW(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view SupportMapFragment builds is returned so the host can place it in its layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInflateBMW(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onResumeBMW() {
        super.onResume();
    }

    @Override
    public void onActivityCreatedBMW(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttachBMW(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreateBMW(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyBMW() {
        super.onDestroy();
    }

    @Override
    public void onDestroyViewBMW() {
        super.onDestroyView();
    }

    @Override
    public void onLowMemoryBMW() {
        super.onLowMemory();
    }

    @Override
    public void onPauseBMW() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceStateBMW(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setArgumentsBMW(Bundle args) {
        // The Android Fragment rules apply to this call: arguments must be set before the
        // fragment's state is saved, or an IllegalStateException is thrown.
        super.setArguments(args);
    }

}
