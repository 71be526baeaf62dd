/*
 * Opens the CDComm SQLite database at schema version 7 and builds it through a chain of migration
 * steps. onCreate passes the range 0 to VERSION to the inherited applyMigrations. createMigration
 * maps a starting version to the step that leaves it, and each step is made by its own protected
 * factory method. Sources holds the string names of the content sources.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV1;
import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV2;
import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV3;
import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV4;
import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV5;
import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV6;
import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV7;

public abstract class AbstractCDCommOpenHelper extends com.robotoworks.mechanoid.db.i {

    /**
     * Schema version handed to the superclass. createMigration has a case for each starting
     * version 0 through 6, so raising this to 8 also needs a case 7 that returns the new step;
     * otherwise that request reaches the IllegalStateException.
     */
    public static final int VERSION = 7;
    /**
     * File name used by the one-argument constructor. The second constructor keeps the same
     * version and migrations but opens whatever file the caller names.
     */
    private static final String DATABASE_NAME = "CDComm.db";

    public AbstractCDCommOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    public AbstractCDCommOpenHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Starting from 0 means a brand-new database is built by replaying every step from V1
        // through V7, not by a separate create script.
        applyMigrations(db, 0, VERSION);
    }

    @Override
    protected com.robotoworks.mechanoid.db.j createMigration(int version) {
        // Cases are keyed by the version being left: a database at version 2 gets the V3 step, and
        // one at version 6 gets V7.
        switch(version){
            case 0:
                return createCDCommMigrationV1();
            case 1:
                return createCDCommMigrationV2();
            case 2:
                return createCDCommMigrationV3();
            case 3:
                return createCDCommMigrationV4();
            case 4:
               	return createCDCommMigrationV5();
            case 5:
               	return createCDCommMigrationV6();
            case 6:
               	return createCDCommMigrationV7();
        }
        // Any version without a case, such as 7 or -1, ends here.
        throw new IllegalStateException("No migration for version " + version);
    }

    /**
     * Each step has its own protected factory, so a subclass can override one method to swap a
     * single migration while the switch stays unchanged.
     */
    protected com.robotoworks.mechanoid.db.j createCDCommMigrationV1() {
        return new DefaultCDCommMigrationV1();
    }

    protected com.robotoworks.mechanoid.db.j createCDCommMigrationV2() {
        return new DefaultCDCommMigrationV2();
    }

    protected com.robotoworks.mechanoid.db.j createCDCommMigrationV3() {
        return new DefaultCDCommMigrationV3();
    }

    protected com.robotoworks.mechanoid.db.j createCDCommMigrationV4() {
        return new DefaultCDCommMigrationV4();
    }

    protected com.robotoworks.mechanoid.db.j createCDCommMigrationV5() {
        return new DefaultCDCommMigrationV5();
    }

    protected com.robotoworks.mechanoid.db.j createCDCommMigrationV6() {
        return new DefaultCDCommMigrationV6();
    }

    protected com.robotoworks.mechanoid.db.j createCDCommMigrationV7() {
        return new DefaultCDCommMigrationV7();
    }

    /**
     * Names of the content sources, kept exactly as written. Casing differs between entries (Poi,
     * allPoi, Wearables), so callers must match each string as it stands.
     */
    public interface Sources {

		String POI									= "Poi";
		String ALL_POI								= "allPoi";
		String POI_PHONE_NUMBER						= "PoiPhoneNumber";
		String AUTH_METHODS							= "authMethods";
		String PAYMENT_METHODS						= "paymentMethods";
		String RECEIVE_PUSH_MSG						= "receivePushMsg";
		String CBS_DATA								= "cbsData";
		String CHECK_CONTROL_MESSAGES				= "checkControlMessages";
		String OPERATION_LOG						= "operationLog";
		String LOGIN								= "login";
		String BIKEGROUP							= "bikegroup";
		String CHARGING_STATIONS_CALLS				= "chargingStationsCalls";
		String POSITION							    = "position";
		String CHARGING_SMALL						= "chargingSmall";
		String VEHICLE_STATUS						= "vehicleStatus";
		String CHARGING_CONNECTOR					= "chargingConnector";
		String WEB_CALL_LAT_LNG					    = "webCallLatLng";
		String VEHICLE								= "vehicle";
		String BIKE									= "bike";
		String VEHICLE_EXT							= "vehicleExt";
		String CHARGINGSTATION						= "chargingstation";
		String CHARGINGPROFILE						= "chargingprofile";
		String CHARGINGTIMER						= "chargingtimer";
		String AUTH_COLLECT							= "authCollect";
		String PAYMENT_COLLECT						= "paymentCollect";
		String PLUG_COLLECT						    = "plugCollect";
		String OPERATOR_COLLECT					    = "operatorCollect";
		String LOCAL_SEARCH_QUERY					= "localSearchQuery";
		String PLUG_COLLECT_MISSING				    = "plugCollectMissing";
		String WEARABLES						    = "Wearables";

    }
}
