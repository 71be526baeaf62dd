/*
 * Reacts to filter preference changes by refreshing the list fragment's filter display and
 * reloading its stations.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.content.SharedPreferences;

import de.torvatec.android.common.util.L;

class FilterPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final FragmentChargingStationList list;

    FilterPrefsListener(FragmentChargingStationList fragmentChargingStationList) {
        list = fragmentChargingStationList;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Only keys that contain "FILTER" are handled; other preference changes are ignored.
        if (key.contains("FILTER")) {
            try {
                list.updateFilterState();
                // The loader manager is used only while the fragment is attached.
                // updateFilterState still runs before this check and does nothing until the view
                // exists.
                if (list.isAdded()) {
                    list.getLoaderManager().restartLoader(0, null, list);
                }
            }
            catch (Exception e) {
                // Errors are logged and dropped, so they do not reach the code that committed the
                // preference.
                L.error(e.getMessage());
            }
        }
    }

}
