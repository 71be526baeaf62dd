/*
 * Copies rows out in onBeforeUp and writes them back in onAfterUp. CDCommOpenHelper.pois and
 * poiNrs hold the rows in between, so onBeforeUp must run first; both lists are set to null once
 * written.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV4;

import java.util.ArrayList;

/**
 * Migration to version 4: localSearchPoi and localSearchPhoneNumber become Poi and PoiPhoneNumber;
 * the favorite POIs and their phone numbers are kept across the change.
 */
class MigrationV4 extends DefaultCDCommMigrationV4 {

    MigrationV4(CDCommOpenHelper helper) {
    }

    @Override
    public void onBeforeUp(SQLiteDatabase db) {
        CDCommOpenHelper.pois = read(db, "select * from localSearchPoi where favorite = 1");
        // The join keeps only numbers whose POI is a favorite.
        CDCommOpenHelper.poiNrs = read(db, "select N.* from localSearchPhoneNumber N join localSearchPoi P "
                + "on N.localSearchPoiId = P._id where P.favorite = 1");
    }

    @Override
    public void onAfterUp(SQLiteDatabase db) {
        for (ContentValues poi : CDCommOpenHelper.pois) {
            // The old _id is dropped so that Poi assigns a new one, while the saved old id still
            // links the numbers. For example, if old POI 7 is inserted as row 1, numbers with
            // localSearchPoiId 7 get poiId 1, with only number and type copied.
            Long oldId = poi.getAsLong("_id");
            poi.remove("_id");
            long poiId = db.insert("Poi", null, poi);
            for (ContentValues nr : CDCommOpenHelper.poiNrs) {
                if (oldId.equals(nr.getAsLong("localSearchPoiId"))) {
                    ContentValues phone = new ContentValues();
                    phone.put("poiId", poiId);
                    phone.put("number", nr.getAsString("number"));
                    phone.put("type", nr.getAsString("type"));
                    db.insert("PoiPhoneNumber", null, phone);
                }
            }
        }
        CDCommOpenHelper.pois = null;
        CDCommOpenHelper.poiNrs = null;
    }

    /**
     * Copies every row of the query into ContentValues. An empty result gives an empty list, and
     * the cursor is closed even if copying throws.
     */
    private static ArrayList<ContentValues> read(SQLiteDatabase db, String sql) {
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        Cursor c = db.rawQuery(sql, null);
        try {
            while (c.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                rows.add(values);
            }
        } finally {
            c.close();
        }
        return rows;
    }
}
