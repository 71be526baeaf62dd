package de.torvatec.android.remote.communication.common;

/**
 * Receives the CommunicationError values posted by communication classes.
 */
public interface CommunicationErrorListener extends ErrorListener {

  /**
   * Callback function for communication Classes, if we have an Error
   * 
   * @param error the communication error
   */
  void onError(CommunicationError error);

}
