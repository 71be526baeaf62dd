/*
 * Extends the schema with bike data and a new call log: it indexes chargingstation.updatedDynamic,
 * creates the bike table and the bikegroup view over it, rebuilds allPoi with bikegroup as a third
 * source, adds callType to chargingStationsCalls and creates webCallLatLng. bikegroup is created
 * before allPoi is rebuilt to select from it, and allPoi must already exist, because it is dropped
 * without IF EXISTS.
 */
package de.torvatec.android.communicate.sqlite.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.robotoworks.mechanoid.db.j;

public class DefaultCDCommMigrationV3 extends j {

    @Override
    public void onBeforeUp(SQLiteDatabase database) {

    }

    @Override
    public void up(SQLiteDatabase database) {
        

        // Lets queries that filter or order chargingstation by updatedDynamic use an index instead
        // of a full scan.
        database.execSQL("create index ix_chargingstation_upddyn on chargingstation (updatedDynamic) ");
        
        // lat5 and lon5 are stored alongside lat and lon and serve as grouping keys for bikegroup;
        // favorite starts at 0 and the address text columns at their literal defaults.
        database.execSQL("create table bike ( "
            + "_id integer primary key autoincrement,"
            + " name text,"
            + " lat real,"
            + " lon real,"
            + " lat5 real,"
            + " lon5 real,"
            + " distance real,"
            + " number  integer,"
            + " canBeRented  boolean,"
            + " canBeReturned  boolean,"
            + " maxSlots  integer,"
            + " usedSlots  integer,"
            + " providerName  text,"
            + " created integer,"
            + " street text default \"\","
            + " city  text default \"\","
            + " postalCode text default \"\","
            + " country   text default \"\","
            + " favorite boolean default 0 ) "
        );
         
        // Collapses bikes sharing name, maxSlots, lat5 and lon5 into one row keyed by the smallest
        // _id: used counts the rows, canBeRented and canBeReturned sum their 0/1 flags, and
        // favorite is 1 only if every row is 1. A name of '-' or NULL shows number instead, since
        // NULL <> '-' is not true. lat, lon and the address columns are not aggregated, so SQLite
        // takes them from some row of the group.
        database.execSQL("create view bikegroup as select cast(min(_id) as integer) as _id, case when name <> '-' then name else number end as name," 
            + " count(*) as used, cast(sum(canBeRented) as integer) as canBeRented, cast(sum(canBeReturned) as integer) as canBeReturned,"
            + " cast(min(favorite) as integer) as favorite, maxSlots as maxSlots, cast(max(usedSlots) as integer) as usedSlots, "
            + "  lat as lat, lon as lon, street as street, city as city, postalCode as postalCode, country as country, cast(max(created) as integer) as created,"
            + " max(providerName) as providerName, cast(max(number) as integer) as number, cast(max(distance) as integer) as distance"
            + " from bike group by name, maxSlots, lat5, lon5 "
        ); 
        
       // Dropped so allPoi can be recreated with the bike branch appended.
       database.execSQL("drop view allPoi ");
       
       // bikes join the union with source 3 in the _id encoding
       database.execSQL("create view allPoi as "
           + "select (cast (_id*10+1 as integer)) as _id, _id as origID, type as type, name as name, street as street, streetNumber as streetNumber , city as city,"
           + " postalCode as postalCode, region as county, country as country, lat as lat, lon as lon, rating as rating, formattedAddress "
           + " as formattedAddress, distance2current as distance2current, 0 as preferredPartner, favorite as favorite,"
           + " reachability as reachability, \"\" as charginstationId from localSearchPoi union all select (cast (_id*10+2 as integer)) as _id, _id as origID, \"CHARGING_STATION\" as type,"
           + " name as name, street as street, streetNumber as streetNumber, city as city, postalCode as postalCode, county as county, "
           + "country as country, lat as lat, lon as lon, 0 as rating, \"\" as formattedAddress, distance2current as distance2current, "
           + "preferredPartner as preferredPartner, "
           + " favorite as favorite, reachability as reachability, charginstationId as charginstationId from chargingstation union all"
           + " select (cast (_id*10+3 as integer)) as _id, _id as origID, \"BIKE\" as type,"
           + " name as name, street as street, \"\" as streetNumber, city as city, postalCode as postalCode, \"\" as county,"
           + " country as country, lat as lat, lon as lon, 0 as rating, \"\" as formattedAddress, distance as distance2current, canBeReturned as preferredPartner,"
           + " favorite as favorite, \"UNKNOWN\" as reachability, number as charginstationId from bikegroup "
        );
        
      // Rows already in chargingStationsCalls get NULL callType, while webCallLatLng below
      // requires callType on every insert.
      database.execSQL("alter table chargingStationsCalls add column callType text ");
      
      database.execSQL("create table webCallLatLng ( "
         + "_id integer primary key autoincrement,"
         + " lat real,"
         + " lon real,"
         + " distance2current integer,"
         + " requested integer,"
         + " callType text not null ) "
      );        

        }



    @Override
    public void onAfterUp(SQLiteDatabase database) {
    }

}
