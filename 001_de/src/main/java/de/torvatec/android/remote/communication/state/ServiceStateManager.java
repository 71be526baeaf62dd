/*
 * Singleton holding the remote service state for the service-type flow, which reports each change
 * to handlers as a Message whose what is the RemoteState ordinal. requestState starts a
 * StatusPollTask thread. That task moves the state through the setters here, counts attempts with
 * retryCount3 through retryRequest, and on final outcomes calls reloadElectricFeatures and
 * cancelAll. The state field is static and the setters funnel into the synchronized
 * setRemoteState.
 */
package de.torvatec.android.remote.communication.state;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.ServiceStatusData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ServiceStateManager extends SslBaseHttpCommunication {
    private static ServiceStateManager instance;
    private static StateManager.RemoteState remoteState = StateManager.RemoteState.REMOTE_STATE_INACTIVE;
    /**
     * Notification walks this map and skips entries whose weak referent has been cleared.
     */
    private final HashMap<Handler, WeakReference<Handler>> handlers = new HashMap<>();
    private static Gson gson;
    protected ServiceStatusData.ServiceType serviceType;
    int retryCount3 = 0;

    /**
     * The instance and the Gson are built together on the first call; later calls ignore their
     * context argument.
     */
    public static synchronized ServiceStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceStateManager(context);
            gson = new Gson();
        }
        return instance;
    }

    public StateManager.RemoteState refresh() {
        return remoteState;
    }

    private ServiceStateManager(Context context) {
        super(context);
    }

    /**
     * True only for ACTIVE_SERVER and ACTIVE_VEHICLE. Unlike StateManager.reset2, INITIATED does
     * not count here.
     */
    public boolean reset2() {
        return remoteState == StateManager.RemoteState.REMOTE_STATE_ACTIVE_SERVER
                || remoteState == StateManager.RemoteState.REMOTE_STATE_ACTIVE_VEHICLE;
    }

    // the name the charging tasks call reset2 by
    public boolean isServiceRunning() { return reset2(); }

    public synchronized void setActiveServer() {
        setRemoteState(StateManager.RemoteState.REMOTE_STATE_ACTIVE_SERVER);
    }

    public synchronized void setInitiated() {
        setRemoteState(StateManager.RemoteState.REMOTE_STATE_INITIATED);
    }
    public synchronized void setActiveVehicle() {
        setRemoteState(StateManager.RemoteState.REMOTE_STATE_ACTIVE_VEHICLE);
    }

    public void setServiceType(ServiceStatusData.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Sets INACTIVE_DONE directly rather than through setRemoteState, so each message can carry
     * the finished service type in obj; its what is 4.
     */
    public synchronized void notifyInactiveDone(ServiceStatusData.ServiceType serviceType) {
        remoteState = StateManager.RemoteState.REMOTE_STATE_INACTIVE_DONE;
        for (Map.Entry<Handler, WeakReference<Handler>> entry : handlers.entrySet()) {
            WeakReference<Handler> weakHandlerReference = entry.getValue();
            if (weakHandlerReference != null) {
                Handler handler = weakHandlerReference.get();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = remoteState.ordinal();
                    msg.obj = serviceType;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    public synchronized void setServerError() {
        setRemoteState(StateManager.RemoteState.REMOTE_STATE_ERROR_SERVER);
    }
    public synchronized void setVehicleError() {
        setRemoteState(StateManager.RemoteState.REMOTE_STATE_ERROR_VEHICLE);
    }
    /**
     * Not synchronized itself, but setRemoteState takes the lock.
     */
    final void setErrorTimedOut () {
        setRemoteState(StateManager.RemoteState.REMOTE_STATE_ERROR_TIMED_OUT);
    }
    public synchronized void setInactive() {
        setRemoteState(StateManager.RemoteState.REMOTE_STATE_INACTIVE);
    }

    public void requestState(ServiceStatusData.ServiceType serviceType, boolean internal) {

        if (internal) {
            L.c("StateManager", "Request State internal");
        } else {
            L.c("StateManager", "Request State external");
        }
        // The internal flag only changes the log line; the poll always runs on a new thread named
        // Get Pending State.
        startRequestThread(new Thread(new StatusPollTask(this, serviceType), "Get Pending State"));
    }

    final void reloadElectricFeatures() {
        // Combustion vehicles are skipped. For others, ElectricReloadTask is posted to the base
        // class handler instead of running on the calling thread.
        if (!getSelectedVehicle3().isConventional()) {
            getHandler2().post(new ElectricReloadTask(this));
        } else {
            L.c("StateManager", "Not reloading the Electric feature as vehicle is a combustion vehicle");
        }
    }
    /**
     * Only counts attempts: while retryCount3 is below 30 it increments and returns. Once the
     * counter has reached 30, the next call sets ERROR_VEHICLE, calls cancelAll and resets the
     * counter to 0.
     */
    void retryRequest(ServiceStatusData.ServiceType serviceType) {
        L.c("StateManager", "Retry # :" + retryCount3);
        if (retryCount3 < 30) {
            retryCount3++;
        } else {
            setVehicleError();
            cancelAll();
            retryCount3 = 0;
        }
    }

    /**
     * Sends each live handler an empty message with what set to the ordinal, for example 2 for
     * ACTIVE_SERVER or 6 for ERROR_VEHICLE.
     */
    public synchronized void setRemoteState(StateManager.RemoteState newState) {
        remoteState = newState;
        for (Map.Entry<Handler, WeakReference<Handler>> entry : handlers.entrySet()) {

            WeakReference<Handler> weakHandlerReference = entry.getValue();
            if (weakHandlerReference != null) {
                Handler handler = weakHandlerReference.get();
                if (handler != null) {
                    handler.sendEmptyMessage(remoteState.ordinal());
                }
            }
        }
    }

    @Override
    protected void handleError(CommunicationError error) {
    }

    @Override
    public void onRequestException(String request, Exception exception) {

    }

    @Override
    protected void onConnectionStateChanged(boolean pConnectionIsAvailable) {
        if (!pConnectionIsAvailable) {
            reportActiveError();
        }
    }


    /**
     * ACTIVE_SERVER becomes ERROR_SERVER and ACTIVE_VEHICLE becomes ERROR_VEHICLE; any other
     * state, INITIATED included, stays as it is and sends nothing.
     */
    private void reportActiveError() {
        if (remoteState == StateManager.RemoteState.REMOTE_STATE_ACTIVE_SERVER) {
            setRemoteState(StateManager.RemoteState.REMOTE_STATE_ERROR_SERVER);
        } else if (remoteState == StateManager.RemoteState.REMOTE_STATE_ACTIVE_VEHICLE) {
            setRemoteState(StateManager.RemoteState.REMOTE_STATE_ERROR_VEHICLE);
        }

    }
}
