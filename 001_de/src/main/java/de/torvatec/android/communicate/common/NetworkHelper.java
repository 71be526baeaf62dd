/*
 * Reports whether the device's active network is connected, and answers false when there is no
 * active network.
 */
package de.torvatec.android.communicate.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    /**
     * @return whether the device has a connected network
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isConnected is checked as well, because an active network can still be connecting.
        return info != null && info.isConnected();
    }
}
