/*
 * Writes the availability switch state into CSFilterPreferences on every check change, without
 * first comparing it with the stored value.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.widget.CompoundButton;

class AvailableSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final private ChargingListFilterFragment fragment;
	
	AvailableSwitchListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.preferences.edit().putFilterAvailable(isChecked).commit();		
	}
	
}
