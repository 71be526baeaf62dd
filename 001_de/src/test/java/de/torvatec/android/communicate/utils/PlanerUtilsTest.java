/*
 * Checks PlanerUtils time formatting under the 12- and 24-hour setting written through
 * Settings.System, and the inputs that give no result.
 */
package de.torvatec.android.communicate.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlanerUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void plannerTimeFollowsTheDevicesClockFormat() {
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        // In 24-hour mode the hour is zero-padded, and a trailing space stands where the AM/PM
        // marker goes.
        assertEquals("07:05 ", PlanerUtils.getTimeLocalFormat(context, "7:05"));
        assertEquals("13:30 ", PlanerUtils.getTimeLocalFormat(context, "13:30"));

        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        // 13:30 becomes 01:30 PM, and noon is expected as 12:00 PM, not AM.
        assertEquals("01:30 PM", PlanerUtils.getTimeLocalFormat(context, "13:30"));
        assertEquals("12:00 PM", PlanerUtils.getTimeLocalFormat(context, "12:00"));
        assertEquals("09:15 AM", PlanerUtils.getTimeLocalFormat(context, "09:15"));
    }

    @Test
    public void timeWithoutSeparatorGivesNoText() {
        // Without a colon the text is empty, and a null time gives -1 minutes.
        assertEquals("", PlanerUtils.getTimeLocalFormat(context, "0930"));
        assertEquals(-1, PlanerUtils.getTimeMinutes(null));
    }
}
