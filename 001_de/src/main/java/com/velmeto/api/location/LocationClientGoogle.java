/*
 * Adapts the Google Play services fused location provider to ILocationClient. The constructor
 * builds a GoogleApiClient that forwards its connection events to the provider-neutral callbacks,
 * and connect and disconnect drive it asynchronously. Each caller listener is wrapped in a Play
 * services LocationListener and stored in a map, so removeLocationUpdates can unregister that same
 * wrapper.
 */
package com.velmeto.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.velmeto.api.common.ConnectionCallbacks;
import com.velmeto.api.common.OnConnectionFailedListener;
import com.velmeto.api.location.LocationListener.LocationListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;
import java.util.Map;

public class LocationClientGoogle implements ILocationClient {
    private final GoogleApiClient mLocationClient;
    private Map<LocationListener, com.google.android.gms.location.LocationListener> mLocationListenerMap;
    private static final LocationRequest REQUEST =
            LocationRequest.create()
                    .setInterval(5000)
                    .setFastestInterval(16)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    public LocationClientGoogle(Context context, final ConnectionCallbacks callbacks, final OnConnectionFailedListener listener) {

        // Only the Location Services API is added. A connection suspension reaches callers as
        // onDisconnected, and the suspension cause is dropped.
        mLocationClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        callbacks.onConnected(bundle);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        callbacks.onDisconnected();
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        listener.onConnectionFailed(connectionResult);
                    }
                })
                .build();
        if (null == mLocationListenerMap) {
            mLocationListenerMap = new HashMap<>();
        }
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
    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        com.google.android.gms.location.LocationListener internalListener = new com.google.android.gms.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        // The fused API needs a connected client, so call this only after onConnected has fired.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mLocationClient, request, internalListener);
        if (null != mLocationListenerMap) {
            // The map is keyed by the caller's listener, so requesting again with the same
            // listener replaces the stored wrapper.
            mLocationListenerMap.put(listener, internalListener);
        }
    }

    @Override
    public void removeLocationUpdates(LocationListener listener) {
        if (null != mLocationListenerMap) {
            // remove drops the entry and returns the wrapper. For an unknown listener it returns
            // null, and that null is passed on to the fused API.
            com.google.android.gms.location.LocationListener internalListener = mLocationListenerMap.remove(listener);
            LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, internalListener);
        }
    }

    @Override
    public Location getLastLocation() {
        // Returns null until the client is connected. Once connected, the fused API can still
        // return null when it knows no fix.
        if (mLocationClient.isConnected()) {
            return LocationServices.FusedLocationApi.getLastLocation(
                    mLocationClient);
        }
        return null;
    }

    @Override
    public boolean isConnected() {
        return mLocationClient.isConnected();
    }
}
