package de.torvatec.android.remote.communication.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Receives GCM's intents and hands them to {@link GCMIntentService}.
 */
public class GCMReceiver extends GCMBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        // Points GCMBroadcastReceiver at GCMIntentService instead of its default service name.
        return GCMIntentService.class.getName();
    }
}
