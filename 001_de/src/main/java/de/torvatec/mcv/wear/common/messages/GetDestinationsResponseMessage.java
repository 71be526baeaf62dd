package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.android.remote.model.dto.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a message carrying a list of destinations.
 */
public class GetDestinationsResponseMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "GET_DESTINATIONS_RESPONSE";

  /** The destinations. */
  private List<Poi> destinations = new ArrayList<>();

  /**
   * For (de-)serialisation.
   */
  @SuppressWarnings("unused")
  private GetDestinationsResponseMessage() {
    // Keeps the empty-list default, so an instance whose list is never set returns an empty list
    // rather than null.
    super(MSG_ID);
  }

  /**
   * Instantiates a new gets the destinations response message.
   *
   * @param destinations the destinations
   */
  public GetDestinationsResponseMessage(List<Poi> destinations) {
    super(MSG_ID);
    // The caller's list is stored without a copy, so later changes to that list show through here.
    // Passing null replaces the empty default with null.
    this.destinations = destinations;
  }

  /**
   * Gets the destinations.
   *
   * @return the destinations
   */
  public List<Poi> getDestinations() {
    return this.destinations;
  }

  /**
   * Sets the destinations.
   *
   * @param destinations the new destinations
   */
  public void setDestinations(List<Poi> destinations) {
    this.destinations = destinations;
  }
}
