package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

/**
 * Represents a message asking the handset app for a list of destinations.
 */
public class GetDestinationsRequestMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "GET_DESTINATIONS_REQUEST";

  /**
   * Instantiates a new gets the destinations request message.
   */
  public GetDestinationsRequestMessage() {
    // Carries no payload; the message id alone identifies the request.
    super(MSG_ID);
  }
}
