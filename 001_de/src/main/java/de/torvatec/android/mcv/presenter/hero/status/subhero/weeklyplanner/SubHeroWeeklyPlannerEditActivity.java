/*
 * Edits one departure timer of a charging profile: the time in a picker and the repeat days
 * through a dialog. The profile comes from the launching intent, and the timer is picked by the
 * "timer" extra, with 0 as the default. The days dialog and saveTimer both change the same Timer
 * object inside the profile, so the profile returned on save carries both edits.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.weeklyplanner;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.login.fragment.LoadingDialog;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile.Timer;
import de.torvatec.mcv.wear.common.util.WeeklyPlannerUtils;

/**
 * Allows to edit a departure time in the weekly planner.
 */
public class SubHeroWeeklyPlannerEditActivity extends McvBaseActivity {
    private TimePicker timePicker;
    private ChargingProfile profile;
    /**
     * Zero-based position of the edited timer in the profile's timer list. The title shows it plus
     * one.
     */
    private int timerIndex;
    private TextView repeatButton;
    /**
     * Same object as the entry in the profile's timer list, so setting fields on it changes the
     * profile directly.
     */
    private Timer timer;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        final FragmentManager fm = getFragmentManager();
        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
        // The loading dialog is shown before the layout is set and is dismissed at the start of
        // loadTimer, still within this onCreate.
        loadingDialog.show(fm, "edit");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_status_weeklyplanner_editor);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        timerIndex = getIntent().getIntExtra("timer", 0);
        repeatButton = (TextView) findViewById(R.id.repeatBtn);
        loadTimer();
        updateTitle();
    }

    private void updateTitle() {
        // For example, timerIndex 2 gives the title the number "3".
        setTitle(getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_DEPARTURETIME_TITLE, Integer.toString(timerIndex + 1)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.save_timer, menu);
        final int customAlpha = 255;
        menu.getItem(0).getIcon().setAlpha(customAlpha);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_save) {
            saveTimer();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Loads the profile, or uses an empty one if there is none. When the index is in range and the
     * entry is present, the method shows the departure time and the repeat days. Otherwise timer
     * stays unset and the picker keeps its default.
     */
    public void loadTimer() {
        loadingDialog.dismiss();
        timePicker.setIs24HourView(DateFormat.is24HourFormat(this));
        profile = (ChargingProfile) getIntent().getSerializableExtra("CHARGING_PROFILE");

        if (profile == null) {
            profile = new ChargingProfile();
        }

        if (profile != null && profile.getTimers().size() > timerIndex && profile.getTimers().get(timerIndex) != null) {
            timer = profile.getTimers().get(timerIndex);

            // Expects "HH:mm": "07:30" splits into hour 7 and minute 30. A part that cannot be
            // parsed is logged, and the picker keeps its earlier value.
            if (timer.getDepartureTime().length() > 0) {
                try {
                    timePicker.setCurrentHour(Integer.parseInt(timer.getDepartureTime().split(":")[0]));
                    timePicker.setCurrentMinute(Integer.parseInt(timer.getDepartureTime().split(":")[1]));
                } catch (final NumberFormatException e) {
                    // failing without changing the default value and logging the issue is ok.
                    L.b(e);
                }
            }

            updateRepeatText();
        }
    }

    /**
     * The dialog gets this activity so that it can read and change the timer and then refresh the
     * repeat text.
     */
    public void onRepeatConfig(final View view) {
        final FragmentManager fm = getFragmentManager();
        final SubHeroWeeklyPlannerEditDaysDialog dialog = new SubHeroWeeklyPlannerEditDaysDialog();
        dialog.setEditActivity(this);
        dialog.show(fm, "edit");
    }

    /**
     * Writes the picker time onto the timer, turns the timer on, and returns the whole profile to
     * the caller.
     */
    public void saveTimer() {
        final int hour = timePicker.getCurrentHour();
        final int minutes = timePicker.getCurrentMinute();

        // make sure to have a correct time format
        String hh = hour < 10 ? "0" + hour : Integer.toString(hour);
        hh += ":";
        // For example, hour 9 and minute 5 become "09:05".
        hh = minutes < 10 ? hh + "0" + minutes : hh + Integer.toString(minutes);

        timer.setDepartureTime(hh);
        timer.setTimerEnabled(true);

        final Intent i = getIntent();
        final Bundle b = new Bundle();
        b.putSerializable("CHARGING_PROFILE", profile);
        i.putExtras(b);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    public Timer getTimer() {
        // Returns null when there is no profile, no list, or the index is past the end. The caller
        // has to handle that.
        return profile != null && profile.getTimers() != null && profile.getTimers().size() > timerIndex ? profile.getTimers().get(timerIndex) : null;
    }

    public void updateRepeatText() {
        // The label is built from the timer's current day flags, so it is called again after the
        // days dialog saves.
        repeatButton.setText(WeeklyPlannerUtils.getRepeatString(this, timer));
    }

    public void onConfirm(final View view) {
        saveTimer();
    }

}
