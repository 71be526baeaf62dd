package de.torvatec.mcv.wear.common.messages.navigation;

import com.torvatec.wearable.common.AbstractMessage;

/**
 * Represents the answer to a route request of the wearable: the route was started, or an error message.
 */
public class RouteResponseMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "ROUTE_RESPONSE";

  /** The error message, null when the route was started. */
  private String errorMessage;

  /**
   * Instantiates a new route response message.
   *
   * @param errorMessage the error message, or null when the route was started
   */
  public RouteResponseMessage(String errorMessage) {
    super(MSG_ID);
    this.errorMessage = errorMessage;
  }

  /**
   * For (de-)serialisation.
   */
  @SuppressWarnings("unused")
  private RouteResponseMessage() {
    // A message deserialised without errorMessage counts as a started route.
    super(MSG_ID);
  }

  /**
   * Only null means success; an empty error string still counts as an error.
   */
  public boolean isError() {
    return this.errorMessage != null;
  }

  public String getErrorMessage() {
    return this.errorMessage;
  }
}
