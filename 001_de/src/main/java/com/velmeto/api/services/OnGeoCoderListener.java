/*
 * Receives geocoding outcomes: reverse lookups go to onAddressEncoded, name lookups to
 * onGeocodeSearched, and errors to onFailure.
 */
package com.velmeto.api.services;

import android.location.Address;

public interface OnGeoCoderListener {
    public void onAddressEncoded(Address address);
    public void onGeocodeSearched(Address address);
    public void onFailure(Exception e);
}
