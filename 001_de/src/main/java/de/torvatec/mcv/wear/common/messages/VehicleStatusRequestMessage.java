package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

/**
 * Represents a message sent from a wearable to request the current vehicle status.
 */
public class VehicleStatusRequestMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "REQUEST_STATUS_UPDATE";

  /** The from backend. */
  private boolean fromBackend;

  /**
   * For (de-)serialisation.
   */
  @SuppressWarnings("unused")
  private VehicleStatusRequestMessage() {
    // fromBackend keeps its default of false until deserialisation sets it.
    super(MSG_ID);
  }

  /**
   * Instantiates a new vehicle status request message.
   *
   * @param fromBackend indicates whether the request should be from the backend or not
   */
  public VehicleStatusRequestMessage(boolean fromBackend) {
    super(MSG_ID);
    this.fromBackend = fromBackend;
  }

  /**
   * Checks if it should be from the backend.
   *
   * @return true, if the request should be from the backend
   */
  public boolean isFromBackend() {
    return this.fromBackend;
  }

  /**
   * Writes the same field the constructor sets, so a request's source can be changed after it is
   * built.
   */
  public void setFromBackend(boolean requestFromBackend) {
    this.fromBackend = requestFromBackend;
  }
}
