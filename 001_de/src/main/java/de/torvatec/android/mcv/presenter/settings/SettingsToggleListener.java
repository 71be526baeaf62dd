/*
 * Records the intermodal routing toggle: each change stores the new value and also sets the
 * changed flag to true.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;
	final SharedPreferences preferences;

	SettingsToggleListener(SettingsActivity settingsActivity,
			SharedPreferences preferences) {
		this.activity = settingsActivity;
		this.preferences = preferences;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both keys go into one editor and are applied together; apply() writes asynchronously,
		// unlike the commit() used by the other listeners.
		this.preferences.edit().putBoolean(
					SettingsActivity.INTERMODAL_ROUTING_CHANGED_KEY, true)
			.putBoolean(
					SettingsActivity.INTERMODAL_ROUTING_KEY, isChecked).apply();
	}
}
