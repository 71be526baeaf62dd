package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

/**
 * Represents a message asking the handset app for a list of contacts.
 */
public class GetContactsRequestMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "GET_CONTACTS_REQUEST";

  /**
   * Instantiates a new gets the contacts request message.
   */
  public GetContactsRequestMessage() {
    // Carries no payload; the message id alone identifies the request.
    super(MSG_ID);
  }
}
