/*
 * Fetches the selected vehicle's status over HTTP on the thread that
 * VehicleStatusHttpCommunication2.fetchVehicleStatus starts. It first posts any stored status with
 * fromDatabase true. When the owner reports an update is due, or forcePoll is set, it requests
 * vehicles/<vin>/status, parses the JSON with the owner's Gson, stores an accepted result on the
 * vehicle through the data manager and posts it with fromDatabase false. With no selected vehicle
 * it reports a 404 error instead. It finishes by logging the time elapsed since startTime and
 * calling owner.shutdown.
 */
package de.torvatec.android.remote.communication.vehiclestatus2;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatusContainer;
import de.torvatec.android.remote.model.security.SecuredSharedPreferences;

import java.util.ArrayList;

class StatusFetchTask implements Runnable {
    final boolean forcePoll;
    final Double latitude;
    final Double longitude;
    /**
     * Milliseconds taken in fetchVehicleStatus before the thread starts, so the logged duration
     * includes thread start-up.
     */
    final long startTime;
    final VehicleStatusHttpCommunication2 owner;

    StatusFetchTask(final VehicleStatusHttpCommunication2 owner, boolean forcePoll, Double latitude, Double longitude, long startTime) {
        this.owner = owner;
        this.forcePoll = forcePoll;
        this.latitude = latitude;
        this.longitude = longitude;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        VehicleList.Vehicle selectedVehicle = owner.getDataManager2().getSelectedVehicle();
        String vin = null;
        if (selectedVehicle != null) {
            vin = selectedVehicle.getVin();
        }

        if (selectedVehicle != null) {

            VehicleStatus vehicleStatus = selectedVehicle.getVehicleStatus();
            if (vehicleStatus != null) {
                // Posts the stored status before any network call. When no update is due, the else
                // branch below posts this same status a second time.
                owner.postStatus(vehicleStatus, true);
            }

            if (owner.shouldUpdate() || forcePoll) {
                L.info("WebApi_Log", "forceUpdate -----" + forcePoll + ", ");

                try {
                    // Coordinates are added only when both are non-null; see buildQuery.
                    String query = owner.buildQuery(latitude, longitude);
                    SslBaseHttpCommunication.RemoteHttpResponse response = owner.send(SslBaseHttpCommunication.HttpVerb.GET, owner.getEndpoints().getBaseResourcePathUser() + "vehicles/" + vin + "/status" + query, null);
                    // Gson returns null for null or empty input, and the null checks below cover
                    // that case.
                    VehicleStatusContainer vehicleStatusListContainer = owner.gson.fromJson(response.getData2(), VehicleStatusContainer.class);
                    L.info("remote", "" + response.getCode2() + " - " + response.getData2());
                    if (vehicleStatusListContainer != null) {
                        if (vehicleStatusListContainer.getVehicleStatus() != null) {
                            // Accepts the parsed status only when its VIN equals the selected
                            // vehicle's VIN, so a reply for another vehicle is never stored on
                            // this one.
                            if (!(vin == null || !vin.equals(vehicleStatusListContainer.getVehicleStatus().getVin()))) {
                                vehicleStatus = vehicleStatusListContainer.getVehicleStatus();
                                // The arrival time is stamped locally when the response is
                                // processed, not read from the response.
                                vehicleStatus.setArrivalTime(System.currentTimeMillis());
                                // Missing lists are replaced with empty ones so later readers of
                                // the stored status need not check for null.
                                if (vehicleStatus.getCheckControlMessages() == null) {
                                    vehicleStatus.setCheckControlMessages(new ArrayList<>());
                                }
                                if (vehicleStatus.getCbsData() == null) {
                                    vehicleStatus.setCbsData(new ArrayList<>());
                                }
                                if (selectedVehicle != null) {
                                    selectedVehicle.setVehicleStatus(vehicleStatus);
                                    owner.getDataManager2().createOrUpdateVehicle(selectedVehicle);
                                }
                            }
                        }

                    }
                    // a zero response code counts as a communication error while auth data is stored
                    boolean error;
                    // Example: code 200 gives false. Code 0 with authData stored gives true. Code
                    // 0 without authData gives false. Any failure while reading the preferences
                    // counts as true.
                    if (response.getCode2() != 0) {
                        error = false;
                    } else {
                        try {
                            error = SecuredSharedPreferences.getInstance(owner.getContext2()).contains("authData");
                        } catch (Throwable t) {
                            error = true;
                        }
                    }
                    // Holds the fresh status if it was accepted, otherwise the stored one. A
                    // rejected or empty reply therefore re-posts the stored status, with its error
                    // flag set from the response code.
                    if (vehicleStatus != null) {
                        vehicleStatus.setHadCommunicationError(error);
                        owner.postStatus(vehicleStatus, false);
                    }
                } catch (Exception e) {
                    // A failure in the request, parsing or storing goes to the owner's
                    // onRequestException, and nothing further is posted to listeners.
                    owner.onRequestException("get", e);
                    L.debug(e);
                }
            } else if (vehicleStatus != null) {
                owner.postStatus(vehicleStatus, true);
            }


        } else {
            // No request is made here; the error reaches listeners through the owner's handler.
            owner.handleError(new CommunicationError("404 - not found", "get", "No vehicle for selected VIN saved in the database"));
        }

        L.debug("requestVehicleStatus needs :" + (System.currentTimeMillis() - startTime) + "ms");
        // Reached after either branch, and also after a caught exception.
        owner.shutdown();
    }
}
