package de.torvatec.android.communicate.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.DateFormatSymbols;

/**
 * Time formatting helpers for the planer.
 */
public class PlanerUtils {

  private static final String TIME_SEPARATOR = ":";

  /**
   * Pads to two digits, so 5 becomes "05" and 12 stays "12".
   */
  private static String formatTime(int timeComponent) {

    String result = "";
    if (timeComponent < 10) {
      result += "0";
    }
    result += timeComponent;
    return result;
  }

  // parses string of format HH:MM into local format (12:10) or empty string, if input has no separator.
  public static String getTimeLocalFormat(Context context, String time) {
    String result = "";
    String amPmMarker = "";
    int hours = getTimeHours(time);

    if (hours != -1) {
      if (!DateFormat.is24HourFormat(context)) {
        // 12 hour clock, we want to indicate AM/PM in this case
        DateFormatSymbols symbols = new DateFormatSymbols();
        // 13:05 gives "01:05 PM" and 12:10 stays "12:10 PM". Hours below 12 keep their value and
        // get the AM marker.
        if (hours >= 12) {
          if (hours > 12) {
            hours -= 12;
          }
          amPmMarker = symbols.getAmPmStrings()[1]; // "PM"
        } else {
          amPmMarker = symbols.getAmPmStrings()[0]; // "AM" (or locale equivalent)
        }
      }
      result = formatTime(hours) + TIME_SEPARATOR + formatTime(getTimeMinutes(time)) + " " + amPmMarker;
    }

    return result;
  }

  /**
   * Returns -1 for null or for input without a colon. A non-numeric hour part throws
   * NumberFormatException.
   */
  public static int getTimeHours(String time) {
    int hours = -1;
    if ((time != null) && time.contains(TIME_SEPARATOR)) {
      hours = Integer.parseInt(time.split(TIME_SEPARATOR)[0].trim());
    }
    return hours;
  }

  /**
   * The input needs a value after the colon, or indexing the split result fails.
   */
  public static int getTimeMinutes(String time) {
    int minutes = -1;
    if ((time != null) && time.contains(TIME_SEPARATOR)) {
      minutes = Integer.parseInt(time.split(TIME_SEPARATOR)[1].trim());
    }
    return minutes;
  }

}
