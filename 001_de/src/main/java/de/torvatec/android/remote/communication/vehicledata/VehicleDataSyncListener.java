/*
 * Listener for vehicle data sync with no callbacks beyond the inherited error callback.
 */
package de.torvatec.android.remote.communication.vehicledata;

import de.torvatec.android.remote.communication.common.ErrorListener;

public interface VehicleDataSyncListener extends ErrorListener {
}
