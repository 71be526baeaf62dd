/*
 * Saves the gear_range_notifications toggle state and enables or disables the range seek bar and
 * its value text to match. The range can therefore only be adjusted while the toggle is checked.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.TextView;

class GearRangeToggleListener implements CompoundButton.OnCheckedChangeListener {
	final GearNotificationsActivity activity;
	final SharedPreferences preferences;
	final TextView rangeView;

	GearRangeToggleListener(
			GearNotificationsActivity gearNotificationsActivity,
			SharedPreferences preferences, TextView textView) {
		this.activity = gearNotificationsActivity;
		this.preferences = preferences;
		this.rangeView = textView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.preferences.edit().putBoolean(
				"gear_range_notifications", isChecked).commit();
		// Both the seek bar and its text follow the same flag, so they are never left in different
		// enabled states by this listener.
		this.activity.rangeSeekBar.setEnabled(isChecked);
		this.rangeView.setEnabled(isChecked);
	}
}
