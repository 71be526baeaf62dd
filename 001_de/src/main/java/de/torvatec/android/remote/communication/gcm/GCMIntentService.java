/*
 * Handles GCM callbacks: after registration it asks the push communication to register the
 * selected vehicle, and for each message it copies the intent extras into a PushNotification and
 * shows a system notification unless the message is silent or lacks a text id. Errors and
 * unregistration are only logged.
 */
package de.torvatec.android.remote.communication.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.calvoto.remote.R;
import com.google.android.gcm.GCMBaseIntentService;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.cache.DataManager;
import de.torvatec.android.remote.model.dto.PushNotification;

/**
 * Registers the GCM registration id with the backend and shows received push messages as notifications.
 */
public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Every notification is posted under this one id, so a new message replaces the one still
     * shown instead of adding another.
     */
    public static final int NOTIFICATION_ID = 4711;

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        L.c("GCMIntentService", "registered " + registrationId);
        PushTokenHandler handler = CommunicationFactory2.getPushNotificationCommunication(context);
        // A null handler skips the backend registration.
        if (handler != null) {
            // The registration id is only logged; this call receives the VIN selected in the data
            // cache.
            handler.registerPushToken(DataManager.getInstance(context).getSelectedVin());
        }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        L.c("GCMIntentService", "unregistered " + registrationId);
    }

    @Override
    protected void onError(Context context, String errorId) {
        L.e("GCMIntentService", "error " + errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        PushNotification push = new PushNotification();
        push.setCollapseKey(intent.getStringExtra("collapse_key"));
        push.setFrom(intent.getStringExtra("from"));
        push.setAlertTextID(intent.getStringExtra("alertTextID"));
        push.setAlertTextParams1(intent.getStringExtra("alertTextParams1"));
        push.setAlertTextParams2(intent.getStringExtra("alertTextParams2"));
        push.setAlertTextParams3(intent.getStringExtra("alertTextParams3"));
        push.setAlertBadge(intent.getStringExtra("alertBadge"));
        // Boolean.parseBoolean gives false for a missing extra, so a message counts as silent only
        // when it carries the text "true" in any letter case.
        push.setSilent(Boolean.parseBoolean(intent.getStringExtra("silent")));
        L.c("GCMIntentService", "message " + push.getAlertTextID());
        if (!push.isSilent() && push.getAlertTextID() != null) {
            showNotification(context, push);
        }
    }

    private static void showNotification(Context context, PushNotification push) {
        int textId = context.getResources().getIdentifier(push.getAlertTextID(), "string", context.getPackageName());
        // getIdentifier returns 0 when no string resource has that name, so the raw text id is
        // shown; otherwise the resource is formatted with the three parameters.
        String text = textId == 0 ? push.getAlertTextID() : context.getString(textId,
                push.getAlertTextParams1(), push.getAlertTextParams2(), push.getAlertTextParams3());
        // Tapping opens the app's launcher activity, and setAutoCancel removes the notification at
        // that tap.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_push_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, 0));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }
}
