/*
 * Adapts AutoNavi's LocationManagerProxy to ILocationClient. There is no real connection step:
 * connect reports success at once whenever the proxy exists. Each caller listener is wrapped in an
 * AMapLocationListener that converts AutoNavi fixes into android Location objects. The wrapper is
 * kept in a map keyed by the caller's listener so removeLocationUpdates can unregister it.
 * Connected state is inferred from whether a last known location exists.
 */
package com.velmeto.api.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.velmeto.api.common.ConnectionCallbacks;
import com.velmeto.api.common.OnConnectionFailedListener;
import com.velmeto.api.location.LocationListener.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.Map;

public class LocationClientAutoNavi implements ILocationClient {
    private final LocationManagerProxy mLocationManagerProxy;
    private final ConnectionCallbacks mConnectionCallbacks;
    private final OnConnectionFailedListener mConnectionFailedListener;
    /**
     * Maps each caller listener to the wrapper registered with the proxy. A second request with
     * the same listener replaces the stored wrapper.
     */
    private Map<LocationListener, AMapLocationListener> mLocationListenerMap;

    public LocationClientAutoNavi(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        mLocationManagerProxy = LocationManagerProxy.getInstance(context);
        this.mConnectionCallbacks = connectionCallbacks;
        this.mConnectionFailedListener = connectionFailedListener;
        // Registers a GPS status listener whose callback does nothing; the callbacks passed in are
        // not used inside it.
        addGpsStatusListener(mConnectionCallbacks, mConnectionFailedListener);

        if (mLocationListenerMap == null) {
            mLocationListenerMap = new HashMap<>();
        }
    }

    @Override
    public void connect() {
        // Runs synchronously: onConnected receives a null Bundle, and the failure listener
        // receives a null result.
        if (null != mLocationManagerProxy) {
            mConnectionCallbacks.onConnected(null);
        } else {
            mConnectionFailedListener.onConnectionFailed(null);
        }
    }

    @Override
    public void disconnect() {
        if (null != mLocationManagerProxy) {
            mConnectionCallbacks.onDisconnected();
        }
    }

    @Override
    public void requestLocationUpdates(LocationRequest request, final LocationListener locationListener) {
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(Location location) {
                locationListener.onLocationChanged(location);
            }

            @Override
            public void onLocationChanged(AMapLocation location) {
                // Copies only latitude and longitude; accuracy, time and the other fields stay at
                // their Location defaults.
                Location google_location = new Location(LocationProviderProxy.AMapNetwork);
                google_location.setLatitude(location.getLatitude());
                google_location.setLongitude(location.getLongitude());
                locationListener.onLocationChanged(google_location);
            }
        };
        // The request's fastest interval becomes the minimum time and its smallest displacement
        // the minimum distance; all other request settings are ignored.
        mLocationManagerProxy.requestLocationUpdates(
                LocationProviderProxy.AMapNetwork, request.getFastestInterval(),
                request.getSmallestDisplacement(), listener);
        if (null != mLocationListenerMap) {
            mLocationListenerMap.put(locationListener, listener);
        }
    }

    @Override
    public void removeLocationUpdates(LocationListener listener) {
        if (null != mLocationListenerMap) {
            // The wrapper is read with get, so the map entry stays in place after its updates are
            // removed.
            AMapLocationListener amapListener = mLocationListenerMap.get(listener);
            mLocationManagerProxy.removeUpdates(amapListener);
        }
    }

    @Override
    public Location getLastLocation() {
        AMapLocation location = null;
        Location ret = null;
        if (null != mLocationManagerProxy) {
            try {
                // Exceptions from the proxy are printed and treated as no fix, so null is
                // returned.
                location = mLocationManagerProxy.getLastKnownLocation(LocationProviderProxy.AMapNetwork);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (location != null) {
            ret = new Location(LocationProviderProxy.AMapNetwork);
            ret.setLatitude(location.getLatitude());
            ret.setLongitude(location.getLongitude());
        }
        return ret;
    }

    @Override
    public boolean isConnected() {
        // True only when a last fix exists, so this can be false right after connect() and before
        // any fix arrives.
        return null != getLastLocation();
    }

    private void addGpsStatusListener(ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        GpsStatus.Listener listener = new GpsStatus.Listener() {
            @Override
            public void onGpsStatusChanged(int event) {

            }
        };
        if (null != mLocationManagerProxy) {
            mLocationManagerProxy.addGpsStatusListener(listener);
        }
    }
}
