/*
 * Loads the selected vehicle's charging profile on a worker thread for
 * NetworkChargingProfileService. It first posts a clone of the locally stored profile as cached.
 * When the state check allows it, or a fetch is forced, it GETs the profile from the server, pads
 * the timer list to three entries and saves the profile back to the vehicle. It sets and clears
 * the service's fetching flag and uses the service's Gson, endpoints and data manager. It ends by
 * posting the final profile as not cached and shutting the service down; with no selected vehicle
 * it does nothing.
 */
package de.torvatec.android.remote.communication.charging;

import android.text.TextUtils;

import com.google.gson.JsonParseException;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication.HttpVerb;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication.RemoteHttpResponse;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile.Timer;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

import java.util.List;

class ChargingProfileFetchTask implements Runnable {

    final NetworkChargingProfileService service;

    final StateManager stateManager;

    final boolean forceFetch;

    ChargingProfileFetchTask(NetworkChargingProfileService service, StateManager stateManager, boolean forceFetch) {
        this.service = service;
        this.stateManager = stateManager;
        this.forceFetch = forceFetch;
    }

    @Override
    public void run() {
        final Vehicle selectedVehicle = this.service.getSelectedVehicle();
        // Starts empty and takes the vehicle's VIN only when a vehicle is selected; getVin may
        // still yield null, which the store check further down guards against.
        String vin = "";
        if (selectedVehicle != null) {
            vin = selectedVehicle.getVin();
        }

        if (selectedVehicle != null) {
            this.service.fetching = true;
            ChargingProfile profile = null;
            if (selectedVehicle.getChargingProfile() != null) {
                // Posts a clone instead of the object held by the vehicle.
                profile = selectedVehicle.getChargingProfile().clone();
            }
            if (profile != null) {
                this.service.notifyListeners(profile, true);
                L.debug("Posted profile from local data: " + profile);
            }
            // Java binds && tighter than ||, so this reads ((no service running, or any status
            // level null, or the running type is not CHARGING_CONTROL) && shouldUpdate()) ||
            // forceFetch. For example, while a CHARGING_CONTROL service is running, only
            // forceFetch triggers the GET; with no service running, shouldUpdate() decides.
            if (((this.stateManager.isServiceRunning() == false) || (this.stateManager.getServiceStatus() == null)
                    || (this.stateManager.getServiceStatus().getServiceStatus() == null) || (this.stateManager.getServiceStatus().getServiceStatus()
                    .getServiceType() != ServiceType.CHARGING_CONTROL)) && this.service.shouldUpdate() == true || forceFetch) {
                // Fetching from server:
                RemoteHttpResponse response = this.service.send(HttpVerb.GET, this.service.getEndpoints().getBaseResourcePathUser() + "vehicles/" + vin + "/chargingprofile", null);
                // A null response or an empty body skips parsing, leaves profile at the local
                // clone (or null) and resets the service's update timer.
                if ((response != null) && (TextUtils.isEmpty(response.getData()) == false)) {
                    ChargingProfileData data = null;
                    try {
                        // Only a JsonParseException is swallowed; a body that parses but has no
                        // charging profile also keeps the local value.
                        data = this.service.gson.fromJson(response.getData(), ChargingProfileData.class);
                    } catch (final JsonParseException e) {
                        // keep the locally stored profile
                    }
                    if ((data != null) && data.getChargingProfile() != null) {
                        profile = data.getChargingProfile();
                    }
                } else {
                    this.service.resetUpdateTimer();
                }
                // Reached when there was no local profile and the server gave none, so listeners
                // still get a usable profile.
                if (profile == null) {
                    // If no profile set, create a default one:
                    profile = new ChargingProfileData().getChargingProfile();
                }

                // Ensures indices 0, 1 and 2 hold non-null timers, because getTimers() is modified
                // in place. For example, [t0] becomes [t0, new, new], and [null, t1] becomes [new,
                // t1, new]. Entries past index 2 are left alone.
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
                // Stores the result only if the vehicle fetched for is still the selected one, so
                // a selection change during the request does not save the profile onto another
                // car.
                if ((this.service.getDataManager().getSelectedVehicle() != null) && (vin != null) && (vin.equals(this.service.getDataManager().getSelectedVin()) == true)) {
                    L.debug("Received charging profile from network: " + profile);
                    VehicleList.Vehicle v = this.service.getDataManager().getSelectedVehicle();
                    if (v != null) {
                        v.setChargingProfile(profile);
                        this.service.getDataManager().createOrUpdateVehicle(v);
                    }
                }
            }
            // Runs whether or not a fetch happened; a null profile is dropped by notifyListeners,
            // so nothing is posted.
            this.service.notifyListeners(profile, false);
            this.service.fetching = false;
            this.service.shutdown();
        }
    }
}
