package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.android.remote.model.dto.Poi;

/**
 * The Class GeocodeResponseMessage.
 */
public class GeocodeResponseMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "GEOCODE_RESPONSE";

  /** The poi. */
  private Poi poi;

  /**
   * Instantiates a new geocode response message.
   *
   * @param poi the poi
   */
  public GeocodeResponseMessage(Poi poi) {
    // poi is stored as given and may be null.
    super(MSG_ID);
    this.poi = poi;
  }

  /**
   * For (de-)serialisation.
   */
  @SuppressWarnings("unused")
  private GeocodeResponseMessage() {
    // Keeps the same id as the public constructor. poi stays null until deserialisation fills it.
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
