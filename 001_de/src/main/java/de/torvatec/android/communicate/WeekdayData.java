package de.torvatec.android.communicate;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Class that holds weekdays as enum and provides a comparator between those values.
 *
 */
public class WeekdayData
{
    /**
     * enum class to hold the weekdays.
     *
     */
    public enum Weekday implements Serializable, Comparable<Weekday>
    {
        /**
         * Declared Sunday first, but weights run from Monday 1 to Sunday 7. Natural enum order
         * puts SUNDAY first; WeekdayComparator puts it last.
         */
        SUNDAY(7), MONDAY(1), TUESDAY(2), WEDNESDAY(3), THURSDAY(4), FRIDAY(5), SATURDAY(6);

        private int mWeight;

        private Weekday(final int weight)
        {
            mWeight = weight;
        }

        public int getWeight()
        {
            return mWeight;
        }
    }

    /**
     * Weekday comparator gives back the difference of two weigh.
     */
    public static class WeekdayComparator implements Serializable, Comparator<Weekday>
    {
        private static final long serialVersionUID = 7632871471737795331L;

        @Override
        public int compare(final Weekday o1, final Weekday o2)
        {
            // Weights 1 to 7 keep the subtraction from overflowing: compare(SUNDAY, MONDAY) = 7 -
            // 1 = 6.
            return o1.getWeight() - o2.getWeight();
        }
    }
}
