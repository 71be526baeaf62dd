/*
 * Common contract for the AutoNavi and Google Play services location clients, so callers can
 * connect, subscribe listeners and read the last fix without knowing the provider.
 */
package com.velmeto.api.location;

import android.location.Location;

import com.velmeto.api.location.LocationListener.LocationListener;
import com.google.android.gms.location.LocationRequest;

public interface ILocationClient {
    void connect();

    void disconnect();

    void requestLocationUpdates(LocationRequest request, LocationListener listener);

    void removeLocationUpdates(LocationListener listener);

    Location getLastLocation();

    boolean isConnected();
}
