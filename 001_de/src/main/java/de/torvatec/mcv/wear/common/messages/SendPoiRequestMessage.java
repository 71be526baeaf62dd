package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.android.remote.model.dto.Poi;

/**
 * Represents a message sent from a wearable to send GPS data to the vehicle.
 */
public class SendPoiRequestMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "SEND_POI";

  /** The poi. */
  private Poi poi;

  /**
   * Instantiates a new send poi request message.
   *
   * @param poi the poi
   */
  public SendPoiRequestMessage(Poi poi) {
    // poi is stored as given and may be null.
    super(MSG_ID);
    this.poi = poi;
  }

  /**
   * For (de-)serialising.
   */
  @SuppressWarnings("unused")
  private SendPoiRequestMessage() {
    // Keeps the same id as the public constructor. poi stays null until it is filled.
    super(MSG_ID);
  }

  /**
   * Gets the poi.
   *
   * @return the poi
   */
  public Poi getPoi() {
    return this.poi;
  }
}
