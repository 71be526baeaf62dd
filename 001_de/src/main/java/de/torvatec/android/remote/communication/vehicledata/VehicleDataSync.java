/*
 * Declares reset, implemented by VehicleDataSyncHttp and VehicleDataSyncStub.
 */
package de.torvatec.android.remote.communication.vehicledata;

public interface VehicleDataSync {

	void reset();
}
