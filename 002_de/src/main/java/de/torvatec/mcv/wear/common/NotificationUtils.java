/*
 * Publishes a notification request through the Wearable Data API as a data item at one fixed path.
 * The item carries the text, a caller-chosen id and the send time under the key constants below.
 * While the client is disconnected nothing is sent and the call only logs.
 */
package de.torvatec.mcv.wear.common;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

public class NotificationUtils {

    /**
     * Every notification uses this one path, so each put replaces the previous item instead of
     * adding one.
     */
    public static final String PATH_NOTIFICATION = "/notification";
    public static final String KEY_NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String KEY_CONTENT = "CONTENT";
    public static final String KEY_TIMESTAMP = "TIMESTAMP";

    public static void showWearOnlyNotificationToOpenActivity(GoogleApiClient googleApiClient, int notificationId, String notificationText) {
        if (googleApiClient.isConnected()) {
            PutDataMapRequest dataMap = PutDataMapRequest.create(PATH_NOTIFICATION);
            // The current time makes each put differ, so the item still changes when the text and
            // id repeat. It is stored as a double, so readers need getDouble.
            dataMap.getDataMap().putDouble(NotificationUtils.KEY_TIMESTAMP, System.currentTimeMillis());
            dataMap.getDataMap().putString(NotificationUtils.KEY_CONTENT, notificationText);
            dataMap.getDataMap().putInt(NotificationUtils.KEY_NOTIFICATION_ID, notificationId);
            PutDataRequest request = dataMap.asPutDataRequest();
            Wearable.DataApi.putDataItem(googleApiClient, request);
        } else {
            Log.d(NotificationUtils.class.getName(), "GoogleApiClient not connected. Cannot send DataMapRequest to Wear.");
        }
    }
}
