/*
 * Implements IGeoCoder on top of the com.amap GeocodeSearch service. The two lookup methods only
 * build a query and start a search on the shared GeocodeSearch. setOnGeoCoderListener installs a
 * single com.amap listener on it, which converts each result to android.location.Address and
 * passes it to the app listener. Reverse results go to onAddressEncoded. Name searches deliver
 * only the first converted address to onGeocodeSearched. Missing or empty results, and exceptions
 * thrown while converting or delivering, become onFailure calls.
 */
package com.velmeto.api.services.autonavimap;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velmeto.api.services.IGeoCoder;
import com.velmeto.api.services.OnGeoCoderListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutoNaviGeoCoder implements IGeoCoder {
    /**
     * The radius sent with every reverse query.
     */
    private static final int SEARCH_RDIUS = 200;
    private final GeocodeSearch mGeoCoder;

    public AutoNaviGeoCoder(Context context) {
        mGeoCoder = new GeocodeSearch(context);
    }

    @Override
    public void getFromLocationAsyn(double latitude, double longitude) {
        // The point, the fixed radius and the "autonavi" value form the query; the result comes
        // back later through onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude),
                SEARCH_RDIUS, "autonavi");
        mGeoCoder.getFromLocationAsyn(query);
    }

    @Override
    public void getFromLocationNameAsyn(String name, int maxResults) {
        // maxResults is not passed on to the query; at most the first converted address ever
        // reaches the listener.
        GeocodeQuery query = new GeocodeQuery(name, "");
        mGeoCoder.getFromLocationNameAsyn(query);
    }

    @Override
    public void setOnGeoCoderListener(final OnGeoCoderListener listener) {
        // A null listener is accepted: the wrapper is still installed, and every branch checks for
        // null before calling it.
        mGeoCoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
                try {
                    List<Address> androidAddress = autonaivGeocodeResultToAndroidResult(geocodeResult);
                    // Only the first address is delivered. A null result or an empty address list
                    // is reported as a failure that carries the library's code.
                    if (listener != null && androidAddress != null && androidAddress.size() > 0) {
                        listener.onGeocodeSearched(androidAddress.get(0));
                    } else if (listener != null) {
                        listener.onFailure(new Exception("geocode search failed, code: " + code));
                    }
                } catch (Exception e) {
                    // This catch also covers exceptions thrown by the app listener's own callback;
                    // that same listener then gets onFailure as well.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
                try {
                    // A null result or a null address is a failure; otherwise the converted
                    // address goes to onAddressEncoded.
                    if (listener != null && (regeocodeResult == null
                            || regeocodeResult.getRegeocodeAddress() == null)) {
                        listener.onFailure(new Exception("regeocode search failed, code: " + code));
                    } else if (listener != null) {
                        listener.onAddressEncoded(autonaivRegeocodeResultToAndroidResult
                                (regeocodeResult));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                }
            }
        });
    }

    final Address autonaivRegeocodeResultToAndroidResult(RegeocodeResult regeocodeResult) {
        // Starts as an empty Address in the default locale. If the result or its address is null,
        // this empty Address is returned rather than null.
        Address address = new Address(Locale.getDefault());
        if (regeocodeResult != null) {
            if (regeocodeResult.getRegeocodeAddress() != null) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                // The country name and code are fixed constants and are not read from the result.
                address.setCountryName("中国");
                address.setCountryCode("CN");

                String city = regeocodeAddress.getCity();
                // Falls back to the province when the city is null or an empty string, so in that
                // case the locality gets the province.
                if (city == null || city.equals("")) {
                    city = regeocodeAddress.getProvince();
                }
                address.setLocality(city);
                address.setAddressLine(0, regeocodeAddress.getFormatAddress());
            }
        }
        return address;
    }

    final List<Address> autonaivGeocodeResultToAndroidResult(GeocodeResult geocodeResult) {
        // Returns an empty list, never null, when the result or its address list is null; the
        // entries keep the library's order.
        List<Address> address = new ArrayList<Address>();
        if (geocodeResult != null) {
            if (geocodeResult.getGeocodeAddressList() != null) {
                List<GeocodeAddress> list = geocodeResult.getGeocodeAddressList();
                for (GeocodeAddress geocodeAddress : list) {
                    Address androidAddress = autonaviGeocodeAddressToAndroidAddress(geocodeAddress);
                    address.add(androidAddress);
                }
            }
        }
        return address;
    }

    private Address autonaviGeocodeAddressToAndroidAddress(GeocodeAddress geocodeAddress) {
        // Sets only latitude and longitude, and a null GeocodeAddress yields an Address with no
        // coordinates. A null point throws NullPointerException here, which the listener wrapper
        // turns into onFailure.
        Address address = new Address(Locale.getDefault());
        if (geocodeAddress != null) {
            LatLonPoint lonPoint = geocodeAddress.getLatLonPoint();
            address.setLatitude(lonPoint.getLatitude());
            address.setLongitude(lonPoint.getLongitude());
        }
        return address;
    }
}
