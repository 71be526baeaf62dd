package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.android.remote.model.dto.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a message carrying a list of contacts.
 */
public class GetContactsResponseMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "GET_CONTACTS_RESPONSE";

  /** The contacts. */
  private List<Poi> contacts = new ArrayList<>();

  /**
   * For (de-)serialisation.
   */
  @SuppressWarnings("unused")
  private GetContactsResponseMessage() {
    // Keeps the empty-list default, so an instance whose list is never set returns an empty list
    // rather than null.
    super(MSG_ID);
  }

  /**
   * Instantiates a new gets the contacts response message.
   *
   * @param contacts the contacts
   */
  public GetContactsResponseMessage(List<Poi> contacts) {
    super(MSG_ID);
    // The caller's list is stored without a copy, so later changes to it show through. Passing
    // null replaces the empty default.
    this.contacts = contacts;
  }

  /**
   * Gets the contacts.
   *
   * @return the contacts
   */
  public List<Poi> getContacts() {
    return contacts;
  }

  /**
   * Sets the contacts.
   *
   * @param contacts the new contacts
   */
  public void setContacts(List<Poi> contacts) {
    this.contacts = contacts;
  }
}
