/*
 * Stores each checked-state change as the show-charging-stations flag in the AppSettings singleton
 * and saves it at once. showChargingStationList attaches it after setting the switch's state.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.widget.CompoundButton;

import de.torvatec.android.mcv.AppSettings;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final PoiDetailHeaderView headerView;

	ToggleCheckedListener(PoiDetailHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppSettings.getInstance().edit().setShowChargingStations(isChecked).save();
	}
}
