/*
 * Runnable for one poll of the selected vehicle's service execution status. It sends a GET, parses
 * the body into ServiceStatusData with StateManager's shared Gson, and turns the status into calls
 * on StateManager. Final outcomes reset retryCount2 and call cancelAll, while in-progress statuses
 * set an active state and go through retryRequest, which waits and starts the next poll. shutdown
 * runs after every path.
 */
package de.torvatec.android.remote.communication.state;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;

class StateFetchTask implements Runnable {
    final ServiceStatusData.ServiceType serviceType;
    final StateManager manager;

    StateFetchTask(StateManager manager, ServiceStatusData.ServiceType serviceType) {
        this.manager = manager;
        this.serviceType = serviceType;
    }

    @Override
    public void run() {
        // Any exception from here on, including one raised while building the path from the
        // vehicle, lands in the catch and is retried.
        VehicleList.Vehicle vehicle = manager.getSelectedVehicle3();
        try {
            // The path is the base user resource path plus
            // vehicles/<VIN>/serviceExecutionStatus?serviceType=<enum name>, with no request body.
            SslBaseHttpCommunication.RemoteHttpResponse response = manager.send(SslBaseHttpCommunication.HttpVerb.GET, manager.getEndpoints().getBaseResourcePathUser() + "vehicles/" +
                    vehicle.getVin() + "/serviceExecutionStatus?serviceType=" + serviceType.name(), null);
            // Integer division accepts any 2xx: 204 / 100 = 2 passes, while 301 / 100 = 3 is
            // retried, and so is a null response.
            if (response != null && response.getCode2() / 100 == 2) {
                // StateManager.gson is only assigned in getInstance2, so the singleton must be
                // created before this runs.
                ServiceStatusData data = StateManager.gson.fromJson(response.getData2(), ServiceStatusData.class);
                L.c("remote state", "received State: " + response.getData2());
                // A body that parses but lacks the status object or its status value is retried
                // like a failed call.
                if (data != null && data.getServiceStatus() != null && data.getServiceStatus().getStatus() != null) {
                    manager.serviceStatusData = data;
                    switch (data.getServiceStatus().getStatus()) {
                        case EXECUTED:
                            manager.serviceStatusData = data;
                            // A finished VEHICLE_FINDER request moves to
                            // REMOTE_VEHICLE_POS_PENDING and skips the reload and cancelAll.
                            if (manager.serviceStatusData.getServiceStatus().getServiceType() == ServiceStatusData.ServiceType.VEHICLE_FINDER) {
                                manager.setVehiclePosPending();
                            } else {
                                // Handlers get INACTIVE_DONE with the parsed data as obj before
                                // the reload is posted and pending requests are cancelled.
                                manager.notifyInactiveDone(data);
                                manager.reloadElectricFeatures();
                                manager.cancelAll();
                            }
                            manager.retryCount2 = 0;
                            break;
                        case TIMED_OUT:
                            // Handlers see two messages, ERROR_TIMED_OUT and then ERROR_VEHICLE,
                            // so the stored state ends as ERROR_VEHICLE.
                            manager.setErrorTimedOut();
                            manager.reloadElectricFeatures();
                            manager.setVehicleError();
                            manager.retryCount2 = 0;
                            manager.cancelAll();
                            break;
                        case DELIVERED: {
                            manager.setActiveVehicle();
                            manager.retryRequest(serviceType);
                            break;
                        }
                        case NOT_EXECUTED:
                            manager.reloadElectricFeatures();
                            manager.setVehicleError();
                            manager.retryCount2 = 0;
                            manager.cancelAll();
                            break;
                        case INITIATED:
                            manager.setActiveVehicle();
                            manager.retryRequest(serviceType);
                            break;
                        case PENDING:
                            // PENDING maps to ACTIVE_SERVER, while DELIVERED and INITIATED map to
                            // ACTIVE_VEHICLE; all three poll again.
                            manager.setActiveServer();
                            manager.retryRequest(serviceType);
                            break;
                        default:
                            // StateManager.handleError has an empty body, so an unrecognised
                            // status neither changes state nor schedules a retry.
                            manager.handleError(new CommunicationError("technical error", "get", "Enum Type for Service Status unknown"));
                            break;
                    }
                } else {
                    manager.retryRequest(serviceType);
                }
            } else {
                manager.retryRequest(serviceType);
            }
        } catch (Exception e) {
            manager.retryRequest(serviceType);
            L.b(e);
        }
        // Runs on every path, including after retryRequest has already started the next poll
        // thread.
        manager.shutdown();
    }
}
