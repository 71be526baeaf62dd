package de.torvatec.android.remote.communication.vehicles;

import de.torvatec.android.remote.communication.common.ErrorListener;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.List;

public interface VehicleServiceListener extends ErrorListener {

	/**
	 * this method gets called if no vehicle is available and the list of
	 * vehicles that is returned is empty
	 */
	public void onNoBmwiVehicleAvailable();

	/**
	 * localCopy is true for the stored list published before a load, and false for a freshly
	 * loaded, filtered list.
	 */
	public void onReceivedVehicles(List<VehicleList.Vehicle> vehicleList, boolean localCopy);

	public void onSetSelectedVehicle(VehicleList.Vehicle vehicle, boolean hasChanged);

	/**
	 * hasVehicles tells whether the filtered list still holds vehicles. vehicleList may be null.
	 */
	public void onSelectedVehicleNotAvailable(boolean hasVehicles, VehicleList vehicleList);

	/**
	 * Called whenever a vehicle update has finished successfully.
	 * 
	 * @param vehicle
	 *            vehicle that should get updated
	 */
	public void onUpdatedVehicleAttributes(final VehicleList.Vehicle vehicle);

	/**
	 * Called when stored data exists, no update is due and none was forced.
	 */
	public void onUpdateNotNecessary();

}
