/*
 * Turns a location lookup result into a favorite dropped-pin POI and saves it. It opens the POI
 * straight away when it has both a latitude and a street, and otherwise geocodes it first through
 * ShareGeocodeCallback. A failed lookup clears the progress state and shows an unknown-address
 * dialog.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.ActionBarHelper;
import de.torvatec.android.mcv.presenter.util.LocationLookup;
import de.torvatec.android.remote.model.dto.Poi;

class ShareCallback implements LocationLookup.LookupCallback {
    final McvMapActivity activity;

    ShareCallback(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String title, String address, double lat, double lon) {
        L.debug("share " + title, address);
        PoiRecord poi = new PoiRecord();
        poi.setName(title);
        // A latitude of 0 leaves the record's coordinates unset here.
        if (lat != 0) {
            poi.setLat(lat);
            poi.setLon(lon);
            poi.setStreet(lat + "," + lon);

        }
        // The street ends up as the address, or empty when the address is null or empty, so an
        // empty address always leads to geocoding below.
        if (address != null && !address.equals("")) {
            poi.setStreet(address);
        } else {
            poi.setStreet("");
        }
        poi.setFavorite(true);
        poi.setFavoriteDate(System.currentTimeMillis());
        poi.setType(Poi.PoiType.DROPPED_PIN.name());
        poi.save(false);

        // For example, lat 48.1 with a null address gives an empty street, so the record is
        // geocoded rather than opened.
        if (poi.getLat() == 0.0 || poi.getStreet().equals("")) {
            PoiHelper.getLocationFromAddress(activity, poi, true, new ShareGeocodeCallback(this));
        } else {
            activity.openPoiRecord(poi);
        }
    }

    @Override
    public void onError(Exception exception) {
        activity.intentProgressShown = false;
        ActionBarHelper.hideProgressIndicator(activity);
        L.log(exception);
        McvMapActivity.showOkDialog(activity.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CONTACTS_LABEL_UNKNOWN_ADDRESS), activity);
    }
}
