/*
 * Mirrors the stored charging-station setting on the header's toggle switch: when
 * MAP_SHOW_CHARGING_STATION changes, the switch is set from appSettings.isChargingStationsShown().
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.content.SharedPreferences;

class ChargingStationPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

  final PoiDetailHeaderView headerView;

  ChargingStationPrefListener(PoiDetailHeaderView headerView) {
    this.headerView = headerView;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Changes to any other key are ignored.
    if (key.equals("MAP_SHOW_CHARGING_STATION")) {
      headerView.toggleSwitch.setChecked(headerView.appSettings.isChargingStationsShown());
    }
  }
}
