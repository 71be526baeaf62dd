package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.mcv.wear.common.RemoteStatus;

/**
 * Represents an update to the status of a running service on the vehicle.
 */
public class RemoteServiceStatusMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "REMOTE_STATUS_UPDATE_EVENT";

  /** The remote status. */
  private RemoteStatus remoteStatus;

  /**
   * Instantiates a new remote service status message.
   *
   * @param remoteStatus the remote status
   */
  public RemoteServiceStatusMessage(RemoteStatus remoteStatus) {
    super(MSG_ID);
    this.remoteStatus = remoteStatus;
  }

  /**
   * For (de-)serialisation.
   */
  @SuppressWarnings("unused")
  private RemoteServiceStatusMessage() {
    // Same id as the public constructor. remoteStatus stays null until deserialisation fills it.
    super(RemoteServiceStatusMessage.MSG_ID);
  }

  /**
   * Gets the remote status.
   *
   * @return the remote status
   */
  public RemoteStatus getRemoteStatus() {
    return this.remoteStatus;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("[");
    builder.append("msgId=").append(this.getMsgId());
    // remoteStatus can be null, either from the no-arg constructor or when null is passed in.
    // Status and service type are then left out, so the output reads "[msgId=...]".
    if (this.remoteStatus != null) {
      builder.append(", status=").append(this.remoteStatus.getStatus());
      builder.append(", serviceType=").append(this.remoteStatus.getServiceType());
    }
    return builder.append("]").toString();
  }
}
