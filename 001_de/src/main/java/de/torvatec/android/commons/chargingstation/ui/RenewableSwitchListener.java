/*
 * Stores the renewable-energy switch state in CSFilterPreferences through putFilterRenewable on
 * each check change, committing at once.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.widget.CompoundButton;

class RenewableSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final private ChargingListFilterFragment fragment;
	
	RenewableSwitchListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.preferences.edit().putFilterRenewable(isChecked).commit();		
	}
	
}
