/*
 * Runnable that runs on the thread ServiceStateManager.requestState starts. After a 3 second wait,
 * it loads a service status through MockDataLoader with the status name EXECUTED and maps that
 * status onto ServiceStateManager's setters. Final outcomes reset retryCount3 and call cancelAll,
 * while in-progress statuses set ACTIVE_VEHICLE and call retryRequest, which only counts attempts.
 * shutdown runs after every path.
 */
package de.torvatec.android.remote.communication.state;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.ServiceStatusData;

class StatusPollTask implements Runnable {
    final ServiceStatusData.ServiceType serviceType;
    final ServiceStateManager manager;

    StatusPollTask(ServiceStateManager manager, ServiceStatusData.ServiceType serviceType) {
        this.manager = manager;
        this.serviceType = serviceType;
    }

    @Override
    public void run() {

        manager.getSelectedVehicle3();
        try {
            Thread.sleep(3000);
            ServiceStatusData data = MockDataLoader.getServiceStatus(manager.getContext2(), "EXECUTED");
            L.c("remote state", "recieved State: " + data.getServiceStatus().getStatus() + " - " + data.getServiceStatus().getServiceType());
            if (data != null && data.getServiceStatus() != null && data.getServiceStatus().getStatus() != null) {
                switch (data.getServiceStatus().getStatus()) {
                    case EXECUTED:
                        // Reports the manager's own serviceType field as obj, not the type this
                        // task was created with, and has no separate vehicle finder branch as
                        // StateFetchTask does.
                        manager.notifyInactiveDone(manager.serviceType);
                        manager.reloadElectricFeatures();
                        manager.retryCount3 = 0;
                        manager.cancelAll();
                        break;
                    case TIMED_OUT:
                        // Handlers get ERROR_TIMED_OUT and then ERROR_VEHICLE, so the state ends
                        // as ERROR_VEHICLE.
                        manager.setErrorTimedOut();
                        manager.reloadElectricFeatures();
                        manager.setVehicleError();
                        manager.retryCount3 = 0;
                        manager.cancelAll();
                        break;
                    case DELIVERED:
                    // DELIVERED and PENDING share a branch, so PENDING maps to ACTIVE_VEHICLE
                    // here, whereas StateFetchTask maps it to ACTIVE_SERVER.
                    case PENDING: {
                        manager.setActiveVehicle();
                        manager.retryRequest(serviceType);
                        break;
                    }
                    case NOT_EXECUTED:
                        manager.reloadElectricFeatures();
                        manager.setVehicleError();
                        manager.retryCount3 = 0;
                        manager.cancelAll();
                        break;
                    case INITIATED:
                        manager.setActiveVehicle();
                        manager.retryRequest(serviceType);
                        break;
                    default:
                        // ServiceStateManager.handleError has an empty body, so an unknown status
                        // changes nothing and is not counted as an attempt.
                        manager.handleError(new CommunicationError("technical error", "get", "Enum Type for Service Status unknown"));
                        break;
                }
            } else {
                manager.retryRequest(serviceType);
            }
        } catch (Exception e) {
            // Any exception, an interrupted sleep included, is counted as an attempt before it is
            // logged.
            manager.retryRequest(serviceType);
            L.b(e);
        }
        manager.shutdown();
    }
}
