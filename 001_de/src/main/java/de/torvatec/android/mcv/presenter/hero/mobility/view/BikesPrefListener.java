/*
 * Mirrors the stored bikes setting on the header's toggle switch: when the MAP_SHOW_BIKES
 * preference changes, the switch is set from appSettings.isBikesShown().
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.content.SharedPreferences;

class BikesPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

  final PoiDetailHeaderView headerView;

  BikesPrefListener(PoiDetailHeaderView headerView) {
    this.headerView = headerView;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Changes to any other key are ignored.
    if (key.equals("MAP_SHOW_BIKES")) {
      headerView.toggleSwitch.setChecked(headerView.appSettings.isBikesShown());
    }
  }
}
