/*
 * Backend fragment contract that delivers its street view panorama through a callback.
 */
package com.velmeto.api.maps;

public interface ISupportStreetViewPanoramaFragment extends ISupportFragment{

	public void getStreetViewPanoramaAsyncBMW(OnStreetViewPanoramaReadyCallback callback);
	
}
