// Stand-in for the AutoNavi (AMap) search SDK (not served): geocoding through Android's Geocoder, off the main thread, answered on it.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** AutoNavi's result codes: found (or nothing to find), and no connection to the geocoding service. */
    private static final int OK = 0, ERROR_IO = 27;
    private final Geocoder geocoder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Thread(() -> {
            RegeocodeAddress found = null;
            int code = OK;
            try {
                // Only the query's point is used; its radius and coordinate type are ignored,
                // whereas AMap searches within that radius around the point.
                List<Address> list = geocoder.getFromLocation(query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                found = list == null || list.isEmpty() ? null : new RegeocodeAddress(list.get(0));
            } catch (IOException e) {
                code = ERROR_IO;
            }
            RegeocodeResult result = code == OK ? new RegeocodeResult(query, found) : null;
            int rCode = code;
            main.post(() -> {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, rCode);
                }
            });
        }).start();
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        new Thread(() -> {
            List<GeocodeAddress> found = new ArrayList<>();
            int code = OK;
            try {
                // The query's city does not reach Geocoder, so the search is not limited to that
                // city, as it is in AMap.
                List<Address> list = geocoder.getFromLocationName(query.getLocationName(), 10);
                for (Address a : list == null ? new ArrayList<Address>() : list) {
                    found.add(new GeocodeAddress(a));
                }
            } catch (IOException e) {
                code = ERROR_IO;
            }
            GeocodeResult result = code == OK ? new GeocodeResult(query, found) : null;
            int rCode = code;
            main.post(() -> {
                if (listener != null) {
                    listener.onGeocodeSearched(result, rCode);
                }
            });
        }).start();
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
