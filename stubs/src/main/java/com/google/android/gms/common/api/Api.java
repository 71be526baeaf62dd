// Stand-in for Google Play services' Api (not served here): what a client joins when it connects, and leaves.
package com.google.android.gms.common.api;

public final class Api {
    /** Joins a connected client to the service behind the API (e.g. the data layer) and takes it out again. */
    public interface Connector {
        void onConnected(GoogleApiClient client);

        void onDisconnected(GoogleApiClient client);
    }

    final Connector connector;

    public Api(Connector connector) {
        this.connector = connector;
    }
}
