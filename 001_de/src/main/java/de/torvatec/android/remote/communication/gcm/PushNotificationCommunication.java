/*
 * Contract for starting push reception, registering the push token with the server, and switching
 * push off for a VIN.
 */
package de.torvatec.android.remote.communication.gcm;

public interface PushNotificationCommunication {

    public void initPushReceiver();

    public void registerOnBmwServer(final String registrationId);

    public void unRegisterOnBmwServer(final String vin, final boolean oldStyle);

}
