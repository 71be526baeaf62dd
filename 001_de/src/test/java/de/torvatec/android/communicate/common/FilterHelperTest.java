/*
 * Fills the charging-station tables through Mechanoid records, sets filter preferences, and reads
 * back which station ids FilterHelper's queries select. ids concatenates the ids of matching rows
 * in cursor order, so "12" means stations 1 and 2. Mechanoid.init runs before any record is saved.
 */
package de.torvatec.android.communicate.common;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.prefs.CSFilterPreferences;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.ChargingConnectorRecord;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterHelperTest {

    /**
     * Each station gets exactly one connector with the given plug type, linked by the station id.
     */
    private static void station(long id, boolean free, String availability, String plug) {
        ChargingstationRecord station = new ChargingstationRecord();
        station.setCharginstationId(id);
        station.setFreeCharge(free);
        station.setAvailability(availability);
        station.save();
        ChargingConnectorRecord connector = new ChargingConnectorRecord();
        connector.setCharginstationId(id);
        connector.setType(plug);
        connector.save();
    }

    private static String ids(SQuery filter) {
        Cursor c = SQuery.c().a(filter).a(CDCommContract.Chargingstation.CONTENT_URI, new String[]{"charginstationId"});
        StringBuilder ids = new StringBuilder();
        while (c.moveToNext()) {
            ids.append(c.getLong(0));
        }
        c.close();
        return ids.toString();
    }

    @Test
    public void activeFilterSelectsByStaticDataAndAvailabilityOnlyWhenDynamicDataCounts() {
        Mechanoid.init(RuntimeEnvironment.getApplication());
        // Station 1 passes every filter; 2 is occupied, 3 is not free, and 4 has a plug outside
        // the list.
        station(1, true, "AVAILABLE", "TYPE_2");
        station(2, true, "OCCUPIED", "TYPE_2");
        station(3, false, "AVAILABLE", "TYPE_2");
        station(4, true, "AVAILABLE", "CHADEMO");
        CSFilterPreferences.getInstance().edit().putFilterActiv(true).putFilterFree(true).putFilterAvailable(true)
                .putFilterConnectors("TYPE_2,TYPE_1").commit();
        // With free, available and TYPE_2 or TYPE_1 all required, only station 1 remains.
        assertEquals("1", ids(FilterHelper.getCSFilter()));
        // Without the availability condition, occupied station 2 comes back, while 3 and 4 stay
        // out for price and plug.
        assertEquals("12", ids(FilterHelper.getCSFilterExcludeDynamicUnrequested()));

        CSFilterPreferences.getInstance().edit().putFilterActiv(false).commit();
        // With the filter switched off, all four stations come back in id order.
        assertEquals("1234", ids(FilterHelper.getCSFilter()));
    }
}
