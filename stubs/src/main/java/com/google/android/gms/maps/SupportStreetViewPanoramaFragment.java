// Stand-in for Google Maps Android API v2 (Play services, not served): a fragment holding one street view panorama.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportStreetViewPanoramaFragment extends Fragment {
    private final StreetViewPanorama panorama = new StreetViewPanorama();

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        callback.onStreetViewPanoramaReady(panorama);
    }
}
