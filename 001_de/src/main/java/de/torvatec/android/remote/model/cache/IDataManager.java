package de.torvatec.android.remote.model.cache;

import de.torvatec.android.remote.model.dto.VehicleList;

/**
 * The app data cache as the screens and communication use it
 */
public interface IDataManager
{
	/**
	 * The vehicle the cache currently has selected; implementations decide what an empty selection
	 * returns.
	 */
	VehicleList.Vehicle getSelectedVehicle();

	void resetAll();
}
