// Stand-in for Samsung Accessory SDK's SASocket (not served here): one end of an in-process connection; what
// one end sends, the other end receives.
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {
    public static final int CONNECTION_LOST_PEER_DISCONNECTED = 513;

    private volatile SASocket other;
    private SAPeerAgent peerAgent;

    protected SASocket(String name) {
    }

    static void pair(SASocket socket, SAPeerAgent peer) {
        socket.peerAgent = peer;
        socket.other = peer.end;
        peer.end.other = socket;
    }

    public SAPeerAgent getConnectedPeerAgent() {
        return peerAgent;
    }

    public boolean isConnected() {
        return other != null;
    }

    public void send(int channelId, byte[] data) throws IOException {
        SASocket o = other;
        if (o == null) {
            throw new IOException("not connected");
        }
        o.onReceive(channelId, data);
    }

    /** Closes the connection; the other end is told that it is lost. */
    public void close() {
        SASocket o = other;
        other = null;
        if (o != null) {
            o.other = null;
            o.onServiceConnectionLost(CONNECTION_LOST_PEER_DISCONNECTED);
        }
    }

    public abstract void onReceive(int channelId, byte[] data);

    public abstract void onError(int channelId, String errorString, int error);

    protected abstract void onServiceConnectionLost(int reason);
}
