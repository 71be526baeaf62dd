/*
 * Dialog with one checkbox per weekday for the days a departure timer repeats on. The checkboxes
 * start out from the timer held by the edit activity. The Save button writes them back onto that
 * same timer, refreshes the activity's repeat label, and closes the dialog. The day labels are
 * weekday names from the default locale.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.weeklyplanner;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile.Timer;

import java.text.DateFormatSymbols;

/**
 * Displays the dialog to select the days for a departure time.
 */
public class SubHeroWeeklyPlannerEditDaysDialog extends DialogFragment implements OnClickListener {

    /**
     * Set through setEditActivity before the dialog is shown. After the dialog is recreated,
     * onCreate falls back to the hosting activity.
     */
    private SubHeroWeeklyPlannerEditActivity editActivity;

    public void setEditActivity(final SubHeroWeeklyPlannerEditActivity activity) {
        editActivity = activity;
    }

    private CheckBox mondayBox;
    private CheckBox tuesdayBox;
    private CheckBox wednesdayBox;
    private CheckBox thursdayBox;
    private CheckBox fridayBox;
    private CheckBox saturdayBox;
    private CheckBox sundayBox;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (editActivity == null && getActivity() instanceof SubHeroWeeklyPlannerEditActivity) {
            editActivity = (SubHeroWeeklyPlannerEditActivity) getActivity();
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.subhero_status_weeklyplanner_repeatedit, container);

        final Button saveBtn = (Button) contentView.findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);

        mondayBox = (CheckBox) contentView.findViewById(R.id.timerMonday);
        tuesdayBox = (CheckBox) contentView.findViewById(R.id.timerTuesday);
        wednesdayBox = (CheckBox) contentView.findViewById(R.id.timerWednesday);
        thursdayBox = (CheckBox) contentView.findViewById(R.id.timerThursday);
        fridayBox = (CheckBox) contentView.findViewById(R.id.timerFriday);
        saturdayBox = (CheckBox) contentView.findViewById(R.id.timerSaturday);
        sundayBox = (CheckBox) contentView.findViewById(R.id.timerSunday);

        updateCheckBoxes();

        return contentView;
    }

    /**
     * Makes sure that the checkboxes are checked according to the timer's status and the day names have the correct
     * language.
     */
    private void updateCheckBoxes() {
        // With no timer, the boxes keep their checked states from the layout.
        final Timer t = editActivity.getTimer();
        if (t != null) {
            mondayBox.setChecked(t.getMonday());
            tuesdayBox.setChecked(t.getTuesday());
            wednesdayBox.setChecked(t.getWednesday());
            thursdayBox.setChecked(t.getThursday());
            fridayBox.setChecked(t.getFriday());
            saturdayBox.setChecked(t.getSaturday());
            sundayBox.setChecked(t.getSunday());
        }

        // Index 0 of this array is unused, so Monday is at 2 and Sunday, shown last here, is at 1.
        final String[] days = new DateFormatSymbols().getWeekdays();

        // weekday names are indexed from SUNDAY (1) to SATURDAY (7)
        mondayBox.setText(days[2]);
        tuesdayBox.setText(days[3]);
        wednesdayBox.setText(days[4]);
        thursdayBox.setText(days[5]);
        fridayBox.setText(days[6]);
        saturdayBox.setText(days[7]);
        sundayBox.setText(days[1]);

    }

    @Override
    public void onClick(final View v) {
        // Only the Save button is wired to this handler. Closing the dialog any other way leaves
        // the timer's days unchanged.
        final Timer t = editActivity.getTimer();

        if (t != null) {
            t.setMonday(mondayBox.isChecked());
            t.setTuesday(tuesdayBox.isChecked());
            t.setWednesday(wednesdayBox.isChecked());
            t.setThursday(thursdayBox.isChecked());
            t.setFriday(fridayBox.isChecked());
            t.setSaturday(saturdayBox.isChecked());
            t.setSunday(sundayBox.isChecked());
        }

        // Refreshes the label even when there is no timer. The dialog is dismissed after that.
        editActivity.updateRepeatText();
        getDialog().dismiss();

    }

}
