/*
 * Runs forward and reverse address lookups with Android's Geocoder on a background thread and
 * reports to one listener on the main thread. Reverse lookups end in onAddressEncoded and name
 * searches in onGeocodeSearched; only the first address is reported. An IOException ends in
 * onFailure instead.
 */
package com.velmeto.api.services.googlemap;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.velmeto.api.services.IGeoCoder;
import com.velmeto.api.services.OnGeoCoderListener;

import java.io.IOException;
import java.util.List;

public class GoogleGeoCoder implements IGeoCoder {
    private final Geocoder mGeoCoder;
    /**
     * Bound to the main looper, so every listener call runs on the main thread no matter which
     * worker thread found the result.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeoCoderListener mListener;

    public GoogleGeoCoder(Context context) {
        mGeoCoder = new Geocoder(context);
    }

    @Override
    public void getFromLocationAsyn(double latitude, double longitude) {
        // Reverse lookups ask for a single result; a null name is what selects this mode in
        // search.
        search(null, latitude, longitude, 1);
    }

    @Override
    public void getFromLocationNameAsyn(String name, int maxResults) {
        // The zero coordinates are unused, because a non-null name selects the name search.
        search(name, 0, 0, maxResults);
    }

    @Override
    public void setOnGeoCoderListener(OnGeoCoderListener listener) {
        mListener = listener;
    }

    // asks the Geocoder off the main thread; the listener hears the first address (null if none) on it
    private void search(final String name, final double latitude, final double longitude, final int maxResults) {
        // Each call starts its own thread, so the results of overlapping calls can reach the
        // listener in any order.
        new Thread(() -> {
            try {
                List<Address> addresses = name == null ? mGeoCoder.getFromLocation(latitude, longitude, maxResults)
                        : mGeoCoder.getFromLocationName(name, maxResults);
                // An empty or null result still reaches the listener, as a null address.
                Address address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
                mHandler.post(() -> {
                    // The listener is read when the result is delivered, so one set after the call
                    // still hears it, and with none set the result is dropped.
                    if (mListener != null && name == null) {
                        mListener.onAddressEncoded(address);
                    } else if (mListener != null) {
                        mListener.onGeocodeSearched(address);
                    }
                });
            } catch (IOException e) {
                mHandler.post(() -> {
                    if (mListener != null) {
                        mListener.onFailure(e);
                    }
                });
            }
        }).start();
    }
}
