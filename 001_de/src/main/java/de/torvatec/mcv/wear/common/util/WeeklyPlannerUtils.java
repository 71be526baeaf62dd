/*
 * Builds localized display strings for a charging profile timer: a label for the weekdays it
 * repeats on and a label for when it next activates. getRepeatString collects the enabled days in
 * Monday-to-Sunday order, then takes the first case that matches: all seven days, no day, exactly
 * Saturday and Sunday, a single day, or else a comma-separated list of abbreviations trimmed by
 * stripLastComma. The two getSeeYouString overloads apply the same rules to a regular timer and an
 * override timer, using the days-till-activation count and the next active weekday. Every label
 * comes from a string resource through the passed Context.
 */
package de.torvatec.mcv.wear.common.util;

import android.content.Context;

import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.WeekdayData;
import de.torvatec.mcv.wear.common.R;

import java.util.ArrayList;

public class WeeklyPlannerUtils
{
    /**
     * Day counts compared against the number of enabled days to spot the all-week and weekend
     * cases.
     */
    private static final int DAYS_OF_WEEKEND = 2;
    private static final int DAYS_OF_WORKWEEK = 5;
    private static final int DAYS_OF_WEEK = 7;

    /**
     * Maps the timer's seven day flags to one label. For example, Monday, Wednesday and Friday
     * enabled matches no special case and yields the Monday, Wednesday and Friday abbreviations
     * joined by ", ".
     */
    public static String getRepeatString(Context context, ChargingProfileData.ChargingProfile.Timer timer)
    {
        String repeatDays = "";

        //
        // special cases first
        //
        ArrayList<WeekdayData.Weekday> activatedDays = new ArrayList<>();
        // Flags are checked in Monday-to-Sunday order, so the list holds at most one entry per day
        // and is already in week order.
        if ( timer.getMonday() )
        {
            activatedDays.add( WeekdayData.Weekday.MONDAY );
        }
        if ( timer.getTuesday() )
        {
            activatedDays.add( WeekdayData.Weekday.TUESDAY );
        }
        if ( timer.getWednesday() )
        {
            activatedDays.add( WeekdayData.Weekday.WEDNESDAY );
        }
        if ( timer.getThursday() )
        {
            activatedDays.add( WeekdayData.Weekday.THURSDAY );
        }
        if ( timer.getFriday() )
        {
            activatedDays.add( WeekdayData.Weekday.FRIDAY );
        }
        if ( timer.getSaturday() )
        {
            activatedDays.add( WeekdayData.Weekday.SATURDAY );
        }
        if ( timer.getSunday() )
        {
            activatedDays.add( WeekdayData.Weekday.SUNDAY );
        }

        // The order of these checks matters: the weekend test needs the size to be exactly two, so
        // a set with Saturday, Sunday and any other day falls through to the abbreviation list.
        if ( activatedDays.size() == DAYS_OF_WEEK )
        {
            // DAILY
            repeatDays = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_DAILY );
        }
        else if ( activatedDays.isEmpty() )
        {
            // ONCE
            repeatDays = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_ONCE );
        }
        else if ( activatedDays.size() == DAYS_OF_WEEKEND && activatedDays.contains( WeekdayData.Weekday.SATURDAY ) && activatedDays.contains( WeekdayData.Weekday.SUNDAY ) )
        {
            // Only the pair Saturday plus Sunday gets this label; any other pair, for example
            // Friday and Saturday, is listed by abbreviation.
            repeatDays = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_ON_WEEKENDS );
        }
        else if ( activatedDays.size() == 1 )
        {
            // Exactly one day is enabled here, so exactly one of these branches matches and picks
            // its "each <day>" label.
            if ( activatedDays.contains( WeekdayData.Weekday.MONDAY ) )
            {
                repeatDays = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_EACH_MONDAY );
            }
            else if ( activatedDays.contains( WeekdayData.Weekday.TUESDAY ) )
            {
                repeatDays = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_EACH_TUESDAY );
            }
            else if ( activatedDays.contains( WeekdayData.Weekday.WEDNESDAY ) )
            {
                repeatDays = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_EACH_WEDNESDAY );
            }
            else if ( activatedDays.contains( WeekdayData.Weekday.THURSDAY ) )
            {
                repeatDays = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_EACH_THURSDAY );
            }
            else if ( activatedDays.contains( WeekdayData.Weekday.FRIDAY ) )
            {
                repeatDays = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_EACH_FRIDAY );
            }
            else if ( activatedDays.contains( WeekdayData.Weekday.SATURDAY ) )
            {
                repeatDays = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_EACH_SATURDAY );
            }
            else if ( activatedDays.contains( WeekdayData.Weekday.SUNDAY ) )
            {
                repeatDays = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_EACH_SUNDAY );
            }
        }
        else
        {
            // Reached with two to six enabled days, other than the weekend pair. Each enabled day
            // appends its abbreviation and then ", ", so Tuesday plus Thursday builds the two
            // abbreviations each followed by ", ", and the trailing separator is removed
            // afterwards.
            StringBuilder repeatDaysBuilder = new StringBuilder();
            if ( activatedDays.contains( WeekdayData.Weekday.MONDAY ) )
            {
                repeatDaysBuilder.append( context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_MONDAY_ABBREV ) ).append( ',' ).append( ' ' );
            }
            if ( activatedDays.contains( WeekdayData.Weekday.TUESDAY ) )
            {
                repeatDaysBuilder.append( context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_TUESDAY_ABBREV ) ).append( ',' ).append( ' ' );
            }
            if ( activatedDays.contains( WeekdayData.Weekday.WEDNESDAY ) )
            {
                repeatDaysBuilder.append( context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_WEDNESDAY_ABBREV ) ).append( ',' ).append( ' ' );
            }
            if ( activatedDays.contains( WeekdayData.Weekday.THURSDAY ) )
            {
                repeatDaysBuilder.append( context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_THURSDAY_ABBREV ) ).append( ',' ).append( ' ' );
            }
            if ( activatedDays.contains( WeekdayData.Weekday.FRIDAY ) )
            {
                repeatDaysBuilder.append( context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_FRIDAY_ABBREV ) ).append( ',' ).append( ' ' );
            }
            if ( activatedDays.contains( WeekdayData.Weekday.SATURDAY ) )
            {
                repeatDaysBuilder.append( context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_SATURDAY_ABBREV ) ).append( ',' ).append( ' ' );
            }
            if ( activatedDays.contains( WeekdayData.Weekday.SUNDAY ) )
            {
                repeatDaysBuilder.append( context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_SUNDAY_ABBREV ) ).append( ',' ).append( ' ' );
            }
            repeatDays = repeatDaysBuilder.toString();
            repeatDays = stripLastComma( repeatDays );
        }

        return repeatDays;
    }

    /**
     * Drops a trailing ", " if there is one and otherwise returns the input unchanged, including
     * the empty string. In getRepeatString the input holds at least two entries, each ending in ",
     * ", so the last two characters are always that separator.
     */
    private static String stripLastComma(String string)
    {
        if (string.equals( "" ) || !string.substring(string.length() - 2, string.length()).equals(", ")) return string;
        else return string.substring( 0, string.length() - 2 );
    }

    /**
     * Label for the next activation of a regular timer. A negative day count yields an empty
     * string. Zero yields the "by" format filled with the "today" string. A positive count yields
     * the plain name of the next active weekday; for example, three days ahead with THURSDAY as
     * the next weekday gives the Thursday string.
     */
    public static String getSeeYouString(Context context, ChargingProfileData.ChargingProfile.Timer timer)
    {
        String seeYou = "";
        int daysTillActivation = timer.getDaysTillActivation();
        if ( daysTillActivation < 0 )
        {
            return seeYou;
        }
        else if ( daysTillActivation == 0 )
        {
            // DAYS_BY is a format resource, and the "today" string is passed in as its argument.
            seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_BY, context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_TODAY ) );
            return seeYou;
        }
        else
        {
            // The weekday is read only when activation is at least one day away; the default
            // branch leaves the empty string.
            WeekdayData.Weekday nextActiveWeekday = timer.getNextActiveWeekday();
            switch ( nextActiveWeekday )
            {
                case MONDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_MONDAY );
                    break;
                case TUESDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_TUESDAY );
                    break;
                case WEDNESDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_WEDNESDAY );
                    break;
                case THURSDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_THURSDAY );
                    break;
                case FRIDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_FRIDAY );
                    break;
                case SATURDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_SATURDAY );
                    break;
                case SUNDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_SUNDAY );
                    break;
                default:
                    break;
            }
        }
        return seeYou;
    }

    /**
     * Same branching as the Timer overload, applied to an OverrideTimer's day count and next
     * weekday. The two overloads are kept separately, so a change to the labels in one is not
     * picked up by the other.
     */
    public static String getSeeYouString( Context context, ChargingProfileData.ChargingProfile.OverrideTimer overrideTimer )
    {
        String seeYou = "";
        int daysTillActivation = overrideTimer.getDaysTillActivation();
        if ( daysTillActivation < 0 )
        {
            return seeYou;
        }
        else if ( daysTillActivation == 0 )
        {
            seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_BY, context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_TODAY ) );
            return seeYou;
        }
        else
        {
            WeekdayData.Weekday nextActiveWeekday = overrideTimer.getNextActiveWeekday();
            switch ( nextActiveWeekday )
            {
                case MONDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_MONDAY );
                    break;
                case TUESDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_TUESDAY );
                    break;
                case WEDNESDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_WEDNESDAY );
                    break;
                case THURSDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_THURSDAY );
                    break;
                case FRIDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_FRIDAY );
                    break;
                case SATURDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_SATURDAY );
                    break;
                case SUNDAY:
                    seeYou = context.getString( R.string.SID_CE_BMWIREMOTE_DAYS_SUNDAY );
                    break;
                default:
                    break;
            }
        }
        return seeYou;
    }

}
