/*
 * Stands in for PushNotificationCommunication2 behind the same PushTokenHandler interface, with
 * one process-wide instance from getInstance. refresh and reset2 do nothing here, and both token
 * operations launch placeholder tasks on new threads. The one lasting effect is in
 * unregisterPushToken, which marks the device as not registered on the server through
 * GCMRegistrar.
 */
package de.torvatec.android.remote.communication.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;

/**
 * Push token handler stub whose background tasks do nothing.
 */
public class PushNotificationStub extends SslBaseHttpCommunication implements PushTokenHandler {
    
    private static PushNotificationStub instance;
        
    
    /**
     * Basic constructor. Use {@link #getInstance(Context)} instead.
     * 
     * @param context
     */
    private PushNotificationStub(Context context) {
        super(context, false);
        // refresh is empty here, so construction does no GCM work; unlike the real class,
        // getInstance never calls it again.
        refresh();
        L.c("GCMIntentService", "PushNotificationCommunication constructed");
    }
    
    
    /**
     * Retrieve singleton instance
     * 
     * @param context
     * @return singleton for this process.
     */
    public static PushNotificationStub getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationStub(context);
        }
        return instance;
    }
    
    
    @Override
    protected void onConnectionStateChanged(boolean connected) {
        // Nothing to do.
    }
    
    
    @Override
    public void onRequestException(String type, Exception ex) {
    }

    
    public void refresh() {
    }

    
    @Override
    public void registerPushToken(String vin) {
        launchThread(new Thread(new PushTokenStubTask(this), "Get Push Token Thread"));
    }
    
    
    @Override
    public void unregisterPushToken(String vin, boolean keepUUID) {
        Thread thread;
        
        thread = new Thread(new PushUnregisterStubTask(this), "Get Push Token Thread");
        // The thread is built first, but the registered-on-server flag is cleared before it
        // starts; reset2 is a no-op here.
        GCMRegistrar.setRegisteredOnServer(getContext2(), false);
        reset2();
        launchThread(thread);
    }

    @Override
    protected void handleError(CommunicationError err) {

    }

    public void reset2() {

    }
}
