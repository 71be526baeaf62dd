/*
 * Sends a charging profile to the server as a CHARGING_CONTROL service request on a worker thread
 * for NetworkChargingProfileService. It serializes the profile into a "data" parameter and marks
 * the StateManager as initiated before the POST. Depending on the response, it then moves the
 * StateManager to active tracking or to a server error. It always shuts the service down
 * afterwards.
 */
package de.torvatec.android.remote.communication.charging;

import android.os.Bundle;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication.HttpVerb;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication.RemoteHttpResponse;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

class ChargingProfileUploadTask implements Runnable {

    final NetworkChargingProfileService service;

    final ChargingProfile profile;

    ChargingProfileUploadTask(NetworkChargingProfileService service, ChargingProfile profile) {
        this.service = service;
        this.profile = profile;
    }

    @Override
    public void run() {
        final Vehicle vehicle = this.service.getSelectedVehicle();
        StateManager nsm = StateManager.getInstance(this.service.getContext());
        // When a remote service is already running, nothing is sent and the task only shuts down.
        if (nsm.isServiceRunning() == false) {
            try {
                Bundle params = new Bundle();
                // create a string including all the settings
                String data = new Gson().toJson(new ChargingProfileData(this.profile));
                L.debug("Charging Profile data", data);
                params.putString("data", data);

                // Uses the enum constant's name, so renaming the constant changes the value the
                // server receives.
                params.putString("serviceType", ServiceStatusData.ServiceType.CHARGING_CONTROL.name());

                // mark the service request as initiated before performing it
                nsm.setInitiated();

                // execute the service

                RemoteHttpResponse response = this.service.send(HttpVerb.POST, this.service.getEndpoints().getBaseResourcePathUser() + "vehicles/" + vehicle.getVin() + "/executeService", params);
                // Success means isFailedResponse is false: a non-null response whose code is not
                // 400 and that is not (code 0 with null data). A 500 with a body therefore takes
                // this branch.
                if (this.service.isFailedResponse(response) != true) {
                    nsm.setActiveServer();

                    // Passes the service type to requestState with false; both the later state
                    // tracking and the listeners depend on the StateManager from here.
                    nsm.requestState(ServiceStatusData.ServiceType.CHARGING_CONTROL, false);
                    L.info("POST", response.getCode() + " :: " + response.getData());
                    nsm.setActiveVehicle();
                } else {
                    // request failed
                    L.info("remote", " response was null or reponse code is 400.");
                    // Runs for a null response, a code of 400, or code 0 without data.
                    nsm.setServerError();
                }
            } catch (Exception e) {
                // Any exception, including one from serialization or building the URL, ends up
                // here; the network service's handler for it is empty.
                this.service.onRequestException("push", e);
                L.debug(e);
            }
        }
        // Runs on every path, including when a service was already running.
        this.service.shutdown();
    }
}
