/*
 * Saves each change of the switch's checked state as the charging-stations-shown setting, using
 * the AppSettings singleton's editor and saving it at once.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.widget.CompoundButton;

import de.torvatec.android.mcv.AppSettings;

class ChargingStationToggleListener implements CompoundButton.OnCheckedChangeListener {

  final PoiDetailHeaderView headerView;

  ChargingStationToggleListener(PoiDetailHeaderView headerView) {
    this.headerView = headerView;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    AppSettings.getInstance().edit().setChargingStationsShown(isChecked).save();
  }
}
