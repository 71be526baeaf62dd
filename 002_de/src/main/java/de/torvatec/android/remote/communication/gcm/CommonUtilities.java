package de.torvatec.android.remote.communication.gcm;

import android.content.Context;
import android.content.Intent;

import de.torvatec.android.common.util.L;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */
public final class CommonUtilities {

    static final String TAG = "MCV Push";

    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION = "MCV Push Notification";

    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     * <p>
     * This method is defined in the common helper because it's used both by the
     * UI and the background service.
     * 
     * @param context
     *            application's context.
     * @param message
     *            message to be displayed.
     */
    static void displayMessage(final Context context, final String message) {
        // TAG is package-private and shared with the HTTP communication's log lines.
        L.i(TAG, "Message recievied " + message);

        // Only receivers registered for DISPLAY_MESSAGE_ACTION get this broadcast, and the text is
        // read back under EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);

    }

    public static final String SERVER_URL = null;

    /**
     * My GCM sender ID.
     */
    public static final String SENDER_ID = "571723554282";

}
