/*
 * Writes the state of the filter on/off switch into the charging station filter preferences.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.widget.CompoundButton;

import de.torvatec.android.common.util.L;

class FilterActiveCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final FragmentChargingStationList list;

    FilterActiveCheckedListener(FragmentChargingStationList fragmentChargingStationList) {
        list = fragmentChargingStationList;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // only a changed value is written to the prefs
        L.debug("prefs:FilterActive " + list.filterPreferences.getFilterActiv() + "->" + !list.filterPreferences.getFilterActiv());
        if (isChecked != list.filterPreferences.getFilterActiv()) {
            // The list fragment registers FilterPrefsListener on these preferences, so this commit
            // refreshes the filter status and restarts the list loader.
            list.filterPreferences.edit().putFilterActiv(isChecked).commit();
        }
    }

}
