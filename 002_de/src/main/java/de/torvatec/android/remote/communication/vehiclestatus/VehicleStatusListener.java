/*
 * Callback for vehicle status results, with a flag marking data from local storage, and for
 * communication errors.
 */
package de.torvatec.android.remote.communication.vehiclestatus;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.model.dto.VehicleStatus;

public interface VehicleStatusListener {

	void onReceivedVehicleStatus(VehicleStatus status, boolean localData);

	void onVehicleStatusError(CommunicationError error);

}
