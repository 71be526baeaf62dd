/*
 * Callback pair used by status requesters. One call is made per delivered status, with a flag set
 * when it came from the stored copy. The other is called once per communication error.
 */
package de.torvatec.android.remote.communication.vehiclestatus2;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.model.dto.VehicleStatus;

public interface VehicleStatusListener2 {
    void onReceivedVehicleStatus(VehicleStatus vehicleStatus, boolean fromDatabase);

    void onVehicleStatusError(CommunicationError communicationError);
}
