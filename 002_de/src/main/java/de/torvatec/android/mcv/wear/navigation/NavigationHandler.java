/*
 * A listener for communication events, shared by the whole process, that opens ActivityGuiding
 * when a route response without an error arrives; it ignores every other callback. Only the
 * context from the first getInstance call is stored, and later calls return the same instance
 * whatever context they pass. WearConsumerService creates it with the application context and
 * registers it as a listener.
 */
package de.torvatec.android.mcv.wear.navigation;

import android.content.Context;
import android.content.Intent;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.torvatec.wearable.common.CommunicationService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Node;

import de.torvatec.mcv.wear.common.messages.navigation.RouteResponseMessage;

public class NavigationHandler implements CommunicationService.CommunicationListener {
    private final Context context;

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    public static NavigationHandler instance;

    public static NavigationHandler getInstance(final Context context) {
        if (instance == null) {
            instance = new NavigationHandler(context);
        }

        return instance;
    }

    private NavigationHandler(final Context context) {
        this.context = context;
    }

    @Override
    public void onPeerConnected(final AbstractTransport sender, final String nodeId, final int numConnectedPeers, final Node node) {

    }

    @Override
    public void onPeerDisconnected(final AbstractTransport sender, final String nodeId, final int numConnectedPeers) {

    }

    @Override
    public void onMessageReceived(final AbstractTransport sender, final String transportId, final String path, final byte[] payload) {

    }

    @Override
    public void onMessageReceived(final AbstractTransport sender, final String transportId, final AbstractMessage message) {
        // A null message fails the instanceof test, so cached-message replays that pass null are
        // ignored here.
        if (message instanceof RouteResponseMessage) {
            final RouteResponseMessage msg = (RouteResponseMessage) message;
            // Error responses start nothing.
            if (!msg.isError()) {
                final Intent intent = new Intent(context, ActivityGuiding.class);
                // This flag is required because the context is not an activity; starting an
                // activity from such a context without a new task fails.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onDataChanged(final DataEventBuffer dataEvents, final GoogleApiClient googleApiClient) {

    }
}
