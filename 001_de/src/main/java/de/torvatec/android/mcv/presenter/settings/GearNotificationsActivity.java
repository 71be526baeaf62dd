/*
 * Builds the Gear notification settings from the mcvAppPrefs preferences. Two switches control the
 * charge and range notifications, and a seek bar sets the range threshold; each control is wired
 * to a listener class that receives this activity. The seek bar and its label are enabled only
 * while the range switch is on, starting from the stored flag. formatRange renders a range with or
 * without its unit.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.mcv.wear.common.util.UnitsConstants;

/**
 * Notifications sent to a Samsung Gear: charging, and range below a threshold.
 */
public class GearNotificationsActivity extends McvBaseActivity {

    SeekBar rangeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_settings_gear_notifications);
        SharedPreferences preferences = getSharedPreferences("mcvAppPrefs", MODE_PRIVATE);

        Switch chargeToggle = (Switch) findViewById(R.id.gear_charge_toggle);
        chargeToggle.setChecked(preferences.getBoolean("gear_charge_notifications", false));
        chargeToggle.setOnCheckedChangeListener(new GearChargeNotificationListener(this, preferences));

        TextView rangeView = (TextView) findViewById(R.id.gear_range_value);
        rangeSeekBar = (SeekBar) findViewById(R.id.gear_range_seekbar);
        rangeSeekBar.setOnSeekBarChangeListener(new GearRangeProgressListener(this, rangeView, true));
        // The label shows the seek bar's starting progress at once, before any change is reported.
        rangeView.setText(formatRange(rangeSeekBar.getProgress(), true));

        boolean rangeEnabled = preferences.getBoolean("gear_range_notifications", false);
        Switch rangeToggle = (Switch) findViewById(R.id.gear_range_toggle);
        rangeToggle.setChecked(rangeEnabled);
        rangeToggle.setOnCheckedChangeListener(new GearRangeToggleListener(this, preferences, rangeView));
        // The seek bar and label follow the stored range flag, which is off by default because
        // getBoolean falls back to false.
        rangeSeekBar.setEnabled(rangeEnabled);
        rangeView.setEnabled(rangeEnabled);
    }

    final String formatRange(int range, boolean withUnit) {
        if (!withUnit) {
            return Integer.toString(range);
        }
        // With the unit, the suffix follows the app's unit setting: 50 gives "50 mi" for imperial
        // and "50 km" otherwise.
        return range + (AppHelper.getInstance().getUnits() == UnitsConstants.Units.IMPERIAL ? " mi" : " km");
    }
}
