/*
 * Turns charging timers and update timestamps into text for the watch views. getTimerTime picks
 * the enabled override timer, or else the regular timer due soonest. It parses that timer's
 * "hours:minutes" departure into today's date through getTime and pairs it with a day label from
 * WeeklyPlannerUtils. getUpdatedTime writes a last-update line naming yesterday, today or a short
 * date, followed by the clock time.
 */
package de.torvatec.android.mcv.wear.tools;

import android.content.Context;

import com.calvoto.remote.R;

import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.mcv.wear.common.VehicleInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Utility class that handles creation of timer strings.
 */
public class TimerUtil {
    /**
     * Patterns for the 24-hour clock, the 12-hour clock without marker, and the AM/PM marker
     * alone, fixed to the default locale read when the class loads.
     */
    public static final DateFormat dateFormat24 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final DateFormat dateFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
    public static final DateFormat dateFormatAmPm = new SimpleDateFormat("a", Locale.getDefault());

    /**
     * Parses "hours:minutes"; for example, "07:30" gives today's date at 07:30, keeping the
     * current seconds and milliseconds. Without a colon it returns null, and non-numeric parts
     * make Integer.parseInt throw NumberFormatException.
     */
    private static Date getTime(String depTime) {
        Date date = null;

        int index = depTime.indexOf(':');
        if (index != -1) {
            int hours = Integer.parseInt(depTime.substring(0, index));
            int min = Integer.parseInt(depTime.substring(index + 1));
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hours);
            cal.set(Calendar.MINUTE, min);
            date = cal.getTime();
        }

        return date;
    }

    /**
     * Retrieves the time of a timer and corresponding information to be used in the views.
     * @param context Context to resolve strings from resources.
     * @param state State object that contains the timer information.
     * @return Class which contains the date for which the timer is to be set and a string representation of the corresponding day.
     */
    public static TimerDate getTimerTime(Context context, VehicleInfo state) {

        Date date = null;
        String day = null;

        if (state != null) {
            if (state.getChargingProfile() == null) {
                return null;
            }
            ChargingProfileData.ChargingProfile chargeplan = state.getChargingProfile();

            // check for override timer
            ChargingProfileData.ChargingProfile.OverrideTimer overrideTimer = chargeplan.getOverrideTimer();
            // An enabled override timer wins over every regular timer, whatever their start times.
            if (overrideTimer != null && overrideTimer.isTimerEnabled()) {
                date = getTime(overrideTimer.getDepartureTime());
                day = WeeklyPlannerUtils.getSeeYouString(context, overrideTimer);
            } else {
                // Keeps the timer with the smallest positive distance from now, skipping zero or
                // negative distances. For distances 7200000, -500 and 3600000, the third timer is
                // chosen.
                long minValue = Long.MAX_VALUE;
                long curTime = new GregorianCalendar().getTimeInMillis();
                ChargingProfileData.ChargingProfile.Timer nextTimer = null;

                // get the event with the next scheduled start
                List<ChargingProfileData.ChargingProfile.Timer> timers = chargeplan.getTimers();
                for (int i = 0; i < timers.size(); i++) {
                    ChargingProfileData.ChargingProfile.Timer cur = timers.get(i);
                    long timerStart = cur.getTimeDistance(curTime);
                    if (timerStart > 0 && timerStart < minValue) {
                        nextTimer = cur;
                        minValue = timerStart;
                    }
                }

                if (nextTimer != null) {
                    date = getTime(nextTimer.getDepartureTime());
                    day = WeeklyPlannerUtils.getSeeYouString(context, nextTimer);
                }
            }
        }

        TimerDate result = null;

        // A null state, no timer ahead, or a departure time without a colon all leave date null
        // and give a null result.
        if (date != null) {
            result = new TimerDate();
            result.date = date;
            result.day = day.trim();
        }

        return result;
    }

    /**
     * Result of getTimerTime: the departure time on today's date and the trimmed day label, empty
     * when days till activation is negative.
     */
    public static class TimerDate {
        public Date date;
        public String day;
    }

    /**
     * Compares calendar year and day of year only, so two times on the same day count as equal.
     */
    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * For example, a date of today at 14:05 with is24 set gives the last-update text, the today
     * text, and then "14:05".
     */
    public static String getUpdatedTime(Context context, Date date, boolean is24) {
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);

        Calendar calNow = Calendar.getInstance();
        calNow.setTimeInMillis(System.currentTimeMillis());

        // the day following the given date, to detect "yesterday" across year boundaries
        Calendar dayAfterDate = (Calendar) dateCalendar.clone();
        dayAfterDate.add(Calendar.DAY_OF_YEAR, 1);

        String result = "";
        // Only the locale of this formatter matters, since its pattern is replaced below before
        // formatting.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();

        // add the day
        // yesterday
        if (isSameDay(calNow, dayAfterDate)) {
            result = String.format("%s %s ", context.getString(R.string.SID_CE_BMWIREMOTEGEAR_STATE_LAST_UPDATE_WO_PLACEHOLDER), context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_YESTERDAY));
        }
        // today
        else if (isSameDay(calNow, dateCalendar)) {
            result = String.format("%s %s ", context.getString(R.string.SID_CE_BMWIREMOTEGEAR_STATE_LAST_UPDATE_WO_PLACEHOLDER), context.getString(R.string.SID_CE_BMWIREMOTE_DAYS_TODAY));
        }
        // all other days
        else {
            // add the date
            final int style_pattern = DateFormat.SHORT;
            final DateFormat dateFormat = DateFormat.getDateInstance(style_pattern);
            String dateStr = dateFormat.format(date);
            result = String.format("%s %s ", context.getString(R.string.SID_CE_BMWIREMOTEGEAR_STATE_LAST_UPDATE_WO_PLACEHOLDER), dateStr);
        }

        // time
        if (is24) {
            sdf.applyPattern("HH:mm");
        } else {
            sdf.applyPattern("hh:mm a");
        }

        // Lowercasing turns the 12-hour marker, for example "PM", into "pm".
        result += sdf.format(date).toLowerCase();

        return result;
    }
}
