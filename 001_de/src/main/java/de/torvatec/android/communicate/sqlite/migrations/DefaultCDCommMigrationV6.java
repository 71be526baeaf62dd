/*
 * Adds a favoriteDate column, with default 0, to both Poi and chargingstation. It then rebuilds
 * the allPoi view so that all three sources expose it next to favorite. The id scheme and column
 * mapping of the view stay the same.
 */
package de.torvatec.android.communicate.sqlite.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.robotoworks.mechanoid.db.j;

/**
 * Migration : DefaultCDCommMigrationV6 Android + Wear: POI provider - add
 * FavoriteDate for Poi and Chargepoint table
 */
public class DefaultCDCommMigrationV6 extends j {

  @Override public void onBeforeUp(SQLiteDatabase sqLiteDatabase) {

  }

  @Override public void up(SQLiteDatabase sqLiteDatabase) {
    // Because of the default, every existing Poi row reads 0 until a favorite date is written.
    sqLiteDatabase.execSQL("alter table Poi add column favoriteDate integer default 0 ");
    // This gets the same default as Poi, so both sources start at 0 for rows that already exist.
    sqLiteDatabase.execSQL("alter table chargingstation add column favoriteDate integer default 0 ");
    // Dropping first is required because the view is recreated under the same name. It throws if
    // allPoi is absent.
    sqLiteDatabase.execSQL("drop view allPoi ");
    // Union all needs the same number of columns in each select, so favoriteDate is added at the
    // same position in all three. Result column names come from the first select. bikegroup has no
    // such column, so it supplies 0 cast to integer, which keeps the column's values integers
    // across the union.
    sqLiteDatabase.execSQL(
      "create view allPoi as " + "select (cast (_id*10+1 as integer)) as _id, _id as origID, type as type, name as name, street as street, "
        + "streetNumber as streetNumber , city as city, postalCode as postalCode, region as county, country as country, "
        + "lat as lat, lon as lon, rating as rating, formattedAddress  as formattedAddress, "
        + "distance2current as distance2current, 0 as preferredPartner, favorite as favorite, favoriteDate as favoriteDate, "
        + "reachability as reachability, contactID as charginstationId "
        + "from Poi " + "union all select (cast (_id*10+2 as integer)) as _id, _id as origID, \"CHARGING_STATION\" as type, name as name, "
        + "street as street, streetNumber as streetNumber, city as city, postalCode as postalCode, county as county, "
        + "country as country, lat as lat, lon as lon, 0 as rating, \"\" as formattedAddress, distance2current as distance2current, "
        + "preferredPartner as preferredPartner,  favorite as favorite, favoriteDate as favoriteDate, reachability as reachability, "
        + "charginstationId as charginstationId "
        + "from chargingstation " + "union all select (cast (_id*10+3 as integer)) as _id, _id as origID, \"BIKE\" as type, name as name, "
        + "street as street, \"\" as streetNumber, city as city, postalCode as postalCode, \"\" as county, country as country, "
        + "lat as lat, lon as lon, 0 as rating, \"\" as formattedAddress, distance as distance2current, "
        + "canBeReturned as preferredPartner, favorite as favorite, (cast (0 as integer)) as favoriteDate, "
        + "\"UNKNOWN\" as reachability, number as charginstationId " + "from bikegroup ");
  }

  @Override public void onAfterUp(SQLiteDatabase sqLiteDatabase) {

  }
}
