/*
 * Renders the weekdays of charging timers as localized text. getRepeatString collects a timer's
 * seven day flags into an ordered list. A fitting list maps to one label for daily, once, weekends
 * or a single weekday; any other list becomes comma-separated abbreviations trimmed by
 * stripLastComma. The two getSeeYouString overloads label a timer's next activation as today or a
 * weekday abbreviation, differing only in taking a regular or an override timer.
 */
package de.torvatec.android.mcv.wear.tools;

import android.content.Context;
import android.text.TextUtils;

import com.calvoto.remote.R;

import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.WeekdayData;

import java.util.ArrayList;

public class WeeklyPlannerUtils {

    /**
     * Sizes the selected-day list is compared with: seven means every day, and two together with
     * Saturday and Sunday means the weekend.
     */
    private static final int DAYS_OF_WORKWEEK = 5;
    private static final int DAYS_OF_WEEKEND = 2;
    private static final int DAYS_OF_WEEK = 7;

    // string describing the days a timer repeats on
    public static String getRepeatString(Context context, ChargingProfileData.ChargingProfile.Timer timer) {
        String repeatDays = "";

        // build repeat days array
        ArrayList<WeekdayData.Weekday> days = new ArrayList<WeekdayData.Weekday>();
        // Days are added from Monday to Sunday, each flag adding at most one entry, so the list
        // size equals the number of selected days and the order is fixed.
        if (timer.getMonday())
            days.add(WeekdayData.Weekday.MONDAY);
        if (timer.getTuesday())
            days.add(WeekdayData.Weekday.TUESDAY);
        if (timer.getWednesday())
            days.add(WeekdayData.Weekday.WEDNESDAY);
        if (timer.getThursday())
            days.add(WeekdayData.Weekday.THURSDAY);
        if (timer.getFriday())
            days.add(WeekdayData.Weekday.FRIDAY);
        if (timer.getSaturday())
            days.add(WeekdayData.Weekday.SATURDAY);
        if (timer.getSunday())
            days.add(WeekdayData.Weekday.SUNDAY);

        // Fixed labels are tried first, with all seven days giving the daily text and none giving
        // the once text. The weekend needs both the size check and both days, since any two days
        // would match size alone.
        if (days.size() == DAYS_OF_WEEK)
            repeatDays = context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_DAILY);
        else if (days.isEmpty())
            repeatDays = context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_ONCE);
        else if (days.size() == DAYS_OF_WEEKEND && days.contains(WeekdayData.Weekday.SATURDAY) && days.contains(WeekdayData.Weekday.SUNDAY)) // weekend
            repeatDays = context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_ON_WEEKENDS);
        else if (days.size() == 1) {
            if (days.contains(WeekdayData.Weekday.MONDAY))
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_MONDAY);
            if (days.contains(WeekdayData.Weekday.TUESDAY))
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_TUESDAY);
            if (days.contains(WeekdayData.Weekday.WEDNESDAY))
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_WEDNESDAY);
            if (days.contains(WeekdayData.Weekday.THURSDAY))
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_THURSDAY);
            if (days.contains(WeekdayData.Weekday.FRIDAY))
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_FRIDAY);
            if (days.contains(WeekdayData.Weekday.SATURDAY))
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_SATURDAY);
            if (days.contains(WeekdayData.Weekday.SUNDAY))
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_SUNDAY);
        }

        // Reached for two to six days other than exactly Saturday and Sunday. For example, Monday,
        // Wednesday and Friday give their three abbreviations in weekday order, each followed by
        // ", ".
        if (repeatDays.isEmpty()) {
            StringBuilder builder = new StringBuilder();

            if (days.contains(WeekdayData.Weekday.MONDAY)) {
                builder.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_MONDAY_ABBREV)).append(',').append(' ');
            }
            if (days.contains(WeekdayData.Weekday.TUESDAY)) {
                builder.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_TUESDAY_ABBREV)).append(',').append(' ');
            }
            if (days.contains(WeekdayData.Weekday.WEDNESDAY)) {
                builder.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_WEDNESDAY_ABBREV)).append(',').append(' ');
            }
            if (days.contains(WeekdayData.Weekday.THURSDAY)) {
                builder.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_THURSDAY_ABBREV)).append(',').append(' ');
            }
            if (days.contains(WeekdayData.Weekday.FRIDAY)) {
                builder.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_FRIDAY_ABBREV)).append(',').append(' ');
            }
            if (days.contains(WeekdayData.Weekday.SATURDAY)) {
                builder.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SATURDAY_ABBREV)).append(',').append(' ');
            }
            if (days.contains(WeekdayData.Weekday.SUNDAY)) {
                builder.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SUNDAY_ABBREV)).append(',').append(' ');
            }
            repeatDays = builder.toString();
            // Every abbreviation is followed by ", ", so only the final separator is cut off.
            repeatDays = stripLastComma(repeatDays);
        }

        return repeatDays;
    }


    /**
     * Removes a trailing ", " from a non-empty string and returns any other input unchanged;
     * getRepeatString passes only text built from abbreviation-plus-separator pairs.
     */
    private static String stripLastComma(String str) {
        if (!TextUtils.equals(str, "") && TextUtils.equals(str.substring(str.length() - 2, str.length()), ", ")) {
            str = str.substring(0, str.length() - 2);
        }
        return str;
    }

    /**
     * A negative count gives an empty label and zero gives the today text. Any positive count
     * gives the abbreviation of the next active weekday, so a timer three days away shows a
     * weekday rather than a number.
     */
    public static String getSeeYouString(final Context context, final ChargingProfileData.ChargingProfile.Timer timer) {
        final int daysTillActivation = timer.getDaysTillActivation();

        if (daysTillActivation < 0)
            return "";

        if (daysTillActivation == 0)
            return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_TODAY);

        final WeekdayData.Weekday nextActiveWeekday = timer.getNextActiveWeekday();
        switch (nextActiveWeekday) {
            case MONDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_MONDAY_ABBREV);
            case TUESDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_TUESDAY_ABBREV);
            case WEDNESDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_WEDNESDAY_ABBREV);
            case THURSDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_THURSDAY_ABBREV);
            case FRIDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_FRIDAY_ABBREV);
            case SATURDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SATURDAY_ABBREV);
            case SUNDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SUNDAY_ABBREV);
        }

        // Reached only if the weekday matches none of the cases above.
        return "";
    }

    /**
     * Same mapping as the Timer overload, applied to an override timer; TimerUtil calls it for the
     * enabled override timer.
     */
    public static String getSeeYouString(final Context context, final ChargingProfileData.ChargingProfile.OverrideTimer overrideTimer) {
        final int daysTillActivation = overrideTimer.getDaysTillActivation();

        if (daysTillActivation < 0)
            return "";

        if (daysTillActivation == 0)
            return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_TODAY);

        final WeekdayData.Weekday nextActiveWeekday = overrideTimer.getNextActiveWeekday();
        switch (nextActiveWeekday) {
            case MONDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_MONDAY_ABBREV);
            case TUESDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_TUESDAY_ABBREV);
            case WEDNESDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_WEDNESDAY_ABBREV);
            case THURSDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_THURSDAY_ABBREV);
            case FRIDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_FRIDAY_ABBREV);
            case SATURDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SATURDAY_ABBREV);
            case SUNDAY:
                return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SUNDAY_ABBREV);
        }

        return "";
    }
}
