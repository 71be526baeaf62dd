// Stand-in for the GCM client library's GCMRegistrar (not served here; there is no GCM service to ask): the
// registration id is assigned on register and kept per app in its preferences, as GCM would keep it; GCM's answer
// (the REGISTRATION intent with the id) is broadcast to the app.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFS = "com.google.android.gcm";
    private static final String REG_ID = "regId";
    private static final String ON_SERVER = "onServer";
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stand-in is the GCM service here, so every device supports it. */
    public static void checkDevice(Context context) {
    }

    /** Nothing in the manifest is needed for the in-process stand-in. */
    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        if (getRegistrationId(context).length() == 0) {
            prefs(context).edit().putString(REG_ID, "APA91" + UUID.randomUUID().toString().replace("-", "")).apply();
        }
        context.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, getRegistrationId(context)));
    }

    /**
     * Only clears the stored id and flag; the GCM library also asks GCM to unregister, whose
     * answer reaches onUnregistered.
     */
    public static void unregister(Context context) {
        prefs(context).edit().remove(REG_ID).remove(ON_SERVER).apply();
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(REG_ID, "");
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(ON_SERVER, flag).apply();
    }
}
