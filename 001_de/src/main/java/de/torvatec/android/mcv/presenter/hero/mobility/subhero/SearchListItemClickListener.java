/*
 * Tells the search list's sources apart by comparing the clicked list's adapter with the
 * activity's bookmarkAdapter and cacheAdapter, and opens the row with the matching call on the
 * activity.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.PoiRecord;

/**
 * opens the clicked row of the search list: a stored search is run again, a place is shown on the map
 */
class SearchListItemClickListener implements AdapterView.OnItemClickListener {
    final McvMapActivity activity;

    SearchListItemClickListener(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter() == activity.bookmarkAdapter) {
            // Here id is handed on as the stored search's id.
            activity.showLocalSearchQuery(id);
        } else if (parent.getAdapter() == activity.cacheAdapter) {
            // The cache list's row is read straight from its cursor at the clicked position.
            activity.showPoiRecord(AllPoiRecord.fromCursor((Cursor) parent.getItemAtPosition(position)));
        } else {
            // Any other list: id is passed both as the origID value and to PoiRecord.get, whose
            // type is the second condition; the result is cast to AllPoiRecord.
            activity.showPoiRecord((AllPoiRecord) SQuery.c().a("origID", " = ", id).a("type", " = ", PoiRecord.get(id).getType())
                    .b(CDCommContract.AllPoi.CONTENT_URI));
        }
    }
}
