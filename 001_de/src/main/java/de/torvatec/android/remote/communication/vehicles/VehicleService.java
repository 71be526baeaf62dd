package de.torvatec.android.remote.communication.vehicles;

import de.torvatec.android.remote.model.dto.VehicleList;

public interface VehicleService {
	void addListener(VehicleServiceListener vehicleServiceListener);

	void fetchVehicles(boolean forceRefresh);

	void refresh();

	void removeListener(VehicleServiceListener vehicleServiceListener);

	void reset();

	/**
	 * Both services re-announce the stored selected vehicle on a background thread here without
	 * marking it changed.
	 */
	void reset2();

	void selectVehicle(VehicleList.Vehicle vehicle);

	/**
	 * Sets new vehicle filter
	 * 
	 * @param filter
	 */
	void setVehicleFilter(VehicleFilter filter);

	void updateVehicleAttributes(VehicleList.Vehicle vehicle);

	// the name the car change calls: the user's cars as the backend has them now
	default void requestVehicles() { fetchVehicles(true); }
}
