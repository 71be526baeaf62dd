/*
 * Starts or stops the station list loader when the MAP_SHOW_CHARGING_STATION setting in
 * AppSettings changes.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.content.SharedPreferences;

class FilterPrefsReloadListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final FragmentChargingStationList list;

    FilterPrefsReloadListener(FragmentChargingStationList fragmentChargingStationList) {
        list = fragmentChargingStationList;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {

        if (key.equals("MAP_SHOW_CHARGING_STATION")) {
            if (list.isAdded()) {
                if (list.stateHolder.isShowChargingStations()) {
                    // initLoader keeps an existing loader with id 0 and creates one only if none
                    // exists.
                    list.getLoaderManager().initLoader(0, null, list);
                }
                else {
                    // Destroying the loader calls onLoaderReset, which swaps in a null cursor and
                    // empties the list.
                    list.getLoaderManager().destroyLoader(0);
                }
            }

        }

    }

}
