/*
 * Turns the result of geocoding one address into a reply to the wearable. A found Address becomes
 * a Poi, which is sent back through the owner's service. A null result or a geocoding failure
 * sends a reply that carries null instead, so each finished lookup is answered by exactly one
 * message.
 */
package de.torvatec.android.mcv.wearable.handlers;

import android.location.Address;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.presenter.hero.mobility.geocode.GeocodeCallback;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.mcv.wear.common.messages.GeocodeResponseMessage;

class GeocodeResponder implements GeocodeCallback {

    /**
     * Handler whose service sends the reply message.
     */
    final WearableRemoteHandler owner;
    /**
     * The text that was geocoded; it is only used in the failure log.
     */
    final String address;

    GeocodeResponder(WearableRemoteHandler wearableRemoteHandler, String address) {
        this.owner = wearableRemoteHandler;
        this.address = address;
    }

    @Override
    public void onAddressFound(Address address) {
        if (address != null) {
            L.b("geocoded, address=" + address);

            Poi poi = new Poi(Poi.PoiType.UNDEFINED);
            poi.setLocation(address.getLatitude(), address.getLongitude());
            // A non-empty sub-locality is joined to the locality, so "Berlin" and "Mitte" give
            // "Berlin/Mitte". Otherwise the locality alone is used, and it may be null.
            if (address.getSubLocality() != null && !address.getSubLocality().isEmpty()) {
                poi.setCity(address.getLocality() + "/" + address.getSubLocality());
            } else {
                poi.setCity(address.getLocality());
            }

            poi.setCountry(address.getCountryName());
            // Only the first address line becomes the street.
            poi.setStreet(address.getAddressLine(0));
            poi.setPostalCode(address.getPostalCode());

            owner.getService().sendMessage(new GeocodeResponseMessage(poi));
        } else {
            L.d("unable to geocode address " + "NULL, no result returned");
            owner.getService().sendMessage(new GeocodeResponseMessage(null));
        }
    }

    @Override
    public void onGeocodeFailed(Exception e) {
        L.d("unable to geocode address " + address + " " + e.getMessage());
        owner.getService().sendMessage(new GeocodeResponseMessage(null));
    }

}
