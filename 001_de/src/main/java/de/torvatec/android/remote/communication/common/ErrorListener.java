package de.torvatec.android.remote.communication.common;

/**
 * Interface to be used for callbacks from the communication services.
 * 
 */
public interface ErrorListener {

    /**
     * This method is used to notify that an error occurred during a data request.
     * 
     * @param error a {@link CommunicationError} object.
     */
    void onError(CommunicationError error);
}
