/*
 * Checks the database open helper on both of its paths: creating a fresh database at the latest
 * version, and upgrading one built by migrations V1 to V3. The fresh test inserts a charging
 * station with a connector to exercise the derived chargingSmall and allPoi views. The upgrade
 * test seeds the old localSearch tables, lets the provider open the database, and checks that only
 * the favorite and its phone number reach Poi and PoiPhoneNumber.
 */
package de.torvatec.android.communicate.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV1;
import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV2;
import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CDCommOpenHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the first column of the query's first row as a long.
     */
    private static long count(SQLiteDatabase db, String sql) {
        return DatabaseUtils.longForQuery(db, sql, null);
    }

    @Test
    public void freshDatabaseHasTheSchemaOfTheLatestVersion() {
        SQLiteDatabase db = new CDCommOpenHelper(context).getWritableDatabase();
        assertEquals(AbstractCDCommOpenHelper.VERSION, db.getVersion());
        assertEquals(2, count(db, "select count(*) from sqlite_master where type = 'table' and name in ('Wearables', 'Poi')"));
        // A fresh database must no longer contain the old localSearchPoi table.
        assertEquals(0, count(db, "select count(*) from sqlite_master where name = 'localSearchPoi'"));
        db.execSQL("insert into chargingstation (charginstationId, name, favoriteDate) values (42, 'CS', 5)");
        db.execSQL("insert into chargingConnector (charginstationId, type) values (42, 'CHADEMO')");
        // A CHADEMO connector on station 42 is expected to set isChademo to 1 in the view.
        assertEquals(1, count(db, "select isChademo from chargingSmall where charginstationId = 42"));
        // The station's favoriteDate, 5, is expected to appear in allPoi under type
        // CHARGING_STATION.
        assertEquals(5, count(db, "select favoriteDate from allPoi where type = 'CHARGING_STATION'"));
        db.close();
    }

    @Test
    public void upgradeFromVersion3KeepsFavoritePoisAndTheirPhoneNumbers() {
        // Built under the same file name the helper uses, so the helper opens this old database
        // instead of creating a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("CDCommDB.db"), null);
        new DefaultCDCommMigrationV1().up(old);
        new DefaultCDCommMigrationV2().up(old);
        new DefaultCDCommMigrationV3().up(old);
        // Version 3 makes the helper run only the upgrades that follow V3.
        old.setVersion(3);
        // Row 7 is a favorite and row 8 is not; each gets one phone number below.
        old.execSQL("insert into localSearchPoi (_id, name, lat, favorite) values (7, 'Fav', 48.1, 1)");
        old.execSQL("insert into localSearchPoi (_id, name, lat, favorite) values (8, 'Other', 11.5, 0)");
        old.execSQL("insert into localSearchPhoneNumber (localSearchPoiId, number, type) values (7, '+49 89 1', 'WORK')");
        old.execSQL("insert into localSearchPhoneNumber (localSearchPoiId, number, type) values (8, '+49 89 2', 'WORK')");
        old.close();

        Mechanoid.init(context);
        // Starting the provider opens the database, so the upgrade has run before the queries that
        // follow.
        Mechanoid.b().acquireContentProviderClient(CDCommContract.CONTENT_AUTHORITY).close();
        List<PoiRecord> pois = SQuery.c().a(CDCommContract.Poi.CONTENT_URI);
        // Only the favorite, 7, is expected to survive, and the later count shows only its phone
        // number did too.
        assertEquals(1, pois.size());
        PoiRecord fav = pois.get(0);
        assertEquals("Fav", fav.getName());
        assertEquals(48.1, fav.getLat(), 1e-9);
        assertTrue(fav.getFavorite());
        PoiPhoneNumberRecord phone = SQuery.c().a("poiId", " = ", fav.getId()).b(CDCommContract.PoiPhoneNumber.CONTENT_URI);
        assertEquals("+49 89 1", phone.getNumber());
        assertEquals(1, SQuery.c().d(CDCommContract.PoiPhoneNumber.CONTENT_URI));

        WearablesRecord watch = new WearablesRecord();
        watch.setName("watch");
        watch.save();
        assertEquals(1, SQuery.c().a("name", " = ", "watch").d(CDCommContract.Wearables.CONTENT_URI));
        SQLiteDatabase db = CDCommOpenHelper.database;
        assertEquals(AbstractCDCommOpenHelper.VERSION, db.getVersion());
        // After the upgrade no vehicle row may still reference a dealer POI.
        assertEquals(0, count(db, "select count(*) from vehicle where dealerPoiId is not null"));
    }
}
