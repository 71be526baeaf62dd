package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.android.remote.model.dto.ServiceStatusData;

/**
 * Represents a message sent by the wearable to request a remote service on the handset.
 */
public class RemoteServiceRequestMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "EXECUTE_REMOTE_SERVICE";

  /** The service type. */
  private ServiceStatusData.ServiceType serviceType;

  /**
   * Instantiates a new remote service request message.
   *
   * @param serviceType the service type
   */
  public RemoteServiceRequestMessage(ServiceStatusData.ServiceType serviceType) {
    // The service type is stored as given; null is not rejected.
    super(MSG_ID);
    this.serviceType = serviceType;
  }

  /**
   * For (de-)serialisation.
   */
  @SuppressWarnings("unused")
  private RemoteServiceRequestMessage() {
    // Keeps the same id as the public constructor. serviceType stays null until deserialisation
    // fills it, so getServiceType may return null.
    super(MSG_ID);
  }

  /**
   * Gets the service type.
   *
   * @return the service type
   */
  public ServiceStatusData.ServiceType getServiceType() {
    return this.serviceType;
  }
}
