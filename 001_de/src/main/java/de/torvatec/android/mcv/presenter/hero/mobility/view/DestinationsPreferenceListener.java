/*
 * Keeps the destinations switch in step with settings. Only a change to MAP_SHOW_DESTINATIONS sets
 * the switch to appSettings.isShowDestinations(); other keys are ignored.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.content.SharedPreferences;

class DestinationsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final PoiDetailHeaderView headerView;

	DestinationsPreferenceListener(PoiDetailHeaderView poiDetailHeaderView) {
		this.headerView = poiDetailHeaderView;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("MAP_SHOW_DESTINATIONS")) {
			headerView.toggleSwitch.setChecked(headerView.appSettings.isShowDestinations());
		}
	}
}
