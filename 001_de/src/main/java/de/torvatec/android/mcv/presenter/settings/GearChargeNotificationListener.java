/*
 * Listener that stores the checked state of a toggle under the gear_charge_notifications
 * preference key each time it changes.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class GearChargeNotificationListener implements CompoundButton.OnCheckedChangeListener {
	final GearNotificationsActivity activity;
	final SharedPreferences preferences;

	GearChargeNotificationListener(
			GearNotificationsActivity gearNotificationsActivity,
			SharedPreferences preferences) {
		this.activity = gearNotificationsActivity;
		this.preferences = preferences;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit() writes synchronously on the calling thread, so the value is stored before the
		// handler returns.
		this.preferences.edit().putBoolean(
				"gear_charge_notifications", isChecked).commit();
	}
}
