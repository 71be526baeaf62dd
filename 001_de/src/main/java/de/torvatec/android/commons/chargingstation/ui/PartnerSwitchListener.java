/*
 * Stores the partner switch state in CSFilterPreferences through putFilterPartner on each check
 * change, committing at once.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.widget.CompoundButton;

class PartnerSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final private ChargingListFilterFragment fragment;
	
	PartnerSwitchListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.preferences.edit().putFilterPartner(isChecked).commit();
	}
	
}
