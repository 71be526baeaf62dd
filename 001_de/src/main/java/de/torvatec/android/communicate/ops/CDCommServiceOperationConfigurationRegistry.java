/*
 * Maps each operation action string of CDCommService to the factory that builds that operation and
 * rewrites its intent. The constructor fills the map with fifteen entries: twelve come from the
 * Abstract…Operation classes of this package and three from the gcm package.
 * getOperationConfiguration then looks an action up in that map.
 */
package de.torvatec.android.communicate.ops;

import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.d;

import de.torvatec.android.communicate.ops.gcm.Register4PushOperation;
import de.torvatec.android.communicate.ops.gcm.RegisterGCMOperation;
import de.torvatec.android.communicate.ops.gcm.Unregister4PushOperation;

import java.util.HashMap;

public class CDCommServiceOperationConfigurationRegistry extends d {
    /**
     * Keyed by the ACTION_ constants; a second put under the same action replaces the earlier
     * factory.
     */
    private final HashMap<String, c> mOperationConfigurations = new HashMap<String, c>();

    /**
     * Entries are registered only here, during construction, so an intent's action must equal its
     * operation class's ACTION_ constant exactly or the lookup for it finds nothing.
     */
    public CDCommServiceOperationConfigurationRegistry() {
        registerOperationConfiguration(AbstractLoginOperation.ACTION_LOGIN, new AbstractLoginOperation.Factory());
        registerOperationConfiguration(AbstractLogoutOperation.ACTION_LOGOUT, new AbstractLogoutOperation.Factory());
        registerOperationConfiguration(AbstractRefreshTokenOperation.ACTION_REFRESH_TOKEN, new AbstractRefreshTokenOperation.Factory());
        registerOperationConfiguration(AbstractRequestAllTripsDataOperation.ACTION_REQUEST_ALL_TRIPS_DATA, new AbstractRequestAllTripsDataOperation.Factory());
        registerOperationConfiguration(AbstractRequestAllVehiclesOperation.ACTION_REQUEST_ALL_VEHICLES, new AbstractRequestAllVehiclesOperation.Factory());
        registerOperationConfiguration(AbstractRequestChargingProfileOperation.ACTION_REQUEST_CHARGING_PROFILE, new AbstractRequestChargingProfileOperation.Factory());
        registerOperationConfiguration(AbstractRequestLastTripDataOperation.ACTION_REQUEST_LAST_TRIP_DATA, new AbstractRequestLastTripDataOperation.Factory());
        registerOperationConfiguration(AbstractRequestRangeSpiderOperation.ACTION_REQUEST_RANGE_SPIDER, new AbstractRequestRangeSpiderOperation.Factory());
        registerOperationConfiguration(AbstractRequestVehicleAllDetailsOperation.ACTION_REQUEST_VEHICLE_ALL_DETAILS, new AbstractRequestVehicleAllDetailsOperation.Factory());
        registerOperationConfiguration(AbstractRequestVehicleOperation.ACTION_REQUEST_VEHICLE, new AbstractRequestVehicleOperation.Factory());
        registerOperationConfiguration(AbstractRequestVehicleStatusOperation.ACTION_REQUEST_VEHICLE_STATUS, new AbstractRequestVehicleStatusOperation.Factory());
        registerOperationConfiguration(AbstractSetVehicleSelectedOperation.ACTION_SET_VEHICLE_SELECTED, new AbstractSetVehicleSelectedOperation.Factory());
        registerOperationConfiguration(RegisterGCMOperation.ACTION_REGISTER_GCM, new RegisterGCMOperation.Factory());
        registerOperationConfiguration(Register4PushOperation.ACTION_REGISTER4_PUSH, new Register4PushOperation.Factory());
        registerOperationConfiguration(Unregister4PushOperation.ACTION_UNREGISTER4_PUSH, new Unregister4PushOperation.Factory());
    }

    /**
     * Protected so that subclasses can add or replace entries; a subclass override runs during
     * this constructor, before the subclass's own field initialisers have run.
     */
    protected void registerOperationConfiguration(String opName, c config) {
        mOperationConfigurations.put(opName, config);
    }

    /**
     * Returns null for an action that was never registered, as HashMap.get does for an absent key.
     */
    @Override
    public c getOperationConfiguration(String opName) {
        return mOperationConfigurations.get(opName);
    }
}
