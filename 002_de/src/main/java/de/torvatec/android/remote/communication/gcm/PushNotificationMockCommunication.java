/*
 * Implements the same push interface as the HTTP class without calling the web API. getInstance
 * keeps one shared instance, and the constructor calls an empty initPushReceiver. Registration and
 * unregistration each pass a thread with an empty body to
 * startPushPutThreadAndRegisterNetworkStatusReceiver. Unregistration also sets GCM's
 * registered-on-server flag to false.
 */
package de.torvatec.android.remote.communication.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;

public class PushNotificationMockCommunication extends SslBaseHttpCommunication implements PushNotificationCommunication {

    private static final String TAG = "GCMIntentService";
    private static PushNotificationMockCommunication mInstance;


    /**
     * Unlike the HTTP class, there is no USE_NOTIFICATION check here, and initPushReceiver runs
     * once, in the constructor.
     */
    public static PushNotificationMockCommunication getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new PushNotificationMockCommunication(context);
        }

        return mInstance;
    }

    private PushNotificationMockCommunication(final Context context) {
        super(context, false);
        initPushReceiver();
        L.i(TAG, "PushNotificationCommunication constructed");
    }

    @Override
    public void initPushReceiver() {

    }

    @Override
    public void registerOnBmwServer(final String registrationId) {

        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
            }
        }, "Get Push Token Thread");

        startPushPutThreadAndRegisterNetworkStatusReceiver(thread);

    }


    @Override
    public void unRegisterOnBmwServer(final String registrationId, final boolean oldStyle) {
        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

            }
        }, "Get Push Token Thread");
        // This flag change is the only GCM state this class alters. The unRegister call after it
        // is empty, so the GCM registration itself stays in place.
        GCMRegistrar.setRegisteredOnServer(getContext(), false);
        this.unRegister();
        startPushPutThreadAndRegisterNetworkStatusReceiver(thread);
    }

    @Override
    protected void onNetworkStatusChanged(final boolean currentNetworkStatus) {

    }

    @Override
    protected void handleException(final String message, final Exception e) {

    }

    @Override
    protected void postError(final CommunicationError communicationError) {

    }

    public void onMessageReceived(final Intent message) {

    }

    public void unRegister() {}

}
