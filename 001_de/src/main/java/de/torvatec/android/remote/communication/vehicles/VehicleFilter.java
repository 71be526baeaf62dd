package de.torvatec.android.remote.communication.vehicles;

import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

/**
 * Vehicle matcher, used to filter retrieved vehicles provided by VehicleService
 */
public interface VehicleFilter {

	/**
	 * Return true to keep the vehicle. When no filter is set, every vehicle is dropped.
	 */
	public boolean matches(Vehicle vehicle);

}
