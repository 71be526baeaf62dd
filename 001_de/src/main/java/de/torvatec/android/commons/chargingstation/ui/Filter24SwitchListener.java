/*
 * Stores the state of the switch24 toggle in CSFilterPreferences through putFilter24 on each check
 * change, committing at once.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.widget.CompoundButton;

class Filter24SwitchListener implements CompoundButton.OnCheckedChangeListener {
	final private ChargingListFilterFragment fragment;
	
	Filter24SwitchListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.preferences.edit().putFilter24(isChecked).commit();		
	}
	
}
