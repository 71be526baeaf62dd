package de.torvatec.mcv.wear.common;

import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.model.dto.ServiceStatusData;

/**
 * The Class RemoteStatus.
 */
public class RemoteStatus {

  /** The status. */
  private StateManager.RemoteState status;

  /** The service type. */
  private ServiceStatusData.ServiceType serviceType;

  /**
   * Instantiates a new remote status.
   *
   * @param status the status
   * @param serviceType the service type
   */
  public RemoteStatus(StateManager.RemoteState status, ServiceStatusData.ServiceType serviceType) {
    // Either argument may be null; nothing here checks them.
    this.status = status;
    this.serviceType = serviceType;
  }

  /**
   * Instantiates a new remote status.
   *
   * @param status the status
   * @param serviceType the service type
   */
  public RemoteStatus(int status, ServiceStatusData.ServiceType serviceType) {
    // status must be an ordinal of RemoteState, from 0 to values().length - 1. Anything else
    // throws ArrayIndexOutOfBoundsException. Reordering the enum changes what a stored int means.
    this.status = StateManager.RemoteState.values()[status];
    this.serviceType = serviceType;
  }

  /**
   * Gets the status.
   *
   * @return the status
   */
  public StateManager.RemoteState getStatus() {
    return this.status;
  }

  public void setServiceType(ServiceStatusData.ServiceType serviceType) {
    this.serviceType = serviceType;
  }

  public void setStatus(StateManager.RemoteState status) {
    this.status = status;
  }

  /**
   * Gets the service type.
   *
   * @return the service type
   */
  public ServiceStatusData.ServiceType getServiceType() {
    return this.serviceType;
  }

  @Override
  public String toString() {
    return "serviceType=" + this.serviceType + ", status=" + this.status;
  }
}
