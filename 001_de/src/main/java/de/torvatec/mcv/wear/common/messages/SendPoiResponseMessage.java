package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

/**
 * Represents the progress of sending a POI to the vehicle, reported to the wearable.
 */
public class SendPoiResponseMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "SEND_POI_RESPONSE";

  /** The states of sending a POI. */
  public enum Status {
    IDLE, SENDING, SUCCESS, FAILURE
  }

  /** The status. */
  private Status status;

  /**
   * Instantiates a new send poi response message.
   *
   * @param status the status
   */
  public SendPoiResponseMessage(Status status) {
    super(MSG_ID);
    // status may be null; getStatus then returns null.
    this.status = status;
  }

  /**
   * For (de-)serialisation.
   */
  @SuppressWarnings("unused")
  private SendPoiResponseMessage() {
    // Leaves status null until deserialisation sets it.
    super(MSG_ID);
  }

  public Status getStatus() {
    return this.status;
  }

  public void setStatus(Status status) {
    this.status = status;
  }
}
