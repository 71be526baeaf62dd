/*
 * Pairs a remote service type with its remote state so the two travel together, for example inside
 * RemoteServiceStatusMessage. Both fields are mutable and may be null.
 */
package de.torvatec.mcv.wear.common;

import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.model.dto.ServiceStatusData;

/**
 * This class is a simple helper class to hold status information about remote services.
 *
 */

public class RemoteStatus {
    private StateManager.RemoteState status;
    private ServiceStatusData.ServiceType serviceType;

    public RemoteStatus(StateManager.RemoteState status, ServiceStatusData.ServiceType serviceType) {
        this.status = status;
        this.serviceType = serviceType;
    }

    /**
     * Rebuilds the state from its enum position, as when it was sent as an int. stateOrdinal must
     * lie in 0..values().length-1, or the array lookup throws ArrayIndexOutOfBoundsException. Both
     * sides need the same constant order.
     */
    public RemoteStatus(int stateOrdinal, ServiceStatusData.ServiceType serviceType) {
        this.status = StateManager.RemoteState.values()[stateOrdinal];
        this.serviceType = serviceType;
    }

    public StateManager.RemoteState getStatus() {
        return status;
    }

    public void setServiceType(ServiceStatusData.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(StateManager.RemoteState status) {
        this.status = status;
    }

    public ServiceStatusData.ServiceType getServiceType() {
        return serviceType;
    }

    @Override
    public String toString() {
        // Yields "serviceType=X, status=Y", with "null" printed for an unset field.
        return "serviceType=" + serviceType + ", status=" + status;
    }


}
