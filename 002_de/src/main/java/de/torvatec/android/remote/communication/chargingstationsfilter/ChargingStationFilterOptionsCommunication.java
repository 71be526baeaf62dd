package de.torvatec.android.remote.communication.chargingstationsfilter;

import de.torvatec.android.remote.model.dto.GeoAddress;
import de.torvatec.android.remote.model.dto.VehicleList;

/**
 * Results are never returned from these calls. They reach every registered
 * ChargingStationFilterOptionsListener asynchronously: first the locally cached options, then, if
 * a load ran and succeeded, the newly loaded ones. Errors go to the same listeners through the
 * CommunicationErrorListener callbacks. reset() drops all listeners, so callers must register
 * again afterwards.
 */
@Deprecated
public interface ChargingStationFilterOptionsCommunication {

	/**
	 * Requests charging station filter options from the backend server
	 * 
	 * @param geoAddress
	 *            latitude, longitude of the position to load the filter
	 *            options for
	 * @param radiusKilometer
	 *            radius around the position in which the charging stations must
	 *            be located
	 * @param supportedChargingModes
	 *            supported charging modes of the connected vehicle
	 */
	void requestChargingStationFilterOptions(GeoAddress geoAddress, float radiusKilometer, VehicleList.Vehicle.SupportedChargingMode[] supportedChargingModes);

	/**
	 * Requests charging station filter options from the backend server
	 * 
	 * @param geoAddress
	 *            latitude, longitude of the position to load the filter
	 *            options for
	 * @param radiusKilometer
	 *            radius around the position in which the charging stations must
	 *            be located
	 * @param supportedChargingModes
	 *            supported charging modes of the connected vehicle
	 * @param forceUpdate
	 *            true if update should not be performed based on current sync
	 *            rate, false if to be performed based on current sync rate
	 */
	void requestChargingStationFilterOptions(GeoAddress geoAddress, float radiusKilometer, VehicleList.Vehicle.SupportedChargingMode[] supportedChargingModes, boolean forceUpdate);

	/**
	 * Registers a listener in the communication class
	 * 
	 * @param chargingStationFilterOptionsListener
	 *            the listener to be registered
	 */
	void registerListener(ChargingStationFilterOptionsListener chargingStationFilterOptionsListener);

	/**
	 * Unregisters a registered listener in the communication class
	 * 
	 * @param chargingStationFilterOptionsListener
	 *            the listener to be unregistered
	 */
	void unregisterListener(ChargingStationFilterOptionsListener chargingStationFilterOptionsListener);

	/**
	 * Resets the state of the communication to default.
	 */
	void reset();
}
