/*
 * Saves each change of the switch's checked state as the bikes-shown setting, using the
 * AppSettings singleton's editor and saving it at once.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.widget.CompoundButton;

import de.torvatec.android.mcv.AppSettings;

class BikesToggleListener implements CompoundButton.OnCheckedChangeListener {

  final PoiDetailHeaderView headerView;

  BikesToggleListener(PoiDetailHeaderView headerView) {
    this.headerView = headerView;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    AppSettings.getInstance().edit().setBikesShown(isChecked).save();
  }
}
