/*
 * Receives a geocoding outcome: either the found address or the failure's exception.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.geocode;

import android.location.Address;

public interface GeocodeCallback {
	void onAddressFound(Address addr);

	void onGeocodeFailed(Exception e);
}
