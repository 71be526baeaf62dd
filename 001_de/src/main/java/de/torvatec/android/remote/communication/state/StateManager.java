/*
 * Singleton that tracks one remote service call through RemoteState and broadcasts each change to
 * registered handlers. Each broadcast is a Message with what set to the state ordinal and obj set
 * to the latest ServiceStatusData. requestState starts a StateFetchTask thread that polls the
 * server and drives the setters here. retryRequest paces repeat polls at 3 seconds for up to 30
 * tries, then gives up with ERROR_VEHICLE. The state and the Gson are static and shared with the
 * fetch task, and state changes go through synchronized methods.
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

public class StateManager extends SslBaseHttpCommunication {
    private static StateManager instance;
    /**
     * Static and starting as INACTIVE; refresh returns it and reset2 tests it.
     */
    private static RemoteState remoteState = RemoteState.REMOTE_STATE_INACTIVE;
    /**
     * Keyed by the handler itself, so registering the same handler twice keeps one entry;
     * notification skips values whose weak referent has been cleared.
     */
    private final HashMap<Handler, WeakReference<Handler>> handlers = new HashMap<>();
    /**
     * Package-visible so StateFetchTask can parse with it; it is null until getInstance2 has run
     * once.
     */
    static Gson gson;
    /**
     * The last parsed server status, or one created by updateServiceType; it is attached as obj to
     * state messages and cleared by reset3.
     */
    ServiceStatusData serviceStatusData;
    /**
     * Number of repeat polls scheduled by retryRequest for the current call; every final outcome
     * resets it to 0.
     */
    int retryCount2 = 0;

    /**
     * Handlers receive the ordinal, so reordering the constants changes the numbers they get:
     * INACTIVE 0, INITIATED 1, ACTIVE_SERVER 2, ACTIVE_VEHICLE 3, INACTIVE_DONE 4, ERROR_SERVER 5,
     * ERROR_VEHICLE 6, ERROR_TIMED_OUT 7, REMOTE_VEHICLE_POS_PENDING 8.
     */
    public enum RemoteState {
        REMOTE_STATE_INACTIVE, REMOTE_STATE_INITIATED, REMOTE_STATE_ACTIVE_SERVER, REMOTE_STATE_ACTIVE_VEHICLE, REMOTE_STATE_INACTIVE_DONE, REMOTE_STATE_ERROR_SERVER, REMOTE_STATE_ERROR_VEHICLE, REMOTE_STATE_ERROR_TIMED_OUT, REMOTE_VEHICLE_POS_PENDING
    }

    /**
     * The first call creates the instance and the Gson; the context passed in later calls is
     * ignored.
     */
    public static synchronized StateManager getInstance2(Context context) {
        if (instance == null) {
            instance = new StateManager(context);
            gson = new Gson();
        }
        return instance;
    }

    public RemoteState refresh() {
        return remoteState;
    }

    private StateManager(Context context) {
        super(context);
    }

    /**
     * INITIATED, ACTIVE_SERVER and ACTIVE_VEHICLE count as a call in progress. The error states,
     * INACTIVE, INACTIVE_DONE and REMOTE_VEHICLE_POS_PENDING do not.
     */
    public boolean reset2() {
        return remoteState == RemoteState.REMOTE_STATE_INITIATED || remoteState == RemoteState.REMOTE_STATE_ACTIVE_SERVER
                || remoteState == RemoteState.REMOTE_STATE_ACTIVE_VEHICLE;
    }

    public synchronized void setActiveServer() {
        setRemoteState(RemoteState.REMOTE_STATE_ACTIVE_SERVER);
    }

    public synchronized void setInitiated() {
        setRemoteState(RemoteState.REMOTE_STATE_INITIATED);
    }

    public synchronized void setActiveVehicle() {
        setRemoteState(RemoteState.REMOTE_STATE_ACTIVE_VEHICLE);
    }

    public ServiceStatusData getServiceStatus() {
        return serviceStatusData;
    }

    /**
     * Creates the status holder when none exists; otherwise it only changes the service type on
     * the existing one and keeps its status.
     */
    public void updateServiceType(ServiceStatusData.ServiceType serviceType){
        if(serviceStatusData == null)
            serviceStatusData = new ServiceStatusData(serviceType);
        else{
            serviceStatusData.getServiceStatus().setServiceType(serviceType);
        }
    }

    /**
     * Writes the state directly instead of calling setRemoteState, so obj carries the given data
     * rather than the stored serviceStatusData; what is 4.
     */
    public synchronized void notifyInactiveDone(ServiceStatusData serviceType) {
        remoteState = RemoteState.REMOTE_STATE_INACTIVE_DONE;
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

    /**
     * Sends ordinal 8 with no obj attached.
     */
    public synchronized void setVehiclePosPending() {
        remoteState = RemoteState.REMOTE_VEHICLE_POS_PENDING;
        for (Map.Entry<Handler, WeakReference<Handler>> entry : handlers.entrySet()) {
            WeakReference<Handler> weakHandlerReference = entry.getValue();
            if (weakHandlerReference != null) {
                Handler handler = weakHandlerReference.get();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = remoteState.ordinal();
                    handler.sendMessage(msg);
                }
            }
        }
    }

    public synchronized void setServerError() {
        setRemoteState(RemoteState.REMOTE_STATE_ERROR_SERVER);
    }
    final void setErrorTimedOut() {
        setRemoteState(RemoteState.REMOTE_STATE_ERROR_TIMED_OUT);
    }
    public synchronized void setVehicleError() {
        setRemoteState(RemoteState.REMOTE_STATE_ERROR_VEHICLE);
    }

    public synchronized void setInactive() {
        setRemoteState(RemoteState.REMOTE_STATE_INACTIVE);
    }

    public void requestState(ServiceStatusData.ServiceType serviceType, boolean internal) {

        if (internal) {
            L.c("StateManager", "Request State internal");
        } else {
            L.c("StateManager", "Request State external");
        }
        startRequestThread(new Thread(new StateFetchTask(this, serviceType), "Get Pending State"));
    }

    final void reloadElectricFeatures() {
        if (!getSelectedVehicle3().isConventional()) {
            getHandler2().post(new ReloadFeaturesTask(this));
        } else {
            L.c("StateManager", "Not reloading the Electric features as vehicle is a combustion vehicle");
        }
    }
    void retryRequest(ServiceStatusData.ServiceType serviceType) {
        L.c("StateManager", "Retry # :" + retryCount2);
        // A retryCount2 from 0 to 29 schedules a poll, which allows at most 30 repeat polls about
        // 3 seconds apart. At 30 it gives up with ERROR_VEHICLE, calls cancelAll and resets the
        // counter.
        if (retryCount2 < 30) {

            try {
                L.b("StateManager", "Retry delay is 3 seconds");
                // The sleep runs on the fetch thread that called in, before the next thread is
                // started.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                L.b(e);
                // Restores the interrupt flag and stops, so no new poll starts and the counter is
                // not incremented.
                Thread.currentThread().interrupt();
                return;
            }
            // Starts a new StateFetchTask thread; the counter is incremented afterwards.
            requestState(serviceType, true);
            retryCount2++;
        } else {
            setVehicleError();
            cancelAll();
            retryCount2 = 0;
        }
    }

    /**
     * Order matters here: setRemoteState sends INACTIVE to the handlers before they are cleared,
     * and only then are pending requests cancelled and the counter and status dropped.
     */
    public synchronized void reset3() {
        setRemoteState(RemoteState.REMOTE_STATE_INACTIVE);
        handlers.clear();
        cancelAll();
        retryCount2 = 0;
        serviceStatusData = null;
        remoteState = RemoteState.REMOTE_STATE_INACTIVE;
    }

    public synchronized void setRemoteState(RemoteState newState) {
        remoteState = newState;
        // Each live handler gets what = ordinal and obj = the current serviceStatusData, which may
        // be null.
        for (Map.Entry<Handler, WeakReference<Handler>> entry : handlers.entrySet()) {

            WeakReference<Handler> weakHandlerReference = entry.getValue();
            if (weakHandlerReference != null) {
                Handler handler = weakHandlerReference.get();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = remoteState.ordinal();
                    msg.obj = serviceStatusData;
                    handler.sendMessage(msg);

                }
            }
        }
    }

    /**
     * A null handler is ignored. The current state is sent right away only when serviceStatusData
     * exists; otherwise the handler first hears of the next change.
     */
    public synchronized void registerHandler(Handler handler) {
        if (handler != null) {
            handlers.put(handler, new WeakReference<Handler>(handler));
            Message msg = new Message();
            msg.what = remoteState.ordinal();
            if(serviceStatusData != null) {
                msg.obj = serviceStatusData;
                handler.sendMessage(msg);
            }
        }
    }

    public synchronized void unregisterHandler(Handler handler) {
        handlers.remove(handler);
    }

    // the names the wear app's remote communication calls these by
    public static StateManager getInstance(Context context) { return getInstance2(context); }
    public RemoteState getRemoteCallState() { return refresh(); }
    public boolean isActive() { return reset2(); }
    public ServiceStatusData getLastServiceStatus() { return getServiceStatus(); }
    public void setLastRemoteType(ServiceStatusData.ServiceType remoteType) { updateServiceType(remoteType); }
    public void setRemoteCallStateInitiated() { setInitiated(); }
    public void setRemoteCallStateActiveServer() { setActiveServer(); }
    public void setRemoteCallStateActiveVehicle() { setActiveVehicle(); }
    public void setRemoteCallStateErrorServer() { setServerError(); }
    public void setRemoteCallStateInactive() { setInactive(); }
    public void setRemoteCallStateInactiveSuccess(ServiceStatusData data) { notifyInactiveDone(data); }
    public void requestPendingState(ServiceStatusData.ServiceType remoteType, boolean internal) { requestState(remoteType, internal); }
    public void reset() { reset3(); }
    // and the names the phone's communication classes call them by
    public boolean isServiceRunning() { return reset2(); }
    public void resetState() { reset3(); }
    // the names the weekly planner calls these by
    public boolean isRemoteServiceRunning() { return reset2(); }
    public ServiceStatusData getRemoteStatus() { return getServiceStatus(); }
    public void startRemoteService(ServiceStatusData.ServiceType serviceType) { updateServiceType(serviceType); }

    @Override
    protected void handleError(CommunicationError error) {
    }

    @Override
    public void onRequestException(String request, Exception exception) {

    }

    @Override
    protected void onConnectionStateChanged(boolean pConnectionIsAvailable) {
        // Only a lost connection is acted on; regaining it leaves the state as it is.
        if (!pConnectionIsAvailable) {
            reportActiveError();
        }
    }


    /**
     * ACTIVE_SERVER becomes ERROR_SERVER and ACTIVE_VEHICLE becomes ERROR_VEHICLE; INITIATED and
     * every other state are left unchanged.
     */
    private void reportActiveError() {
        if (remoteState == RemoteState.REMOTE_STATE_ACTIVE_SERVER) {
            setRemoteState(RemoteState.REMOTE_STATE_ERROR_SERVER);
        } else if (remoteState == RemoteState.REMOTE_STATE_ACTIVE_VEHICLE) {
            setRemoteState(RemoteState.REMOTE_STATE_ERROR_VEHICLE);
        }

    }
}
