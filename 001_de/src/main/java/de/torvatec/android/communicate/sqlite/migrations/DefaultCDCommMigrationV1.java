/*
 * Builds the whole initial SQLite schema inside up by running DDL statements in a fixed order,
 * tables first and then the indexes and views that read them. Some objects are reshaped within the
 * same call: allPoi is created, dropped and recreated, chargingFilter is created and later
 * dropped, and chargingConnector gains a label column before the views that group on it. No
 * statement uses IF NOT EXISTS, so running up against a database that already holds any of these
 * names throws SQLException at the first clash. The before and after hooks are empty.
 */
package de.torvatec.android.communicate.sqlite.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.robotoworks.mechanoid.db.j;

public class DefaultCDCommMigrationV1 extends j {

    /**
     * Left empty; all schema work happens in up.
     */
    @Override
    public void onBeforeUp(SQLiteDatabase database) {

    }

    @Override
    public void up(SQLiteDatabase database) {
        
        // requestID and operationName are the only required columns; startTime, endTime and state
        // stay NULL unless an insert supplies them, and dataIn and dataOut are plain text.
        database.execSQL("create table operationLog ( "
            + "_id integer primary key autoincrement,"
            + " requestID integer not null,"
            + " operationName text not null,"
            + " startTime integer,"
            + " endTime integer,"
            + " dataIn text,"
            + " dataOut text,"
            + " state integer ) "
        );
        
        // Text fields with a default get that literal instead of NULL when an insert omits them,
        // pinHash and valid_till start at 0, and requested defaults to the insert time in Unix
        // epoch seconds: strftime('%s','now') returns text, which the integer column's affinity
        // stores as a number.
        database.execSQL("create table login ( "
            + "_id integer primary key autoincrement,"
            + " access_token text,"
            + " token_type text,"
            + " expires_in integer,"
            + " refresh_token text,"
            + " code integer,"
            + " error text default \"\","
            + " error_description text default \"\","
            + " scope text default \"\","
            + " gcid text default \"\","
            + " pinHash integer default 0,"
            + " requested integer default ( strftime ( '%s' , 'now' ) ),"
            + " valid_till integer default 0 ) "
        );
        
        // Rows are keyed by the autoincrement _id, not by vin, and vin has no unique constraint,
        // so nothing here stops two rows sharing a vin. Columns declared boolean get SQLite
        // NUMERIC affinity and hold 0 or 1; selected starts at 0 and changedRESTVehicle at the
        // insert time in epoch seconds.
        database.execSQL("create table vehicle ( "
            + "_id integer primary key autoincrement,"
            + " vin text,"
            + " model text,"
            + " bodytype text,"
            + " driveTrain text,"
            + " color text,"
            + " colorCode text,"
            + " brand text,"
            + " licensePlate text,"
            + " yearOfConstruction integer,"
            + " statisticsCommunityEnabled  boolean,"
            + " statisticsAvailable boolean,"
            + " dcPossible boolean,"
            + " hub text,"
            + " hasAlarmSystem boolean,"
            + " vehicleFinder text,"
            + " hornBlow text,"
            + " lightFlash text,"
            + " doorLock text,"
            + " doorUnlock text,"
            + " climateControl text,"
            + " climateNow text,"
            + " chargingControl text,"
            + " chargeNow text,"
            + " sendPoi text,"
            + " rangeMap text,"
            + " lastDestinations text,"
            + " intermodalRouting text,"
            + " climateFunction text,"
            + " onlineSearchMode text, "
            + " selected boolean default 0,"
            + " changedRESTVehicle integer default ( strftime ( '%s' , 'now' ) ) ) "
        );
                
        // Passes the vehicle columns through and adds isConventional: a driveTrain in the three
        // listed values gives 1, any other non-null driveTrain gives 0, and a NULL driveTrain
        // gives NULL, because IN with a NULL left operand is NULL. As a view without triggers it
        // reflects vehicle rows live and cannot be written to.
        database.execSQL("create view vehicleExt as"
            + " select "
            + "_id as _id,"
            + " vin as vin,"
            + " model as model,"
            + " bodytype as bodytypet,"
            + " driveTrain as driveTrain,"
            + " color as color,"
            + " colorCode as colorCode,"
            + " brand as brand,"
            + " licensePlate as licensePlate,"
            + " yearOfConstruction as yearOfConstruction,"
            + " statisticsCommunityEnabled as statisticsCommunityEnabled,"
            + " statisticsAvailable as statisticsAvailable," 
            + " dcPossible as dcPossible,"
            + " hub as hub,"
            + " hasAlarmSystem as hasAlarmSystem,"
            + " vehicleFinder as vehicleFinder,"
            + " hornBlow as hornBlow,"
            + " lightFlash as lightFlash,"
            + " doorLock as doorLock,"
            + " doorUnlock as doorUnlock,"
            + " climateControl as climateControl,"
            + " climateNow as climateNow,"
            + " chargingControl as chargingControl,"
            + " chargeNow as chargeNow,"
            + " sendPoi as sendPoi,"
            + " rangeMap as rangeMap,"
            + " lastDestinations as lastDestinations,"
            + " intermodalRouting as intermodalRouting,"
            + " climateFunction as climateFunction,"
            + " onlineSearchMode as onlineSearchMode, "
            + " selected as selected,"
            + " changedRESTVehicle as changedRESTVehicle,"
            + " driveTrain in ('CONV_OTTO','CONV_DIESEL','CONV_PETROL') as isConventional"
            + " from vehicle ");
        
        
        // Status rows are keyed by _id with vin as an unconstrained text column, so whether a vin
        // has one row or many is up to the writers. Range values come in pairs, a plain column and
        // an Mls column, all integers; text states default to their literal instead of NULL, and
        // changedRESTStatus records the insert time in epoch seconds.
        database.execSQL( "create table vehicleStatus ( "
            + "_id integer primary key autoincrement,"
            + " vin text,"
            + " doorDriverFront text default \"\","
            + " doorDriverRear text default \"\","
            + " doorPassengerFront text default \"\","
            + " doorPassengerRear text default \"\","
            + " hood text default \"\","
            + " trunk text default \"\","
            + " windowDriverFront text default \"\","
            + " windowDriverRear text default \"\","
            + " windowPassengerFront text default \"\","
            + " windowPassengerRear text default \"\","
            + " sunroof text default \"\","
            + " doorLockState text default \"\","
            + " parkingLight text default \"\","
            + " positionLight text default \"\","
            + " mileage integer,"
            + " remainingFuel integer,"
            + " maxFuel integer,"
            + " remainingRangeFuel integer,"
            + " remainingRangeFuelMls integer,"
            + " maxRangeFuel integer,"
            + " maxRangeFuelMls integer,"
            + " remainingRangeElectric integer,"
            + " remainingRangeElectricMls integer,"
            + " maxRangeElectric integer,"
            + " maxRangeElectricMls integer,"
            + " connectionStatus text default \"\","
            + " chargingStatus text default \"\","
            + " chargingTimeRemaining integer,"
            + " chargingLevelHv integer,"
            + " lastChargingEndReason text default \"\","
            + " lastChargingEndResult text default \"\","
            + " updateTime integer,"
            + " updateReason text default \"\","
            + " batteryTemperature integer,"
            + " insideTemperature integer,"
            + " outsideTemperature integer,"
            + " rearWindow text default \"\","
            + " convertibleRoofState text default \"\", "
            + " changedRESTStatus integer default ( strftime ( '%s' , 'now' ) ) ) ");
        
        // cbsDueDate is stored as text, so ordering or comparing by it is a string comparison, not
        // date arithmetic; cbsRemainingMileage has no default and stays NULL when omitted.
        database.execSQL("create table cbsData ( "
            + "_id integer primary key autoincrement,"
            + " vin text,"
            + " cbsType text default \"\","
            + " cbsState text default \"\","
            + " cbsRemainingMileage integer,"
            + " cbsDueDate text default \"\","
            + " cbsDescription text default \"\" ) "
        );
        
        // Only the two description columns have defaults, so an insert that omits ccmId or
        // ccmMileage leaves them NULL.
        database.execSQL("create table checkControlMessages ( "
           + "_id integer primary key autoincrement,"
           + " vin text,"
           + " ccmId integer,"
           + " ccmMileage integer,"
           + " ccmDescriptionShort text default \"\","
           + " ccmDescriptionLong text default \"\" ) "
        );
        
        // departureTime and weekdays are free text with no default, and changed defaults to 0 on
        // insert.
        database.execSQL("create table chargingtimer ( "
           + "_id integer primary key autoincrement,"
           + " vin text,"
           + " type text,"
           + " departureTime text,"
           + " weekdays text,"
           + " timerEnabled boolean,"
           + " changed boolean default 0 ) "
        );
        
        // Both flags default to 0, while the preferred window start and end are text with no
        // default, so they stay NULL until written.
        database.execSQL("create table chargingprofile ( "
            + "_id integer primary key autoincrement,"
            + " vin text,"
            + " climatizationEnabled boolean default 0,"
            + " prefChargeWindowEnabled boolean default 0,"
            + " prefChargeWindowStartTime text,"
            + " prefChargeWindowEndTime text ) "
         );        
       
        // Connectors link to a station through charginstationId, the only NOT NULL column besides
        // the key, rather than through chargingstation._id; a label column is added to this table
        // further down.
        database.execSQL("create table chargingConnector ( "
            + "_id integer primary key autoincrement,"
            + " charginstationId integer not null,"
            + " type text default \"\","
            + " totalCount integer,"
            + " availableCount integer ) "
        );        
       
        // Serves the correlated isChademo subquery in chargingSmall, which looks up
        // chargingConnector rows by charginstationId once per station row and would otherwise scan
        // the whole table each time.
        database.execSQL("create index ix_chargingConnector on chargingConnector (charginstationId) ");

         // This table is dropped again further down in this method, so after up returns no
         // chargingFilter table exists.
         database.execSQL("create table chargingFilter ( "
            + "_id integer primary key autoincrement,"
            + " serverId text not null,"
            + " param text not null,"
            + " value text default \"\""
            + "     ) ");        

         // Auth method labels per station; authCollect below groups these rows by serverId and
         // label.
         database.execSQL("create table authMethods ( "
            + "_id integer primary key autoincrement,"
            + " charginstationId integer,"
            + " serverId text,"
            + " label text ) "
        );        
       
        // Lets per-station lookups of authMethods by charginstationId use an index instead of a
        // full scan.
        database.execSQL("create index ix_authMethods on authMethods (charginstationId) ");

         // Payment method labels per station, later grouped by paymentCollect.
         database.execSQL("create table paymentMethods ( "
            + "_id integer primary key autoincrement,"
            + " charginstationId integer,"
            + " serverId text,"
            + " label text ) "
        );        
       
        // Same per-station index as for authMethods, here on paymentMethods.charginstationId.
        database.execSQL("create index ix_paymentMethods on paymentMethods (charginstationId) ");
        
        // charginstationId is the key the connector, auth and payment tables point to, while
        // allPoi and chargingSmall expose _id. reachability defaults to 'UNKNOWN', pendingRequest
        // to 0, and updatedStatic and updatedDynamic both to the insert time in epoch seconds; the
        // other text columns default to their literal instead of NULL.
        database.execSQL("create table chargingstation ( "
            + "_id integer primary key autoincrement,"
            + " charginstationId integer,"
            + " name text default \"\","
            + " street text default \"\","
            + " streetNumber text default \"\","
            + " city text default \"\","
            + " postalCode text default \"\","
            + " county text default \"\","
            + " country text default \"\","
            + " phone text default \"\","
            + " email text default \"\","
            + " website text default \"\","
            + " lat real,"
            + " lon real,"
            + " availability text default \"\","
            + " operator text default \"\","
            + " provider text default \"\","
            + " openingHours text default \"\","
            + " totalConnectors integer,"
            + " availableConnectors integer,"
            + " access text default \"\","
            + " additionalInfo text default \"\","
            + " preferredPartner boolean,"
            + " preferredPartnerUrl text default \"\","
            + " location text default \"\","
            + " freeCharge boolean,"
            + " open24h boolean,"
            + " paymentMethods text default \"\","
            + " authenticationMethods text default \"\","
            + " greenEnergy boolean,"
            + " serviceType text, "
            + " posX real,"
            + " posY real,"
            + " pendingRequest boolean default 0," 
            + " favorite boolean,"
            + " slice integer,"
            + " level integer,"
            + " distance2car integer,"
            + " distance2current integer,"
            + " reachability text default \"UNKNOWN\","
            + " updatedStatic integer default ( strftime ( '%s' , 'now' ) ),"
            + " updatedDynamic integer default ( strftime ( '%s' , 'now' ) ) ) " 
        );        

        // Lets lookups of a station by charginstationId use an index instead of scanning
        // chargingstation.
        database.execSQL("create index ix_chargingstation on chargingstation (charginstationId) ");
      
        // Each row stores a lat/lon point with distance2current and a requested integer, all
        // nullable; a callType column is added to this table later.
        database.execSQL("create table chargingStationsCalls ( "
            + "_id integer primary key autoincrement,"
            + " lat real,"
            + " lon real,"
            + " distance2current integer,"
            + " requested integer ) "
        );        

        
        
        // lat, lon and heading have no default and stay NULL when omitted; only status gets a
        // default.
        database.execSQL("create table position ( "
            + "_id integer primary key autoincrement,"
            + " vin text,"
            + " lat real,"
            + " lon real,"
            + " heading integer,"
            + " status text default \"\" ) "
        );
        
          // updated defaults to the insert time in epoch seconds, and localSearchId is the value
          // result rows in localSearchPoi carry.
          database.execSQL("create table localSearchQuery ( " +
                "_id integer primary key autoincrement,"
                + " localSearchId integer,"
                + " query text default \"\","
                + " lat real,"
                + " lon real,"
                + " updated integer default ( strftime ( '%s' , 'now' ) ) ) "
        );                           

        // Results carry localSearchId; type defaults to 'UNDEFINED' and reachability to 'UNKNOWN',
        // and region is what the final allPoi definition exposes as county.
        database.execSQL("create table localSearchPoi ( "
            + "_id integer primary key autoincrement,"
            + " localSearchId integer,"
            + " name text default \"\","
            + " street text default \"\","
            + " city text default \"\","
            + " postalCode text default \"\","
            + " country text default \"\","
            + " website text default \"\","
            + " lat real,"
            + " lon real,"
            + " rating real,"
            + " formattedAddress text default \"\","
            + " type text default \"UNDEFINED\","
            + " region text default \"\","
            + " streetNumber text default \"\","
            + " posX real,"
            + " posY real, "
            + " favorite boolean,"
            + " slice integer,"
            + " level integer,"
            + " distance2car integer,"
            + " distance2current integer,"
            + " reachability text default \"UNKNOWN\","
            + " updated integer default ( strftime ( '%s' , 'now' ) ) ) "
        );        

        // Lets all results for one localSearchId be fetched by index.
        database.execSQL("create index ix_localSearchPoi on localSearchPoi (localSearchId) ");

        // Phone numbers carry localSearchPoiId, indexed just below for lookups per result; number
        // and type have no default.
        database.execSQL("create table localSearchPhoneNumber ( "
            + "_id integer primary key autoincrement,"
            + " localSearchPoiId integer,"
            + " number text,"
            + " type text ) "
        );                           

        database.execSQL("create index ix_localSearchPhoneNumber on localSearchPhoneNumber (localSearchPoiId) ");

       // This first allPoi definition lasts only until the drop right below, so only the
       // replacement survives up.
       database.execSQL("create view allPoi as "
           + "select _id as _id, \"UNDEFINED\" as type, name as name, street as street, \"\" as streetNumber , city as city,"
           + " postalCode as postalCode, \"\" as county, country as country, lat as lat, lon as lon, rating as rating, formattedAddress "
           + " as formattedAddress, distance2current as distance2current, 0 as preferredPartner, 0 as favorite,"
           + " reachability as reachability, \"\" as charginstationId from localSearchPoi union all select _id as _id, \"CHARGING_STATION\" as type,"
           + " name as name, city as city, street as street, streetNumber as streetNumber, postalCode as postalCode, county as county, "
           + "country as country, lat as lat, lon as lon, 0 as rating, \"\" as formattedAddress, distance2current as distance2current, "
           + "preferredPartner as preferredPartner, "
           + " favorite as favorite, reachability as reachability, charginstationId as charginstationId from chargingstation "
        );
       
        // SQLite has no CREATE OR REPLACE for views, so the old definition has to be dropped
        // before the same name can be reused.
        database.execSQL("drop view allPoi ");
       
        // _id is origID * 10 + source (1 = local search POI, 2 = charging station) to keep ids unique across the union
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
       
       // Drops the chargingFilter table created earlier in this method, so the schema left by up
       // contains no such table.
       database.execSQL("drop table chargingFilter ");
       
       // One row per distinct operator that is neither NULL nor empty, with serverId and label
       // both set to the operator text; _id is the largest chargingstation _id using that
       // operator, so rows 3 and 9 sharing an operator collapse to one row with _id 9, giving each
       // entry a distinct integer key.
       database.execSQL("create view operatorCollect as "
         + "select (cast (max(_id) as integer)) as _id, operator as serverId, operator as label"
         + " from chargingstation where operator is not null and operator <> '' group by operator "
       );
      
      // Collapses payment rows to one per serverId and label pair, keyed by the largest _id; the
      // label filter also drops NULL labels, because NULL compared with <> yields NULL and fails
      // the WHERE.
      database.execSQL("create view paymentCollect as "
         + "select (cast (max(_id) as integer)) as _id, serverId as serverId, label as label"
         + " from paymentMethods where label <> '' group by serverId, label "
       );
      
      // Same grouping and filter as paymentCollect, applied to authMethods.
      database.execSQL("create view authCollect as "
         + "select (cast (max(_id) as integer)) as _id, serverId as serverId, label as label"
         + " from authMethods where label <> '' group by serverId, label "
       );

      // Added after the table exists, so rows present at that point get NULL for label;
      // plugCollect and plugCollectMissing below read this column.
      database.execSQL("alter table chargingConnector add column label text ");
      
      // One row per type and label pair, keyed by the largest _id; where label is NULL the type
      // text stands in as label, so a connector of type X with no label shows label X.
      database.execSQL("create view plugCollect as "
         + "select (cast (max(_id) as integer)) as _id, type as serverId, ifnull(label,type) as label"
         + " from chargingConnector group by type, label "
       );
      
      // Keeps only connectors whose label is still NULL; grouping by type and a label that is
      // always NULL yields one row per such type, keyed by the largest _id.
      database.execSQL("create view plugCollectMissing as "
         + "select (cast (max(_id) as integer)) as _id, type as serverId, label as label"
         + " from chargingConnector where label is null group by type, label "
       );
      
      // Narrow read of chargingstation with a constant Type of 'CHARGING_STATION' and isChademo,
      // the number of chargingConnector rows whose charginstationId matches the station and whose
      // type is exactly 'CHADEMO'. It is a count, not a flag: a station with two such connectors
      // gets 2 and one with none gets 0. _id here is the plain chargingstation _id, not the
      // encoded value used in allPoi.
      database.execSQL("create view chargingSmall as"
         + " select C._id as _id , 'CHARGING_STATION' as Type, "
         + "C.charginstationId as charginstationId, C.name as name, C.lat as lat, "
         + "C.lon as lon, C.availability as availability, C.access as access, C.openingHours as openingHours, "
         + "C.location as location, C.operator as operator, C.preferredPartner as preferredPartner, "
         + "C.freeCharge as freeCharge, C.paymentMethods as paymentMethods, C.authenticationMethods as authenticationMethods, C.greenEnergy as greenEnergy, "
         + " C.favorite as favorite, C.serviceType as serviceType, "
         + "C.distance2car as distance2car, C.distance2current as distance2current, "
         + "C.reachability as reachability, C.updatedDynamic as updatedDynamic, C.open24h as open24h, "
         + "cast((select count(*) from chargingConnector as D where D.charginstationId = C.charginstationId and D.type ='CHADEMO') as integer) as isChademo "
         + "from chargingstation as C ");
    }



    /**
     * Left empty, like onBeforeUp.
     */
    @Override
    public void onAfterUp(SQLiteDatabase database) {
    }
}
