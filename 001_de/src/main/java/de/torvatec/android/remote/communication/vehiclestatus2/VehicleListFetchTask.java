/*
 * Loads the selected vehicle's status from MockDataLoader after a three-second pause, on the
 * thread started by VehicleListCommunication.requestVehicles. It first posts the stored status, or
 * an empty VehicleStatus, marked as cached. When an update is due or forced, it loads the status,
 * stores a result with a matching VIN through the data manager and posts it as not cached. The
 * static requesting flag is raised around the load and checked before that final post. With no
 * selected vehicle it reports a 404 error instead.
 */
package de.torvatec.android.remote.communication.vehiclestatus2;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatusContainer;

class VehicleListFetchTask implements Runnable {
    final boolean forceUpdate;
    final VehicleListCommunication owner;

    VehicleListFetchTask(VehicleListCommunication owner, boolean forceUpdate) {
        this.owner = owner;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void run() {
        VehicleList.Vehicle selectedVehicle = owner.getDataManager2().getSelectedVehicle();
        String vin = "";
        if (selectedVehicle != null) {
            vin = selectedVehicle.getVin();
        }
        if (selectedVehicle != null) {

            VehicleStatus vehicleStatus = null;
            vehicleStatus = selectedVehicle.getVehicleStatus();
            if (vehicleStatus != null) {
                owner.postStatus(vehicleStatus, true);
            } else {
                // Listeners get a cached post first even when nothing is stored, in the form of an
                // empty VehicleStatus.
                owner.postStatus(new VehicleStatus(), true);
            }

            VehicleStatusContainer vehicleStatusListContainer = null;
            if (owner.shouldUpdate() || forceUpdate) {
                try {
                    VehicleListCommunication.requesting = true;
                    // Because of this 3000 ms sleep, a forced request posts its fresh status at
                    // least three seconds after the cached one.
                    Thread.sleep(3000);
                    vehicleStatusListContainer = MockDataLoader.getVehicleStatus(owner.getContext2(), vin);
                    VehicleListCommunication.requesting = false;
                } catch (Exception e) {
                    owner.onRequestException("get", e);
                    L.debug(e);
                }
            }
            if (vehicleStatusListContainer != null) {
                if (vehicleStatusListContainer.getVehicleStatus() != null) {
                    // Only a status whose VIN equals the selected vehicle's is stored. Otherwise
                    // vehicleStatus keeps the stored one.
                    if (vin != null && vin.equals(vehicleStatusListContainer.getVehicleStatus().getVin())) {
                        vehicleStatus = vehicleStatusListContainer.getVehicleStatus();
                        vehicleStatus.setArrivalTime(System.currentTimeMillis());
                        selectedVehicle.setVehicleStatus(vehicleStatus);
                        owner.getDataManager2().createOrUpdateVehicle(selectedVehicle);
                    }
                }

            }
            // When no update was due, this posts the stored status again, now as not cached. When
            // none was stored, nothing is posted.
            if (!VehicleListCommunication.requesting) {
                if (vehicleStatus != null) {
                    L.debug("statuscommunication", "posting online status");
                    owner.postStatus(vehicleStatus, false);
                }
            }


        } else {
            owner.handleError(new CommunicationError("404 - not found", "get", "No vehicle for selected VIN saved in the database"));
        }
        // Called after either branch.
        owner.shutdown();
    }
}
