package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

/**
 * Represents a message sent from a wearable to look up GPS data for a supplied address.
 */
public class GeocodeRequestMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "GEOCODE_REQUEST";

  /** The address. */
  private String address;

  /**
   * Instantiates a new geocode request message.
   *
   * @param address the address
   */
  public GeocodeRequestMessage(String address) {
    // The id is fixed per class; the receiver presumably tells message types apart by it.
    super(MSG_ID);
    this.address = address;
  }

  /**
   * For (de-)serialisation.
   */
  @SuppressWarnings("unused")
  private GeocodeRequestMessage() {
    // Also passes MSG_ID, so a deserialised instance has the same id as a constructed one. address
    // stays null until it is filled.
    super(MSG_ID);
  }

  /**
   * Gets the address.
   *
   * @return the address
   */
  public String getAddress() {
    return this.address;
  }
}
