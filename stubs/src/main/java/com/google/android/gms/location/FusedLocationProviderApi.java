// Stand-in for Google Play services' FusedLocationProviderApi (not served here): positions come from Android's
// LocationManager (high accuracy: GPS, otherwise the network provider), so a test sets them with its shadow.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, GoogleApiClient> clients = new HashMap<LocationListener, GoogleApiClient>();
    private final Map<LocationListener, android.location.LocationListener> listeners =
            new HashMap<LocationListener, android.location.LocationListener>();

    FusedLocationProviderApi() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager lm = manager(client);
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    /**
     * The client need not be connected here; Play services throws IllegalStateException for a
     * client that is not connected.
     */
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener l = new android.location.LocationListener() {
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // The request's interval is ignored: updates may come as often as the fastest interval,
        // whereas Play services aims at the interval and only allows faster ones down to the
        // fastest.
        manager(client).requestLocationUpdates(provider, request.getFastestInterval(), request.getSmallestDisplacement(), l, Looper.getMainLooper());
        listeners.put(listener, l);
        clients.put(listener, client);
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener l = listeners.remove(listener);
        clients.remove(listener);
        if (l != null) {
            manager(client).removeUpdates(l);
        }
    }

    /** A client that disconnects loses its location requests. */
    synchronized void onDisconnected(GoogleApiClient client) {
        for (Map.Entry<LocationListener, GoogleApiClient> e : new ArrayList<Map.Entry<LocationListener, GoogleApiClient>>(clients.entrySet())) {
            if (e.getValue() == client) {
                removeLocationUpdates(client, e.getKey());
            }
        }
    }
}
