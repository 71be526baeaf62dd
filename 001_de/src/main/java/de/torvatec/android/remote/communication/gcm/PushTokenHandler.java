package de.torvatec.android.remote.communication.gcm;

/**
 * Both implementations start a background thread per call; the real register task uses the
 * selected vehicle instead of vin.
 */
public interface PushTokenHandler {

    /**
     * Registers the push token with the backend system.
     * 
     * @param vin
     *            with which the push token is associated.
     */
    public void registerPushToken(String vin);

    /**
     * Removes the push token from the backend system.
     * 
     * @param vin
     *            with which the push token is associated.
     */
    public void unregisterPushToken(String vin, boolean outDated);
}
