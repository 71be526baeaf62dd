/*
 * Refreshes the whole filter screen when a changed preference key contains the substring FILTER.
 * The match is case-sensitive, and other keys are ignored.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.content.SharedPreferences;

class FilterPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final private ChargingListFilterFragment fragment;
	
	FilterPreferenceListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.contains("FILTER")) {
			fragment.refreshFilters();
		}
	}

}
