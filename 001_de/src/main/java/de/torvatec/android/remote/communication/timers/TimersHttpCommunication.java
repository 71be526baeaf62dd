/*
 * Keeps one shared timers communication object that records the last service status, mirrors it
 * into the StateManager and posts it to listeners through StatusNotifier. The base class passes
 * errors to handleError, where a logout error becomes AUTH_FAILED. refresh cancels pending work
 * and drops every listener, so callers must register again afterwards.
 */
package de.torvatec.android.remote.communication.timers;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.state.ServiceStatus;
import de.torvatec.android.remote.communication.state.StateManager;

import java.util.ArrayList;
import java.util.List;

public class TimersHttpCommunication extends SslBaseHttpCommunication implements TimersCommunication {

    /**
     * The first getInstance call creates this; later calls do not use their context.
     */
    private static TimersHttpCommunication instance;

    /**
     * StatusNotifier locks on this list while it iterates.
     */
    List<TimersStatusListener> listeners = new ArrayList<TimersStatusListener>();
    ServiceStatus status = ServiceStatus.EXECUTED;

    Gson gson = new Gson();
    private int pendingCount = 0;

    /**
     * Fetches the StateManager from the base class's context, so updateStateManager gets it anew
     * for each status.
     */
    public StateManager reset2() {
        return StateManager.getInstance2(getContext2());
    }

    protected TimersHttpCommunication(Context context) {
        super(context);
        StateManager.getInstance2(context);
    }

    public static TimersHttpCommunication getInstance(Context context, TimersStatusListener listener) {
        if (instance == null) {
            instance = new TimersHttpCommunication(context);
        }
        if (listener != null) {
            instance.addListener(listener);
        }
        return instance;
    }

    @Override
    public void refresh() {
        cancelAll();
        listeners.clear();
    }

    @Override
    protected void onConnectionStateChanged(boolean connected) {

    }

    private void updateStatus(ServiceStatus status) {
        this.status = status;
        updateStateManager(status);
        if (listeners != null) {
            getHandler2().post(new StatusNotifier(this, status));
        }
    }

    /**
     * NO_INTERNET_CONNECTION, AUTH_FAILED and ANOTHER_ERROR all become a server error; any status
     * not tested here leaves the StateManager unchanged.
     */
    private void updateStateManager(ServiceStatus status) {
        if (status == ServiceStatus.NO_INTERNET_CONNECTION) {
            reset2().setServerError();
        } else if (status == ServiceStatus.VEHICLE_ERROR) {
            reset2().setVehicleError();
        } else if (status == ServiceStatus.AUTH_FAILED) {
            reset2().setServerError();
        } else if (status == ServiceStatus.ANOTHER_ERROR) {
            reset2().setServerError();
        } else if (status == ServiceStatus.EXECUTED) {
            reset2().notifyInactiveDone(null);
        } else if (status == ServiceStatus.STARTED) {
            reset2().setInitiated();
        }
    }

    public void addListener(TimersStatusListener listener) {
        if (!listContains(listeners, listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void handleError(CommunicationError error) {
        // Only the logout code, matched ignoring case, is acted on, and the status is published
        // before cancelAll runs.
        if (error.getErrorCode().equalsIgnoreCase("logout")) {
            updateStatus(ServiceStatus.AUTH_FAILED);
            cancelAll();
        }
    }

}
