/*
 * Lets the user edit the start and end of a preferred cheap-charging window with one shared time
 * picker, switched between the two ends by the "from" and "to" areas. The profile comes in through
 * the launching intent and is copied first, so that back navigation can hand the unchanged copy
 * back. Each picker change rebuilds the window on the working profile and refreshes the labels.
 * Save returns the edited profile. Back returns the copy, and both use RESULT_OK.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.weeklyplanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.remote.model.dto.ChargingProfileData;

/**
 * Allows editing a specific cheap power charging window for the weekly planner.
 */
public class SubHeroWeeklyPlannerCheapChargingActivity extends McvBaseActivity implements TimePicker.OnTimeChangedListener {

    /**
     * Working copy that every picker change edits and that save returns to the caller.
     */
    private ChargingProfileData.ChargingProfile profile;
    /**
     * Snapshot taken before any edit, returned by onBackPressed so that backing out discards the
     * changes.
     */
    private ChargingProfileData.ChargingProfile originalProfile;
    private TimePicker startTimePicker;
    private View fromTimeframe;
    private View toTimeframe;
    private TextView timeFromText;
    private TextView timeToText;
    /**
     * Chooses which end of the window the picker shows and edits: true for the start, false for
     * the end.
     */
    private boolean fromActive = true;
    /**
     * Last start and end strings read from the window; saveWindow copies back whichever end the
     * picker is not editing.
     */
    private String startTimeText, endTimeText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_status_weeklyplanner_cheap_charging_window);
        startTimePicker = (TimePicker) findViewById(R.id.start);
        startTimePicker.setOnTimeChangedListener(this);
        startTimePicker.setIs24HourView(DateFormat.is24HourFormat(this));

        profile = (ChargingProfileData.ChargingProfile) getIntent().getSerializableExtra("CHARGING_PROFILE");
        // The clone has to be taken before refreshDisplay or any picker callback can change
        // profile.
        originalProfile = profile.clone();

        fromTimeframe = findViewById(R.id.fromTimeframe);
        toTimeframe = findViewById(R.id.toTimeframe);

        timeFromText = (TextView) findViewById(R.id.timeFrom);
        timeToText = (TextView) findViewById(R.id.timeTo);

        // Passing true loads the stored start time into the picker, since fromActive starts out
        // true.
        refreshDisplay(true);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.save_timer, menu);
        int customAlpha = 255;
        menu.getItem(0).getIcon().setAlpha(customAlpha);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;

        final int itemId = item.getItemId();
        // Puts the edited profile back into the launching intent under the same key and returns it
        // to the caller.
        if (itemId == R.id.menu_save) {
            final Intent i = getIntent();
            final Bundle b = new Bundle();
            b.putSerializable("CHARGING_PROFILE", profile);
            i.putExtras(b);
            setResult(Activity.RESULT_OK, i);
            finish();
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Updates the labels from the current window; only when updateTimes is true does it also move
     * the picker to the active end. With no profile the screen closes. With no window nothing
     * changes.
     */
    private void refreshDisplay(final boolean updateTimes) {
        if (profile == null) {
            finish();
        } else {
            final ChargingProfileData.ChargingProfile.PreferredChargingWindow window = profile.getPreferredCharginWindow();

            if (window != null) {
                startTimeText = window.getStartTime();
                endTimeText = window.getEndTime();

                timeFromText.setText(getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_OFFPEAK_CHARGING_BTN_FROM, window.getStartTimeLocalTimeFormat(this)
                        .toLowerCase()));
                timeToText.setText(getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_OFFPEAK_CHARGING_BTN_UNTIL, window.getEndTimeLocalTimeFormat(this)
                        .toLowerCase()));

                // onTimeChanged passes false, so the picker's own values are not pushed back into
                // it while it is reporting a change.
                if (updateTimes) {
                    final int startHour = window.getStartTimeHours();
                    final int startMinutes = window.getStartTimeMinutes();
                    final int endHour = window.getEndTimeHours();
                    final int endMinutes = window.getEndTimeMinutes();

                    // A value of -1 from the window's getters means the time is missing, and the
                    // picker then keeps its current value.
                    if (startHour != -1) {
                        if (fromActive) {
                            startTimePicker.setCurrentHour(startHour);
                        } else {
                            startTimePicker.setCurrentHour(endHour);
                        }
                    }

                    if (startMinutes != -1) {
                        if (fromActive) {
                            startTimePicker.setCurrentMinute(startMinutes);
                        } else {
                            startTimePicker.setCurrentMinute(endMinutes);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new enabled window from the picker time for the active end and the cached text for
     * the other end. For example, with fromActive true and the picker at 22:05, the start becomes
     * "22:05" and the end stays at endTimeText.
     */
    private void saveWindow() {
        final String time = padTwoDigits(startTimePicker.getCurrentHour()) + ":" + padTwoDigits(startTimePicker.getCurrentMinute());

        final ChargingProfileData.ChargingProfile.PreferredChargingWindow window = new ChargingProfileData.ChargingProfile.PreferredChargingWindow();

        window.setEnabled(true);
        if (fromActive) {
            window.setStartTime(time);
            window.setEndTime(endTimeText);
        } else {
            window.setEndTime(time);
            window.setStartTime(startTimeText);
        }

        profile.setPreferredCharginWindow(window);
    }

    /**
     * Left-pads with a single zero: 7 becomes "07", while 12 stays "12".
     */
    private String padTwoDigits(final int number) {
        String result = "";
        if (number < 10) {
            result += "" + "0";
        }
        result += number;
        return result;
    }

    /**
     * Handler for the "from" area: highlights it, clears the other highlight, and loads the start
     * time into the picker.
     */
    public void onFromSelected(final View view) {
        toTimeframe.setBackgroundResource(0);
        fromTimeframe.setBackgroundColor(getResources().getColor(R.color.Blue02));

        fromActive = true;
        refreshDisplay(true);
    }

    /**
     * Handler for the "to" area: highlights it and loads the end time into the picker.
     */
    public void onToSelected(final View view) {
        fromTimeframe.setBackgroundResource(0);
        toTimeframe.setBackgroundColor(getResources().getColor(R.color.Blue02));

        fromActive = false;
        refreshDisplay(true);
    }

    @Override
    public void onTimeChanged(final TimePicker timePicker, final int i, final int i2) {
        // The window has to be saved before refreshing, because refreshDisplay reads its labels
        // back from the profile.
        saveWindow();
        refreshDisplay(false);
    }

    @Override
    public void onBackPressed() {
        // Returns the pre-edit snapshot, still with RESULT_OK, so the caller receives a profile
        // either way.
        final Intent i = getIntent();
        final Bundle b = new Bundle();
        b.putSerializable("CHARGING_PROFILE", originalProfile);
        i.putExtras(b);
        setResult(Activity.RESULT_OK, i);
        finish();
    }
}
