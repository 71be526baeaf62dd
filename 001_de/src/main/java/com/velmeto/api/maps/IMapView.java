/*
 * Contract a backend map view implements so MapView can obtain the VelmeTo controller and forward
 * lifecycle, layout and measure calls one to one.
 */
package com.velmeto.api.maps;

import android.os.Bundle;

public interface IMapView {
	
	public VelmeTo getVelmeTo();
	
    public void onCreateBMW(Bundle savedInstanceState);

    public void onDestroyBMW();
    
    public void onPauseBMW();

    public void onResumeBMW();

    public void onLowMemoryBMW();

    public void onSaveInstanceStateBMW(Bundle outState) ;
    
    public void onLayoutBMW(boolean changed, int left, int top, int right, int bottom);
    
    public void onMeasureBMW(int widthMeasureSpec, int heightMeasureSpec);
}
