/*
 * Mirrors the stored favorites setting on the header's toggle switch: when the MAP_SHOW_FAVORITES
 * preference changes, the switch is set from appSettings.isFavoritesShown().
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.content.SharedPreferences;

class FavoritesPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

  final PoiDetailHeaderView headerView;

  FavoritesPrefListener(PoiDetailHeaderView headerView) {
    this.headerView = headerView;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Changes to any other key are ignored.
    if (key.equals("MAP_SHOW_FAVORITES")) {
      headerView.toggleSwitch.setChecked(headerView.appSettings.isFavoritesShown());
    }
  }
}
