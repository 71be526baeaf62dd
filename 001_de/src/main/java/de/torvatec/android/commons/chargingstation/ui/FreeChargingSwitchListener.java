/*
 * Stores the free-charging switch state in CSFilterPreferences through putFilterFree on each check
 * change, committing at once.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.widget.CompoundButton;

class FreeChargingSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final private ChargingListFilterFragment fragment;
	
	FreeChargingSwitchListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.preferences.edit().putFilterFree(isChecked).commit();		
	}

}
