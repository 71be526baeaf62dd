/*
 * Tests the content provider and the record and query helpers on a Robolectric application. Each
 * test saves PoiRecord rows through the provider and checks them with SQuery. It covers lookups,
 * counts and aggregates, which changes notify observers of the allPoi view, and the trim of
 * non-favorite rows that CDCommunication.init carries out when it starts.
 */
package de.torvatec.android.communicate.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.net.Uri;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.CDCommunication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CDCommContentProviderTest {

    @Before
    public void setUp() {
        // Mechanoid must be set up on the test application before any record is saved or read.
        Mechanoid.init(RuntimeEnvironment.getApplication());
        // a device starts the app's providers before any other code runs; Robolectric on first use
        Mechanoid.b().acquireContentProviderClient(CDCommContract.CONTENT_AUTHORITY).close();
    }

    /**
     * Saves a row whose type is always FRIEND, so rows differ only by name, level and favorite.
     * The returned record carries the id set on save, which the first test asserts is positive.
     */
    private static PoiRecord poi(String name, long level, boolean favorite) {
        PoiRecord poi = new PoiRecord();
        poi.setName(name);
        poi.setLevel(level);
        poi.setFavorite(favorite);
        poi.setType("FRIEND");
        poi.save();
        return poi;
    }

    private static List<String> names(List<PoiRecord> pois) {
        List<String> names = new ArrayList<String>();
        for (PoiRecord poi : pois) {
            names.add(poi.getName());
        }
        return names;
    }

    @Test
    public void recordIsSavedReadBackAndUpdatedThroughTheProvider() {
        PoiRecord saved = poi("Home", 3, true);
        assertTrue(saved.getId() > 0);

        PoiRecord read = SQuery.c().a("name", " = ", "Home").b(CDCommContract.Poi.CONTENT_URI);
        assertEquals(saved.getId(), read.getId());
        assertEquals(3, read.getLevel());
        assertTrue(read.getFavorite());
        assertEquals("FRIEND", read.getType());

        read.setLevel(5);
        // The false flag is the variant that, as the notification test shows, sends no change
        // notification.
        read.save(false);
        saved.reload();
        assertEquals(5, saved.getLevel());
        // The allPoi view is expected to expose this row once, with the table's id in origID.
        assertEquals(1, SQuery.c().a("origID", " = ", saved.getId()).d(CDCommContract.AllPoi.CONTENT_URI));

        // Deleting by _id must report one row removed, after which get finds nothing.
        assertEquals(1, CDCommContract.Poi.delete("_id = ?", new String[]{String.valueOf(saved.getId())}));
        assertNull(PoiRecord.get(saved.getId()));
    }

    @Test
    public void querySelectsByEqualityInOrAndOrdersRows() {
        // Rows: a level 1 favorite, b level 7, c level 4 favorite, d level 9 favorite; the counts
        // below follow from these.
        poi("a", 1, true);
        poi("b", 7, false);
        poi("c", 4, true);
        poi("d", 9, true);
        Uri uri = CDCommContract.Poi.CONTENT_URI;

        // a, c and d are favorites, giving 3; with level above 2 as well, c (4) and d (9) give 2.
        assertEquals(3, SQuery.c().a("favorite", " = ", true).d(uri));
        assertEquals(2, SQuery.c().a("favorite", " = ", true).a("level", " > ", 2).d(uri));
        // Of b, c and x only b and c exist, giving 2; the next line, name a or level at least 7,
        // matches a, b and d for 3.
        assertEquals(2, SQuery.c().a("name in ('b','c','x')").d(uri));
        assertEquals(3, SQuery.c().a("name", " = ", "a").d().a("level", " >= ", 7).d(uri));
        SQuery oneOrNine = SQuery.c().a("level", " = ", 1).d().a("level", " = ", 9);
        // Level 1 or 9 matches a and d, and name not d leaves only a.
        assertEquals(1, SQuery.c().a("name", " != ", "d").a(oneOrNine).d(uri));
        assertTrue(SQuery.c().a("name", " = ", "d").e(uri));
        // Comparing against a null name is expected to match no row.
        assertFalse(SQuery.c().a("name", " = ", (String) null).e(uri));

        // Below level 9, ordered by level descending, b (7) comes first ahead of c (4) and a (1).
        PoiRecord highest = SQuery.newQuery().expr("level", " < ", 9).selectFirst(uri, "level desc");
        assertEquals("b", highest.getName());
        assertEquals(9, SQuery.c().b(uri, "level", "level desc"));
        // Favorite levels 1 + 4 + 9 sum to 14.
        assertEquals(14, SQuery.c().a("favorite", " = ", 1).c(uri, "sum(level)"));

        // a and c have level below 5, giving 2; afterwards only b and d remain in the listing.
        assertEquals(2, SQuery.c().a("level", " < ", 5).a(uri, false));
        List<PoiRecord> left = SQuery.c().a(uri);
        assertEquals(Arrays.asList("b", "d"), names(left));
    }

    @Test
    public void changesNotifyTheTableAndItsViewsUnlessAskedNotTo() {
        final List<Uri> changed = new ArrayList<Uri>();
        // With a null handler, onChange runs directly on the notifying thread, so the list can be
        // checked right after each change without idling the looper.
        ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changed.add(uri);
            }
        };
        // Registered on the view's URI with descendants: saves to the Poi table are expected to
        // reach observers of the view.
        Mechanoid.b().registerContentObserver(CDCommContract.AllPoi.CONTENT_URI, true, observer);

        PoiRecord poi = poi("x", 1, false);
        // A new save must send exactly one notification.
        assertEquals(1, changed.size());

        poi.setLevel(2);
        poi.save(false);
        CDCommContract.Poi.newBuilder().setLevel(3).update(SQuery.c().a("name", " = ", "x"), false);
        // Neither the save nor the update with false may notify, yet the next line confirms the
        // update still wrote level 3.
        assertEquals(1, changed.size());
        assertEquals(3, PoiRecord.get(poi.getId()).getLevel());
    }

    @Test
    public void theAppStartTrimsTheLocalSearchCacheToTheNewestResults() throws Exception {
        Uri uri = CDCommContract.Poi.CONTENT_URI;
        // 2300 non-favorite rows whose updated runs 1 to 2300, so the newest row has updated 2300.
        ContentValues[] results = new ContentValues[2300];
        for (int i = 0; i < results.length; i++) {
            results[i] = new ContentValues();
            results[i].put("name", "result " + (i + 1));
            results[i].put("favorite", false);
            results[i].put("updated", i + 1);
        }
        Mechanoid.b().bulkInsert(uri, results);
        // Clears the static singleton by reflection so init repeats its start-up work inside this
        // test.
        Field instance = CDCommunication.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        CDCommunication.init(RuntimeEnvironment.getApplication());

        // 2300 − 2222 = 78: the 78 oldest rows (updated 1 to 78) must be gone, so 78 is absent
        // while the newest, 2300, stays.
        assertEquals(2222, SQuery.c().a("favorite", " = ", false).d(uri));
        assertTrue(SQuery.c().a("updated", " = ", 2300).e(uri));
        assertFalse(SQuery.c().a("updated", " = ", 78).e(uri));
    }
}
