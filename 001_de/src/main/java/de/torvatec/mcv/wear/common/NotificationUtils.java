package de.torvatec.mcv.wear.common;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * The Class NotificationUtils.
 */
public class NotificationUtils {

  /** The Constant PATH_NOTIFICATION. */
  public static final String PATH_NOTIFICATION = "/notification";

  /** The Constant KEY_NOTIFICATION_ID. */
  public static final String KEY_NOTIFICATION_ID = "NOTIFICATION_ID";

  /** The Constant KEY_CONTENT. */
  public static final String KEY_CONTENT = "CONTENT";

  /** The Constant KEY_TIMESTAMP. */
  public static final String KEY_TIMESTAMP = "TIMESTAMP";

  /**
   * Shows a notification on the wearable that is device only.
   *
   * @param googleApiClient the google api client
   * @param notificationId the notification id
   * @param content the content
   */
  public static void showWearOnlyNotificationToOpenActivity(GoogleApiClient googleApiClient,
      int notificationId, String content) {
    // Without a connection nothing is sent; the call only logs at debug level and returns.
    if (googleApiClient.isConnected()) {
      PutDataMapRequest putDataMapReq = PutDataMapRequest.create(PATH_NOTIFICATION);
      // The current time goes into every request, so each call produces different item data even
      // when content and id repeat. Data items only notify listeners when their data changes.
      putDataMapReq.getDataMap().putDouble(KEY_TIMESTAMP, System.currentTimeMillis());
      putDataMapReq.getDataMap().putString(KEY_CONTENT, content);
      putDataMapReq.getDataMap().putInt(KEY_NOTIFICATION_ID, notificationId);
      PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();
      // The returned result is not awaited, so delivery failures are not seen here.
      Wearable.DataApi.putDataItem(googleApiClient, putDataReq);
    } else {
      Log.d(NotificationUtils.class.getName(),
          "GoogleApiClient not connected. Cannot send DataMapRequest to Wear.");
    }
  }
}
