/*
 * Completes a Poi from a geocoding result before it goes to the car. On success, the street, city,
 * country and coordinates from the Address overwrite the Poi's own values, and the owner's
 * sendPoiToCar takes it. A null Address or a failure calls onSendToCarFailed instead.
 */
package de.torvatec.android.mcv.wearable.handlers;

import android.location.Address;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.presenter.hero.mobility.geocode.GeocodeCallback;
import de.torvatec.android.remote.model.dto.Poi;

class SendToCarGeocodeCallback implements GeocodeCallback {

    final WearableRemoteHandler owner;
    /**
     * Filled in place and then handed to the owner, so the caller's object is changed.
     */
    final Poi poi;

    SendToCarGeocodeCallback(WearableRemoteHandler owner, Poi poi) {
        this.owner = owner;
        this.poi = poi;
    }

    @Override
    public void onAddressFound(Address address) {
        if (address == null) {
            L.d("geocoding failed, address is null");
            owner.onSendToCarFailed();
        } else {
            L.b("geocoded, address=" + address);

            poi.setStreet(address.getAddressLine(0));
            poi.setCity(address.getLocality());
            poi.setCountry(address.getCountryName());
            poi.setLocation(address.getLatitude(), address.getLongitude());

            owner.sendPoiToCar(poi);
        }
    }

    @Override
    public void onGeocodeFailed(Exception e) {
        // The street logged here is still the Poi's value from before geocoding, because it is
        // only overwritten on success.
        L.d("unable to geocode address " + poi.getStreet() + " " + e.getMessage());
        owner.onSendToCarFailed();
    }
}
