/*
 * Lists the seven weekdays, each with a weight, plus a comparator that orders them by weight, so
 * Monday (1) comes first and Sunday (7) last.
 */
package de.torvatec.android.communicate.sqlite;

import java.io.Serializable;
import java.util.Comparator;

public class WeekdayData
{
    public enum Weekday implements Serializable, Comparable<Weekday>
    {
        SUNDAY( 7 ), MONDAY( 1 ), TUESDAY( 2 ), WEDNESDAY( 3 ), THURSDAY( 4 ), FRIDAY( 5 ), SATURDAY( 6 );

        private int mWeight;

        Weekday( int weight )
        {
            mWeight = weight;
        }

        public int getWeight()
        {
            return mWeight;
        }
    }

    public static class WeekdayComparator implements Serializable, Comparator<Weekday>
    {

        private static final long serialVersionUID = 7632871471737795331L;

        @Override
        public int compare( Weekday origin, Weekday dest )
        {
            // Weights lie in 1..7, so the difference cannot overflow; for example, compare(SUNDAY,
            // MONDAY) = 7 - 1 = 6.
            return origin.getWeight() - dest.getWeight();
        }
    }
}
