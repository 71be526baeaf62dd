/*
 * Passes the station behind a tapped list row to the activity that hosts the list.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.view.View;
import android.widget.AdapterView;

import de.torvatec.android.communicate.sqlite.ChargingstationRecord;

class StationItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentChargingStationList list;

    StationItemClickListener(FragmentChargingStationList fragmentChargingStationList) {
        list = fragmentChargingStationList;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // With a cursor adapter, id is the row's _id, so the record is looked up by that key.
        ChargingstationRecord chargingstationRecord = ChargingstationRecord.get(id);
        list.listener.onChargingStationSelected(chargingstationRecord);
    }

}
