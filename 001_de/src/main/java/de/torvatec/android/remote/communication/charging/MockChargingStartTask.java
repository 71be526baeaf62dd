/*
 * Simulates starting a CHARGING_CONTROL remote service for MockChargingProfileService. It sets the
 * service type and the initiated state, waits three seconds, then moves the ServiceStateManager to
 * active tracking. On failure it sets a server error, and it always shuts the service down.
 */
package de.torvatec.android.remote.communication.charging;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.state.ServiceStateManager;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;

class MockChargingStartTask implements Runnable {

    final MockChargingProfileService service;

    MockChargingStartTask(MockChargingProfileService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Nothing is simulated while the mock service considers itself offline.
        if (this.service.connected == true) {
            ServiceStateManager nsm = ServiceStateManager.getInstance(this.service.getContext());
            if (nsm.isServiceRunning() == false) {
                try {

                    // before performing the request
                    nsm.setServiceType(ServiceType.CHARGING_CONTROL);
                    nsm.setInitiated();

                    // simulate executing the service
                    Thread.sleep(3000);

                    // The loaded status is discarded; an exception from the loader still leads to
                    // the server-error path.
                    MockDataLoader.getServiceStatus(this.service.getContext(), "INITIATED");
                    nsm.setActiveServer();

                    nsm.requestState(ServiceStatusData.ServiceType.CHARGING_CONTROL, false);

                } catch (Exception e) {
                    this.service.onRequestException("get", e);
                    L.debug(e);
                    // Runs after any exception in the block, including an interrupted sleep.
                    nsm.setServerError();
                }
            }
        }
        // Runs whether or not anything was simulated.
        this.service.shutdown();
    }
}
