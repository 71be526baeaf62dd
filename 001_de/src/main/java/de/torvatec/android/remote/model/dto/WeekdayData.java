/*
 * Defines weekdays with a Monday-first weight from 1 to 7. It provides a lookup from weight back
 * to a constant, a mapping to java.util.Calendar day constants, and a comparator that sorts by
 * weight.
 */
package de.torvatec.android.remote.model.dto;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;

public class WeekdayData
{
	/**
	 * Enum to use for the weekday.
	 * @see WeekdayComparator
	 */
	public enum Weekday implements Serializable, Comparable<Weekday>
	{
		/**
		 * Weights run from MONDAY=1 to SUNDAY=7. They differ from ordinal order, which starts at
		 * SUNDAY, and from Calendar values: MONDAY has weight 1, but Calendar.MONDAY is 2.
		 */
		SUNDAY(7), MONDAY(1), TUESDAY(2), WEDNESDAY(3), THURSDAY(4), FRIDAY(5), SATURDAY(6);

		private int mWeight;

		Weekday(int weight)
		{
			mWeight = weight;
		}

		public int getWeight()
		{
			return mWeight;
		}

		/**
		 * Every constant has a case, so no real constant ever gets the initial -1.
		 */
		public int getCalendarWeekday()
		{
			int dayOfWeek = -1;
			switch (this)
			{
				case MONDAY:
					dayOfWeek = Calendar.MONDAY;
					break;
				case TUESDAY:
					dayOfWeek = Calendar.TUESDAY;
					break;
				case WEDNESDAY:
					dayOfWeek = Calendar.WEDNESDAY;
					break;
				case THURSDAY:
					dayOfWeek = Calendar.THURSDAY;
					break;
				case FRIDAY:
					dayOfWeek = Calendar.FRIDAY;
					break;
				case SATURDAY:
					dayOfWeek = Calendar.SATURDAY;
					break;
				case SUNDAY:
					dayOfWeek = Calendar.SUNDAY;
					break;
				default:
					break;
			}
			return dayOfWeek;
		}

		/**
		 * Looks up by weight, not by Calendar value. valueOf(1) returns MONDAY, and any number
		 * outside 1..7 returns null.
		 */
		public static Weekday valueOf(int dayOfWeek)
		{
			for (Weekday weekday : Weekday.values())
			{
				if (weekday.getWeight() == dayOfWeek)
				{
					return weekday;
				}
			}
			return null;
		}
	}


	/**
	 * Comparator for weekdays.
	 */
	public static class WeekdayComparator implements Serializable, Comparator<Weekday>
	{
		private static final long serialVersionUID = 7632871471737795331L;

		@Override
		public int compare(Weekday o1, Weekday o2)
		{
			// Weights lie in 1..7, so the subtraction cannot overflow. compare(SUNDAY, MONDAY) is
			// 7 - 1 = 6, which places Sunday last. Null arguments throw NullPointerException.
			return o1.getWeight() - o2.getWeight();
		}
	}
}
