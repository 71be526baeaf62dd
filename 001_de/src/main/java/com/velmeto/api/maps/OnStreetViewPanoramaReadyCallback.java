/*
 * Receives the StreetViewPanorama once a backend fragment has it ready.
 */
package com.velmeto.api.maps;

public interface OnStreetViewPanoramaReadyCallback {

	void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
