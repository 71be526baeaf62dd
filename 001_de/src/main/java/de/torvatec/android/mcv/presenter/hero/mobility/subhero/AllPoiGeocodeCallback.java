/*
 * Reacts to the end of geocoding a POI for an AllPoiRecord on the map activity. In both outcomes
 * it clears the activity's intentProgressShown flag and hides the action bar progress indicator.
 * On success it then reloads the record and shows it; on failure it shows an OK dialog.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import de.torvatec.android.communicate.common.PoiGeoCoderListener;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.ActionBarHelper;

class AllPoiGeocodeCallback implements PoiGeoCoderListener.PoiGeoCoderFinishedListener {
    final McvMapActivity activity;
    final AllPoiRecord allPoiRecord;

    AllPoiGeocodeCallback(McvMapActivity activity, AllPoiRecord allPoiRecord) {
        this.activity = activity;
        this.allPoiRecord = allPoiRecord;
    }

    @Override
    public void onFinished(PoiRecord poi) {
        activity.intentProgressShown = false;
        ActionBarHelper.hideProgressIndicator(activity);

        // The record is reloaded before showPoiRecord, so the activity shows the refreshed record.
        allPoiRecord.reload();
        activity.showPoiRecord(allPoiRecord);
    }

    @Override
    public void onFailure(PoiRecord poi, Exception e) {
        activity.intentProgressShown = false;
        // Unlike onFinished, this path posts the hide through runOnUiThread by way of
        // DismissProgressRunnable.
        activity.runOnUiThread(new DismissProgressRunnable(this));
        McvMapActivity.showOkDialog(activity.getString(R.string.SID_CE_BCD_SHARING_EXTENSION_ERROR_INVALID_LOCATION), activity);
    }
}
