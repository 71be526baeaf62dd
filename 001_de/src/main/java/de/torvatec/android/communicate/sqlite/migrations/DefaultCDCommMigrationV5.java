/*
 * Rebuilds the chargingSmall view over chargingstation. It keeps the station columns, adds a
 * constant type of CHARGING_STATION, and adds an isChademo column taken from chargingConnector.
 */
package de.torvatec.android.communicate.sqlite.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.robotoworks.mechanoid.db.j;

/**
 * Migration : DefaultCDCommMigrationV5
 */
public class DefaultCDCommMigrationV5 extends j {

    @Override
    public void onBeforeUp(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void up(SQLiteDatabase sqLiteDatabase) {
        // This drop must come before the create, since the name would otherwise be taken. It fails
        // if the view does not exist.
        sqLiteDatabase.execSQL("drop view chargingSmall ");
        // isChademo is a correlated count of connectors that share the station's charginstationId
        // and have type CHADEMO. A station with none gets 0. A station with two such connectors
        // gets 2, not 1.
        sqLiteDatabase.execSQL("create view chargingSmall as "
                + "select C._id as _id , 'CHARGING_STATION' as Type, C.charginstationId as charginstationId, C.name as name, C.lat as lat, C.lon as lon, C.availability as availability, "
                + "C.access as access, C.openingHours as openingHours, C.location as location, C.operator as operator, C.preferredPartner as preferredPartner, "
                + "C.freeCharge as freeCharge, C.paymentMethods as paymentMethods, C.authenticationMethods as authenticationMethods, C.greenEnergy as greenEnergy,  "
                + "C.favorite as favorite, C.serviceType as serviceType, C.distance2car as distance2car, C.distance2current as distance2current, "
                + "C.reachability as reachability, C.updatedDynamic as updatedDynamic, C.updatedStatic as updatedStatic, C.open24h as open24h, "
                + "cast((select count(*) from chargingConnector as D where D.charginstationId = C.charginstationId and D.type ='CHADEMO') as integer) "
                + "as isChademo from chargingstation as C ");
    }

    @Override
    public void onAfterUp(SQLiteDatabase sqLiteDatabase) {

    }
}
