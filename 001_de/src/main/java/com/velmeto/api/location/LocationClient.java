/*
 * Picks one concrete location client when it is constructed and passes every ILocationClient call
 * to it unchanged. Connection state, the last location and the registered listeners therefore all
 * live in that delegate.
 */
package com.velmeto.api.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.common.ConnectionCallbacks;
import com.velmeto.api.common.OnConnectionFailedListener;
import com.velmeto.api.location.LocationListener.LocationListener;

/**
 * Location client of the selected map API (1 = AutoNavi, otherwise Google).
 */
public class LocationClient implements ILocationClient {
    /**
     * Fixed for the lifetime of this object: if the API type changes later, an existing instance
     * keeps its first delegate.
     */
    private final ILocationClient mLocationClient;

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
                          OnConnectionFailedListener connectionFailedListener) {
        // The API type is read once, here; any value other than 1 gives the Google client.
        mLocationClient = VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 1
                ? new LocationClientAutoNavi(context, connectionCallbacks, connectionFailedListener)
                : new LocationClientGoogle(context, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public void connect() {
        mLocationClient.connect();
    }

    @Override
    public void disconnect() {
        mLocationClient.disconnect();
    }

    @Override
    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        mLocationClient.requestLocationUpdates(request, listener);
    }

    @Override
    public void removeLocationUpdates(LocationListener listener) {
        mLocationClient.removeLocationUpdates(listener);
    }

    @Override
    public Location getLastLocation() {
        return mLocationClient.getLastLocation();
    }

    @Override
    public boolean isConnected() {
        return mLocationClient.isConnected();
    }
}
