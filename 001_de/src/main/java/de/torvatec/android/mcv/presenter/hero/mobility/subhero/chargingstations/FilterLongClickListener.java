/*
 * Resets all charging station filters when the filter bar is long-pressed.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.view.View;

class FilterLongClickListener implements View.OnLongClickListener {

    final FragmentChargingStationList list;

    FilterLongClickListener(FragmentChargingStationList fragmentChargingStationList) {
        list = fragmentChargingStationList;
    }

    @Override
    public boolean onLongClick(final View v) {
        list.resetFilters();
        // Returning true consumes the long press, so the bar's click listener does not also open
        // the filter screen.
        return true;
    }

}
