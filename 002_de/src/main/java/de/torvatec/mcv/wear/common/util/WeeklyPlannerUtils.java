/*
 * Turns a charging-profile timer into localized text for the weekly planner. getRepeatString
 * gathers the timer's active weekdays and tests, in order, for a daily, once, weekends or
 * single-day string; otherwise it joins day abbreviations and trims the trailing separator with
 * stripLastComma. The two getSeeYouString overloads apply the same rules to Timer and
 * OverrideTimer: an empty string for a negative day count, a today text for zero, and otherwise
 * the next active weekday's name. All text comes from string resources through the given context.
 */
package de.torvatec.mcv.wear.common.util;

import android.content.Context;
import android.text.TextUtils;

import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.WeekdayData;
import de.torvatec.mcv.wear.common.R;

import java.util.ArrayList;

/**
 * Collection of methods to process data from the weekly planner data model
 */
public class WeeklyPlannerUtils
{
	/**
	 * Day counts used to classify the active-day set: all seven days means daily, and exactly two
	 * can mean weekends.
	 */
	private static final int DAYS_OF_WEEK = 7;
	private static final int DAYS_OF_WEEKEND = 2;
	private static final int DAYS_OF_WORKWEEK = 5;

	/**
	 * Determines the corresponding '...has been repeated on' string from a weekly planner timer data entry
	 * @param context Activity context for string access
	 * @param timer Timer object
	 * @return text describing daily frequence from a weekly planner timer
	 */
	public static String getRepeatString(Context context, ChargingProfileData.ChargingProfile.Timer timer)
	{
		// get active days from timer data
		ArrayList<WeekdayData.Weekday> activeDays = new ArrayList<>();

		// Days are added in Monday-to-Sunday order, so each day appears at most once.
		if (timer.getMonday()) activeDays.add(WeekdayData.Weekday.MONDAY);
		if (timer.getTuesday()) activeDays.add(WeekdayData.Weekday.TUESDAY);
		if (timer.getWednesday()) activeDays.add(WeekdayData.Weekday.WEDNESDAY);
		if (timer.getThursday()) activeDays.add(WeekdayData.Weekday.THURSDAY);
		if (timer.getFriday()) activeDays.add(WeekdayData.Weekday.FRIDAY);
		if (timer.getSaturday()) activeDays.add(WeekdayData.Weekday.SATURDAY);
		if (timer.getSunday()) activeDays.add(WeekdayData.Weekday.SUNDAY);

		// All seven days active gives the daily text.
		if (activeDays.size() == DAYS_OF_WEEK)
		{
			return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_DAILY);
		}
		else if (activeDays.isEmpty())
		{
			// No active day gives the once text.
			return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_ONCE);
		}
		else if (activeDays.size() == DAYS_OF_WEEKEND &&
				 activeDays.contains(WeekdayData.Weekday.SATURDAY) &&
				 activeDays.contains(WeekdayData.Weekday.SUNDAY))
		{
			// Reached only when exactly Saturday and Sunday are active; any other pair falls
			// through to the abbreviation list.
			return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_ON_WEEKENDS);
		}
		else if (activeDays.size() == 1)
		{
			// With exactly one day in the list, one of these seven checks always matches and
			// returns. Falling through after this block therefore happens only for two to six days
			// that are not the weekend pair.
			if (activeDays.contains(WeekdayData.Weekday.MONDAY))
				return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_MONDAY);
			if (activeDays.contains(WeekdayData.Weekday.TUESDAY))
				return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_TUESDAY);
			if (activeDays.contains(WeekdayData.Weekday.WEDNESDAY))
				return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_WEDNESDAY);
			if (activeDays.contains(WeekdayData.Weekday.THURSDAY))
				return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_THURSDAY);
			if (activeDays.contains(WeekdayData.Weekday.FRIDAY))
				return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_FRIDAY);
			if (activeDays.contains(WeekdayData.Weekday.SATURDAY))
				return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_SATURDAY);
			if (activeDays.contains(WeekdayData.Weekday.SUNDAY))
				return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_EACH_SUNDAY);
		}

		// else build string describing timer frequency from weekdays
		StringBuilder sb = new StringBuilder();
		// Each active day appends its abbreviation and ", " in Monday-to-Sunday order. With
		// abbreviations such as Mo, We and Fr, the builder holds "Mo, We, Fr, " and stripLastComma
		// returns "Mo, We, Fr".
		if (activeDays.contains(WeekdayData.Weekday.MONDAY))
			sb.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_MONDAY_ABBREV)).append(',').append(' ');
		if (activeDays.contains(WeekdayData.Weekday.TUESDAY))
            sb.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_TUESDAY_ABBREV)).append(',').append(' ');
		if (activeDays.contains(WeekdayData.Weekday.WEDNESDAY))
            sb.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_WEDNESDAY_ABBREV)).append(',').append(' ');
		if (activeDays.contains(WeekdayData.Weekday.THURSDAY))
            sb.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_THURSDAY_ABBREV)).append(',').append(' ');
		if (activeDays.contains(WeekdayData.Weekday.FRIDAY))
            sb.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_FRIDAY_ABBREV)).append(',').append(' ');
		if (activeDays.contains(WeekdayData.Weekday.SATURDAY))
            sb.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SATURDAY_ABBREV)).append(',').append(' ');
		if (activeDays.contains(WeekdayData.Weekday.SUNDAY))
            sb.append(context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SUNDAY_ABBREV)).append(',').append(' ');

		// The builder is never empty here, because the empty case returned earlier.
		return stripLastComma(sb.toString());
	}

	private static String stripLastComma(String timerFrequency)
	{
		// Removes only a trailing ", ". Empty input is returned unchanged, and any other non-empty
		// input needs at least two characters for the substring. Here every appended abbreviation
		// ends with ", ", so the check always succeeds.
		if (!TextUtils.equals(timerFrequency, "") &&
			TextUtils.equals(timerFrequency.substring(timerFrequency.length()-2, timerFrequency.length()), ", "))
		{
			timerFrequency = timerFrequency.substring(0, timerFrequency.length()-2);
		}

		return timerFrequency;
	}

	/**
	 * Determines a 'see you on....' string from a weekly planner timer data entry
	 * @param context Activity context for string access
	 * @param timer Timer object
	 * @return text describing next activation day of a given timer
	 */
	public static String getSeeYouString(Context context, ChargingProfileData.ChargingProfile.Timer timer)
	{
		// A negative count gives an empty string. Zero formats the BY resource with the TODAY
		// string as its argument.
		int daysTillActivation = timer.getDaysTillActivation();

		if (daysTillActivation < 0) return "";
		else if (daysTillActivation == 0)
			return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_BY, context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_TODAY));

		// Must be non-null whenever the count is positive, because switching on a null enum throws
		// NullPointerException.
		WeekdayData.Weekday nextActiveWeekday = timer.getNextActiveWeekday();

		switch (nextActiveWeekday)
		{
			case MONDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_MONDAY);
			case TUESDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_TUESDAY);
			case WEDNESDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_WEDNESDAY);
			case THURSDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_THURSDAY);
			case FRIDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_FRIDAY);
			case SATURDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SATURDAY);
			case SUNDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SUNDAY);
		}

		// Reached only if the weekday matches none of the seven cases.
		return "";
	}

    /**
     * Determines a 'see you on....' string from a weekly planner timer data entry
     * @param context Activity context for string access
     * @param timer Timer object
     * @return text describing next activation day of a given timer
     */
    public static String getSeeYouString(Context context, ChargingProfileData.ChargingProfile.OverrideTimer timer)
    {
        // Same rules as the Timer overload, applied to an OverrideTimer.
        int daysTillActivation = timer.getDaysTillActivation();

        if (daysTillActivation < 0) return "";
        else if (daysTillActivation == 0)
            return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_BY, context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_TODAY));

        // Must be non-null whenever the count is positive, because switching on a null enum throws
        // NullPointerException.
        WeekdayData.Weekday nextActiveWeekday = timer.getNextActiveWeekday();

        switch (nextActiveWeekday)
        {
            case MONDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_MONDAY);
            case TUESDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_TUESDAY);
            case WEDNESDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_WEDNESDAY);
            case THURSDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_THURSDAY);
            case FRIDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_FRIDAY);
            case SATURDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SATURDAY);
            case SUNDAY: return context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_SUNDAY);
        }

        // Reached only if the weekday matches none of the seven cases.
        return "";
    }
}
