/*
 * Embeds a Google Maps MapView behind the IMapView interface. The methods ending in BMW forward
 * the host's lifecycle and layout calls to the matching MapView methods, which the map needs in
 * order to render. getVelmeTo wraps the view's GoogleMap in a GMap.
 */
package com.velmeto.api.maps.googlemap;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.IMapView;
import com.google.android.gms.maps.MapView;

public class GoogleMapView extends MapView implements IMapView {
    private GMap mGMap;

    public GoogleMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public VelmeTo getVelmeTo() {
        // This returns null until the map is available. Each call builds a new GMap with an empty
        // markerMap, so markers added through an earlier wrapper do not resolve in listeners set
        // on a new one.
        if (getMap() == null)
            return null;
        mGMap = new GMap(getMap());
        return mGMap;
    }

    @Override
    public void onCreateBMW(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public void onResumeBMW() {
        super.onResume();
    }

    @Override
    public void onPauseBMW() {
        super.onPause();
    }

    @Override
    public void onDestroyBMW() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceStateBMW(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemoryBMW() {
        super.onLowMemory();
    }

    @Override
    public void onLayoutBMW(boolean changed, int l, int t, int r, int b) {
        // onLayout and onMeasure are protected in View, and these forwarders let code outside the
        // class invoke them.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasureBMW(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
