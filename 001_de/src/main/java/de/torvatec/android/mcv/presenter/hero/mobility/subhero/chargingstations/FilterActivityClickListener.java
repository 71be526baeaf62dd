/*
 * Opens the charging list filter screen when the filter bar of the station list is tapped.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.content.Intent;
import android.view.View;

class FilterActivityClickListener implements View.OnClickListener {

    final FragmentChargingStationList list;

    FilterActivityClickListener(FragmentChargingStationList fragmentChargingStationList) {
        list = fragmentChargingStationList;
    }

    @Override
    public void onClick(final View v) {
        Intent poifilter = new Intent(list.getActivity(), ChargingListFilterActivity.class);
        // The fragment starts it for a result with request code 1, so any result is routed back to
        // the list fragment.
        list.startActivityForResult(poifilter, 1);
    }
}
