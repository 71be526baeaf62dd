/*
 * Backend-neutral contract for forward and reverse geocoding, plus registration of the listener
 * that receives the results.
 */
package com.velmeto.api.services;

public interface IGeoCoder {
    void getFromLocationAsyn(double latitude, double longitude);

    void getFromLocationNameAsyn(String name, int maxResults);

    void setOnGeoCoderListener(OnGeoCoderListener listener);
}
