/*
 * Saves the filter on/off switch into CSFilterPreferences, logging the stored value and its
 * negation first.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.widget.CompoundButton;

import de.torvatec.android.common.util.L;

class ActiveSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final private ChargingListFilterFragment fragment;
	
	ActiveSwitchListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		L.b("prefs:FilterActive " + fragment.preferences.getFilterActiv() + " -> " + !fragment.preferences.getFilterActiv());
		//enable / disable
		if(isChecked != fragment.preferences.getFilterActiv()){
			fragment.preferences.edit().putFilterActiv(isChecked).commit();
		}
	}
	
}
