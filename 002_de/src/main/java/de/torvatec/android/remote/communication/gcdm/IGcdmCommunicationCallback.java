package de.torvatec.android.remote.communication.gcdm;

import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;

public interface IGcdmCommunicationCallback {
    void handleCallback(SslBaseHttpCommunication.RemoteHttpResponse response);
}
