/*
 * Upgrades the SQLite schema in one pass. It adds a dealer POI column to vehicle and a table for
 * received push messages. It replaces the two local-search tables with a Poi table and a
 * PoiPhoneNumber child table, each indexed on its link column. Finally it rebuilds the allPoi view
 * over Poi, chargingstation and bikegroup. Only up does any work; the before and after hooks are
 * empty.
 */
package de.torvatec.android.communicate.sqlite.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.robotoworks.mechanoid.db.j;

/**
 * Migration : DefaultCDCommMigrationV4
 */
public class DefaultCDCommMigrationV4 extends j {

    @Override
    public void onBeforeUp(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Each execSQL throws SQLException on failure, which stops the remaining statements. No
     * transaction is opened in this method, so statements that already ran are not undone here.
     */
    @Override
    public void up(SQLiteDatabase sqLiteDatabase) {
        // No default is given, so existing vehicle rows get NULL in the new column.
        sqLiteDatabase.execSQL("alter table vehicle add column dealerPoiId integer ");
        // AUTOINCREMENT on _id means ids of deleted rows are never handed out again.
        sqLiteDatabase.execSQL("create table receivePushMsg ( "
                + "_id integer primary key autoincrement, "
                + "created integer, "
                + "silent boolean, "
                + "content text "
                + ") ");

        // There is no "if exists", so this throws unless the older table is present. Its rows are
        // not copied into Poi.
        sqLiteDatabase.execSQL("drop table localSearchPoi ");

        sqLiteDatabase.execSQL("drop table localSearchPhoneNumber ");

        // Text columns default to an empty string, type to UNDEFINED and reachability to UNKNOWN.
        // The updated column defaults to the current Unix time in seconds, through
        // strftime('%s','now').
        sqLiteDatabase.execSQL("create table Poi ( "
                + "_id integer primary key autoincrement, "
                + "localSearchId integer, "
                + "name text default \"\", "
                + "street text default \"\", "
                + "city text default \"\", "
                + "postalCode text default \"\", "
                + "country text default \"\", "
                + "website text default \"\", "
                + "lat real, "
                + "lon real, "
                + "rating real, "
                + "formattedAddress text default \"\", "
                + "type text default \"UNDEFINED\", "
                + "region text default \"\", "
                + "streetNumber text default \"\", "
                + "posX real, "
                + "posY real,  "
                + "favorite boolean, "
                + "slice integer, "
                + "level integer, "
                + "distance2car integer, "
                + "distance2current integer, "
                + "reachability text default \"UNKNOWN\", "
                + "updated integer default ( strftime ( '%s' , 'now' ) ), "
                + "vin text, "
                + "contactID text default \"\" "
                + ") ");

        // Indexing localSearchId speeds up finding the Poi row that matches a search result.
        sqLiteDatabase.execSQL("create index ix_Poi on Poi (localSearchId) ");

        // Phone numbers live in their own table, one row per number, and point back to Poi through
        // poiId.
        sqLiteDatabase.execSQL("create table PoiPhoneNumber ( "
                + "_id integer primary key autoincrement, "
                + "poiId integer, "
                + "number text, "
                + "type text "
                + ") ");

        sqLiteDatabase.execSQL("create index ix_PoiPhoneNumber on PoiPhoneNumber (poiId) ");

        // The view has to be dropped first, because create view fails when the name is taken. With
        // no "if exists", the old view must already exist.
        sqLiteDatabase.execSQL("drop view allPoi ");

        // Each source gets its own last digit in _id, so ids never collide across the union. For
        // example, row 7 becomes 71 from Poi, 72 from chargingstation and 73 from bikegroup, while
        // origID keeps 7. Columns each source lacks are filled with constants, and differing
        // columns are renamed to one shared set of names.
        sqLiteDatabase.execSQL("create view allPoi as "
                + "select (cast (_id*10+1 as integer)) as _id, _id as origID, type as type, name as name, street as street, "
                + "streetNumber as streetNumber , city as city, postalCode as postalCode, region as county, country as country, "
                + "lat as lat, lon as lon, rating as rating, formattedAddress  as formattedAddress, "
                + "distance2current as distance2current, 0 as preferredPartner, favorite as favorite, "
                + "reachability as reachability, contactID as charginstationId "
                + "from Poi "
                + "union all select (cast (_id*10+2 as integer)) as _id, _id as origID, \"CHARGING_STATION\" as type, name as name, "
                + "street as street, streetNumber as streetNumber, city as city, postalCode as postalCode, county as county, "
                + "country as country, lat as lat, lon as lon, 0 as rating, \"\" as formattedAddress, distance2current as distance2current, "
                + "preferredPartner as preferredPartner,  favorite as favorite, reachability as reachability, "
                + "charginstationId as charginstationId "
                + "from chargingstation "
                + "union all select (cast (_id*10+3 as integer)) as _id, _id as origID, \"BIKE\" as type, name as name, "
                + "street as street, \"\" as streetNumber, city as city, postalCode as postalCode, \"\" as county, country as country, "
                + "lat as lat, lon as lon, 0 as rating, \"\" as formattedAddress, distance as distance2current, canBeReturned as preferredPartner, "
                + "favorite as favorite, \"UNKNOWN\" as reachability, number as charginstationId "
                + "from bikegroup ");
    }

    @Override
    public void onAfterUp(SQLiteDatabase sqLiteDatabase) {

    }
}
