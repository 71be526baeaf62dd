// Stand-in for the AutoNavi (AMap) location SDK (not served): location updates taken from Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();
    private final List<GpsStatus.Listener> gpsStatusListeners = new ArrayList<>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    private static String provider(String name) {
        return LocationProviderProxy.AMapNetwork.equals(name) ? LocationManager.NETWORK_PROVIDER : name;
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        LocationListener forward = location -> listener.onLocationChanged(new AMapLocation(location));
        removeUpdates(listener);
        listeners.put(listener, forward);
        manager.requestLocationUpdates(provider(provider), minTime, minDistance, forward, Looper.getMainLooper());
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager.removeUpdates(forward);
        }
    }

    public AMapLocation getLastKnownLocation(String provider) {
        Location location = manager.getLastKnownLocation(provider(provider));
        return location == null ? null : new AMapLocation(location);
    }

    /**
     * The listener is only kept in a list and never registered with the LocationManager, so it
     * gets no GPS status callbacks in this stub, whereas the SDK passes on the system's GPS status
     * events.
     */
    public boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return gpsStatusListeners.add(listener);
    }

    /** Ends all updates (AutoNavi's spelling). */
    public void destory() {
        for (AMapLocationListener listener : new ArrayList<>(listeners.keySet())) {
            removeUpdates(listener);
        }
        gpsStatusListeners.clear();
    }
}
