/*
 * Refreshes the map activity's filter icons and reloads its charging stations whenever the changed
 * preference key contains FILTER.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.content.SharedPreferences;

class FilterPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final McvMapActivity activity;

    FilterPreferenceListener(McvMapActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // This is a case-sensitive substring match, so MAP_FILTER_X passes and filter_x does not;
        // the icons update before the reload.
        if (key.contains("FILTER")) {
            activity.updateFilterIcons();
            activity.reloadChargingStations();
        }
    }
}
