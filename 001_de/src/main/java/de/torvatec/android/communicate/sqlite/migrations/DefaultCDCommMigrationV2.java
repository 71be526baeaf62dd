/*
 * Redefines the allPoi view by dropping it and recreating it with the same select that
 * DefaultCDCommMigrationV1.up leaves in place, touching no tables. The drop has no IF EXISTS, so
 * up throws SQLException if allPoi is missing.
 */
package de.torvatec.android.communicate.sqlite.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.robotoworks.mechanoid.db.j;

public class DefaultCDCommMigrationV2 extends j {

    @Override
    public void onBeforeUp(SQLiteDatabase database) {

    }

    @Override
    public void up(SQLiteDatabase database) {
        

       // Dropping first is required because SQLite cannot replace an existing view in place.
       database.execSQL("drop view allPoi ");
       
        // Row 4 of localSearchPoi becomes _id 41 and row 4 of chargingstation becomes 42, so the
        // two sources never collide in the union.
        database.execSQL("create view allPoi as "
            + "select (cast (_id*10+1 as integer)) as _id, _id as origID, type as type, name as name, street as street, streetNumber as streetNumber , city as city,"
            + " postalCode as postalCode, region as county, country as country, lat as lat, lon as lon, rating as rating, formattedAddress "
            + " as formattedAddress, distance2current as distance2current, 0 as preferredPartner, favorite as favorite,"
            + " reachability as reachability, \"\" as charginstationId from localSearchPoi union all select (cast (_id*10+2 as integer)) as _id, _id as origID, \"CHARGING_STATION\" as type,"
            + " name as name, street as street, streetNumber as streetNumber, city as city, postalCode as postalCode, county as county, "
            + "country as country, lat as lat, lon as lon, 0 as rating, \"\" as formattedAddress, distance2current as distance2current, "
            + "preferredPartner as preferredPartner, "
            + " favorite as favorite, reachability as reachability, charginstationId as charginstationId from chargingstation "
         );

        }



    @Override
    public void onAfterUp(SQLiteDatabase database) {
    }
}
