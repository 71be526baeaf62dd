/*
 * Finishes the share flow after geocoding. Success opens the geocoded POI on the parent's
 * activity; failure clears intentProgressShown, hides the progress indicator and shows the
 * unknown-address dialog.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import de.torvatec.android.communicate.common.PoiGeoCoderListener;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.ActionBarHelper;

class ShareGeocodeCallback implements PoiGeoCoderListener.PoiGeoCoderFinishedListener {
    /**
     * The enclosing ShareCallback, used only to reach its activity.
     */
    final ShareCallback parent;

    ShareGeocodeCallback(ShareCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished(PoiRecord poi) {
        parent.activity.openPoiRecord(poi);
    }

    @Override
    public void onFailure(PoiRecord poi, Exception e) {
        parent.activity.intentProgressShown = false;
        ActionBarHelper.hideProgressIndicator(parent.activity);
        McvMapActivity.showOkDialog(parent.activity.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CONTACTS_LABEL_UNKNOWN_ADDRESS), parent.activity);
    }
}
