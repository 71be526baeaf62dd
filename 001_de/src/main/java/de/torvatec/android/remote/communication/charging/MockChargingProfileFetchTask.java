/*
 * Simulated version of the charging-profile fetch for MockChargingProfileService. Like the network
 * task, it posts a clone of the stored profile as cached first. It then decides whether to
 * "fetch"; here the fetch waits three seconds and loads the profile for the VIN through
 * MockDataLoader. Afterwards it pads the timers to three entries, stores the profile on the
 * vehicle and posts the result as not cached before shutting the service down. Unlike the network
 * task, it keeps no fetching flag and skips the check that the selection is unchanged.
 */
package de.torvatec.android.remote.communication.charging;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile.Timer;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

import java.util.List;

class MockChargingProfileFetchTask implements Runnable {

    final MockChargingProfileService service;

    final StateManager stateManager;

    final boolean forceFetch;

    MockChargingProfileFetchTask(MockChargingProfileService service, StateManager stateManager, boolean forceFetch) {
        this.service = service;
        this.stateManager = stateManager;
        this.forceFetch = forceFetch;
    }

    @Override
    public void run() {
        // Reads the selection straight from the data manager.
        final Vehicle selectedVehicle = this.service.getDataManager().getSelectedVehicle();
        String vin = "";
        if (selectedVehicle != null) {
            vin = selectedVehicle.getVin();
        }
        if (selectedVehicle != null) {
            ChargingProfile profile = null;
            if (selectedVehicle.getChargingProfile() != null) {
                profile = selectedVehicle.getChargingProfile().clone();
            }
            if (profile != null) {
                this.service.notifyListeners(profile, true);
                L.debug("Posted profile from local data: " + profile);
            }
            // Same grouping as the network task, ((no charging-control service running) &&
            // shouldUpdate()) || forceFetch, plus || profile == null, so a vehicle without a
            // stored profile always gets mock data.
            if (((this.stateManager.isServiceRunning() == false) || (this.stateManager.getServiceStatus() == null)
                    || (this.stateManager.getServiceStatus().getServiceStatus() == null) || (this.stateManager.getServiceStatus().getServiceStatus()
                    .getServiceType() != ServiceType.CHARGING_CONTROL)) && this.service.shouldUpdate() == true || forceFetch || profile == null) {
                try {
                    try {
                        // An interrupt only prints the stack trace and continues straight to
                        // loading.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // If the loader throws, profile keeps the local clone; if it returns null, the
                    // default below is used.
                    profile = MockDataLoader.getChargingProfile(this.service.getContext(), vin);
                } catch (Exception e) {
                    this.service.onRequestException("get", e);
                    L.debug(e);
                }
                if (profile == null) {
                    // If no profile set, create a default one:
                    profile = new ChargingProfileData().getChargingProfile();
                }

                // Same padding as the network task: indices 0 to 2 end up non-null, by appending
                // when the list is short or replacing null entries.
                List<Timer> states = profile.getTimers();
                if (states.size() < 1) {
                    states.add(0, new Timer());
                } else if (states.get(0) == null) {
                    states.set(0, new Timer());
                }
                if (states.size() < 2) {
                    states.add(1, new Timer());
                } else if (states.get(1) == null) {
                    states.set(1, new Timer());
                }
                if (states.size() < 3) {
                    states.add(2, new Timer());
                } else if (states.get(2) == null) {
                    states.set(2, new Timer());
                }
                // Always true inside the outer check; the profile is saved to the vehicle captured
                // at the start, even if the selection changed during the three-second wait.
                if (selectedVehicle != null) {
                    L.debug("Received mock charging profile: " + profile);
                    selectedVehicle.setChargingProfile(profile);
                    this.service.getDataManager().createOrUpdateVehicle(selectedVehicle);
                }
            }
            // A null profile is dropped by notifyListeners, so nothing is posted.
            this.service.notifyListeners(profile, false);
            this.service.shutdown();
        }
    }
}
