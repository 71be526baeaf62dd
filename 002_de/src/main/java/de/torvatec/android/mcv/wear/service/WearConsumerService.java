/*
 * A long-running communication service that keeps the latest vehicle status, remote-service status
 * and send-POI response, and replays them to each newly added listener so late listeners see
 * current state. Vehicle status is also stored through ObjectDatabase. It is marked as live when
 * it is received, and as cached when all peers disconnect or when it is loaded from storage. When
 * the polling resource is true, a timer requests a status update every 10 s. Start intents add or
 * remove PendingIntent entries, and binding returns a LocalBinder for in-process access.
 */
package de.torvatec.android.mcv.wear.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.torvatec.wearable.common.CommunicationService;
import com.calvoto.remote.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Node;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.navigation.NavigationHandler;
import de.torvatec.android.mcv.wear.storage.ObjectDatabase;
import de.torvatec.mcv.wear.common.messages.RemoteServiceStatusMessage;
import de.torvatec.mcv.wear.common.messages.SendPoiResponseMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusRequestMessage;
import de.torvatec.mcv.wear.common.messages.debuginfo.GetDebugInfoRequestMessage;
import de.torvatec.mcv.wear.common.util.BackupCommonHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class WearConsumerService extends CommunicationService implements CommunicationService.CommunicationListener {
    /**
     * Intent extra keys whose values are PendingIntent parcelables; onStartCommand handles the add
     * key first, so an intent carrying both keys only adds.
     */
    public static final String EXTRA_ADD_PENDING_INTENT = "addPendingIntent";
    public static final String EXTRA_REMOVE_PENDING_INTENT = "removePendingIntent";

    /**
     * Period in milliseconds between status requests.
     */
    private static final long STATUS_UPDATE_POLLING_TIME = 10000;

    private Timer timer;
    private RemoteServiceStatusMessage lastReceivedRemoteServiceStatusMessage;
    private VehicleStatusMessage lastReceivedVehicleStatusMessage;
    private SendPoiResponseMessage lastReceivedSendToCarStatusMessage;

    private NavigationHandler navigationHandler;

    /**
     * A TimerTask can be scheduled only once, so this single instance is used by the one timer in
     * onCreate and cancelled in onDestroy.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            requestStatusUpdate();
        }
    };

    /**
     * A set, so the same PendingIntent is held once; the contains check also stops the replay
     * below from running again for an entry already held.
     */
    private Set<PendingIntent> pendingIntentListeners = new HashSet<>();

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        L.i("intent=" + intent);

        // Only Error is caught here; an exception from the base class or from reading the extras
        // still propagates.
        try {
            super.onStartCommand(intent, flags, startId);

            // The intent is null when the system restarts this sticky service.
            if (intent != null) {
                if (intent.hasExtra(EXTRA_ADD_PENDING_INTENT)) {
                    final PendingIntent pendingIntent = intent.getParcelableExtra(EXTRA_ADD_PENDING_INTENT);
                    if (!pendingIntentListeners.contains(pendingIntent)) {
                        pendingIntentListeners.add(pendingIntent);

                        if (lastReceivedVehicleStatusMessage != null) {
                            // Replays the stored status through this service's own handler, which
                            // marks it as live and stores it again.
                            onMessageReceived(null, null, lastReceivedVehicleStatusMessage);
                        }
                    }
                } else if (intent.hasExtra(EXTRA_REMOVE_PENDING_INTENT)) {
                    final PendingIntent pendingIntent = intent.getParcelableExtra(EXTRA_REMOVE_PENDING_INTENT);
                    pendingIntentListeners.remove(pendingIntent);
                }
            }
        } catch (Error e) {
            L.e(e);
        }

        // START_STICKY makes the system recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The service registers itself through the base method; the override would skip the replay
        // for this listener anyway.
        super.addListener(this);

        navigationHandler = NavigationHandler.getInstance(getApplicationContext());
        // Goes through the override, so the handler receives the cached messages right away.
        addListener(navigationHandler);

        if (getResources().getBoolean(R.bool.polling)) {
            // A daemon timer, so its thread does not keep the process alive. schedule runs with a
            // fixed delay: the first request comes after 1000 ms and later ones 10000 ms after
            // each previous run.
            timer = new Timer("Status Update Timer", true);
            timer.schedule(timerTask, 1000, STATUS_UPDATE_POLLING_TIME);
        }
    }

    private void requestStatusUpdate() {
        sendMessage(new VehicleStatusRequestMessage(false));
    }

    @Override
    public void onDestroy() {
        L.w("onDestroy");

        // Cancels both the timer and the task and drops the references, so nothing fires after the
        // service is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = null;
        timerTask = null;

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder wrapping this same service instance.
        return new LocalBinder(this);
    }

    @Override
    public void onPeerConnected(AbstractTransport sender, String nodeId, int numConnectedPeers, Node node) {
        L.d("numConnections=" + numConnectedPeers);
    }

    @Override
    public void onPeerDisconnected(AbstractTransport sender, String nodeId, int numConnectedPeers) {
        L.d("numConnections=" + numConnectedPeers);

        // Once no peer is left, the status is marked as cached and stored, so readers can tell the
        // data is no longer live.
        if (numConnectedPeers == 0) { //Cache
            if (lastReceivedVehicleStatusMessage != null && lastReceivedVehicleStatusMessage.getStatus() != null) {
                lastReceivedVehicleStatusMessage.getStatus().setCache(true);
            }
            ObjectDatabase.getInstance(this).storeData(lastReceivedVehicleStatusMessage);
        }
    }

    @Override
    public void onMessageReceived(AbstractTransport sender, String transportId, String path, byte[] payload) {
        L.d(payload.length + " bytes " + payload.toString());
    }

    @Override
    public void onMessageReceived(AbstractTransport sender, String transportId, AbstractMessage message) {
        L.d(message.toString());

        // Each branch replaces the previous message of its type; nothing is merged.
        if (message instanceof VehicleStatusMessage) {
            lastReceivedVehicleStatusMessage = (VehicleStatusMessage) message;

            if (lastReceivedVehicleStatusMessage.getStatus() != null) {
                // A freshly received status is marked as live before it is stored.
                lastReceivedVehicleStatusMessage.getStatus().setCache(false);
            }

            ObjectDatabase.getInstance(this).storeData(lastReceivedVehicleStatusMessage);
        } else if (message instanceof SendPoiResponseMessage) {
            lastReceivedSendToCarStatusMessage = (SendPoiResponseMessage) message;
        } else if (message instanceof RemoteServiceStatusMessage) {
            lastReceivedRemoteServiceStatusMessage = (RemoteServiceStatusMessage) message;
        } else if (message instanceof GetDebugInfoRequestMessage) {
            // Builds a file via BackupCommonHelper and sends that file back through sendMessage.
            final String fullZipFilePath = BackupCommonHelper.copyPrivateDbToPublicAccessibleFile(this, null, 0);
            sendMessage(new File(fullZipFilePath));
        } else {
            L.w("unknown:" + message.getPath());
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents, GoogleApiClient googleApiClient) {

    }

    /**
     * Gives clients in the same process direct access to the service instance.
     */
    public static class LocalBinder extends Binder {
        private final WearConsumerService service;

        public LocalBinder(WearConsumerService service) {
            this.service = service;
        }

        public WearConsumerService getService() {
            return service;
        }
    }

    /**
     * Adds a replay of cached state to registration. Replay goes in this order: vehicle status,
     * remote-service status, then send-POI response; the last two are sent only when non-null.
     */
    @Override
    public void addListener(final CommunicationListener communicationListener) {
        super.addListener(communicationListener);

        if (communicationListener != this) {
            L.w("calling onTransportMessageReceived:" + communicationListener.getClass().getSimpleName() + " " + lastReceivedVehicleStatusMessage + ", " + lastReceivedRemoteServiceStatusMessage + ", " + lastReceivedSendToCarStatusMessage);

            if (lastReceivedVehicleStatusMessage == null) {
                // When no status has arrived in this process, it falls back to the stored copy and
                // marks it as cached because it is not live.
                lastReceivedVehicleStatusMessage = (VehicleStatusMessage) ObjectDatabase.getInstance(WearConsumerService.this).getData(VehicleStatusMessage.class);

                if (lastReceivedVehicleStatusMessage != null && lastReceivedVehicleStatusMessage.getStatus() != null) {
                    lastReceivedVehicleStatusMessage.getStatus().setCache(true);
                }
            }

            // Listeners must accept a null message here: the vehicle status is passed even when
            // neither memory nor storage had one.
            communicationListener.onMessageReceived(null, null, lastReceivedVehicleStatusMessage);

            if (lastReceivedRemoteServiceStatusMessage != null) {
                communicationListener.onMessageReceived(null, null, lastReceivedRemoteServiceStatusMessage);
            }

            if (lastReceivedSendToCarStatusMessage != null) {
                communicationListener.onMessageReceived(null, null, lastReceivedSendToCarStatusMessage);
            }
        }
    }
}
