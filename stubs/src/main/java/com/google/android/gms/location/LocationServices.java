// Stand-in for Google Play services' LocationServices (not served here): the fused provider on Android's LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final Api API = new Api(new Api.Connector() {
        public void onConnected(GoogleApiClient client) {
        }

        public void onDisconnected(GoogleApiClient client) {
            FusedLocationApi.onDisconnected(client);
        }
    });
}
