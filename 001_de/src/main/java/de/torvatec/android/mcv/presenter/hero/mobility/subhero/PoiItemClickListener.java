/*
 * Routes a click in the results list according to which adapter the list currently holds.
 * Destination rows select a destination, and POI record rows open the AllPoiRecord with that id.
 * Marker rows open the matching marker's info window and run the activity's marker click handling.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.view.View;
import android.widget.AdapterView;

import de.torvatec.android.communicate.sqlite.AllPoiRecord;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final McvMapActivity activity;

    PoiItemClickListener(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.resultsList.getAdapter() == activity.destinationAdapter) {
                activity.selectDestination(id);
        } else if (activity.resultsList.getAdapter() == activity.poiRecordAdapter) {
                AllPoiRecord record = AllPoiRecord.get(id);
                activity.openAllPoiRecord(record);
        } else if (activity.resultsList.getAdapter() == activity.markerAdapter) {
            // A row whose id has no marker does nothing.
            if(activity.mobilityMapController.getMarkerById(id) != null) {
                activity.mobilityMapController.getMarkerById(id).showInfoWindow();
                activity.onMarkerClick(activity.mobilityMapController.getMarkerById(id));
            }
        }
    }
}
