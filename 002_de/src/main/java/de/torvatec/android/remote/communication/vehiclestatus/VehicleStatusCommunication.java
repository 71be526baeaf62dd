/*
 * Contract for fetching a vehicle's status, optionally forcing a refresh and passing device
 * coordinates, and for managing the listeners that receive results.
 */
package de.torvatec.android.remote.communication.vehiclestatus;

public interface VehicleStatusCommunication {

	void reset();

	void requestVehicleStatus(boolean noCacheload);

	void requestVehicleStatus(boolean noCacheLoad, Double deviceLatitude, Double deviceLongitude);

	void requestVehicleStatus();

	public void registerListener(VehicleStatusListener listener);

	public void unregisterListener(VehicleStatusListener listener);

}
