/*
 * Callback receiving each HTTP response that a PasswordDataManager implementation delivers to its
 * listeners.
 */
package de.torvatec.android.remote.communication.gcdm;

import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;

public interface PasswordResponseListener {
    void onResponse(SslBaseHttpCommunication.RemoteHttpResponse response);
}
