/*
 * Simulates the remote-service state machine without a server. requestPendingState waits three
 * seconds on a worker thread, loads a canned service status through MockDataLoader, and maps that
 * status to a RemoteState. Each state change is stored in a static field and posted to every
 * registered Handler, with the state's ordinal as Message.what. Terminal statuses refresh vehicle
 * data and stop the running threads. Intermediate statuses only advance a retry counter, which
 * ends in a vehicle error once MAX_REQUEST is reached; reset clears the listeners, the counter and
 * the remembered service type.
 */
package de.torvatec.android.remote.communication.state;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MockStateManager extends SslBaseHttpCommunication {

    /**
     * Static, so the state outlives any single call; getRemoteCallState, isActive and
     * postOfflineError read it without locking.
     */
    private static StateManager.RemoteState sRemoteCallState = StateManager.RemoteState.REMOTE_STATE_INACTIVE;

    /**
     * Number of intermediate statuses tolerated before retryStatusRequest gives up: with the
     * counter starting at 0, calls 1 to 30 increment it and call 31 sets the vehicle error.
     */
    protected static final int MAX_REQUEST = 30;

    /* Retry delay in ms. 10 seconds on mock */
    private static final int RETRY_DELAY = 10000;

    private static MockStateManager sInstance = null;

    private static Gson mGson;

    /**
     * Each handler is its own key, so registering the same Handler twice keeps one entry; entries
     * stay until unregisterStateUpdateListener or reset removes them.
     */
    private final HashMap<Handler, WeakReference<Handler>> mListener = new HashMap<>();

    private int mRetryCounter = 0;

    /**
     * Service type sent as Message.obj with REMOTE_STATE_INACTIVE_DONE, both on success and to
     * listeners that register later; null until setLastRemoteType is called, and null again after
     * reset.
     */
    protected ServiceStatusData.ServiceType mLastRemoteType;

    /**
     * Creates the single instance and the shared Gson under the class lock, so concurrent first
     * calls build only one; the context of later calls is ignored.
     */
    public static synchronized MockStateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MockStateManager(context);
            mGson = new Gson();
        }

        return sInstance;
    }

    private MockStateManager(Context context) {
        super(context);
    }

    public StateManager.RemoteState getRemoteCallState() {
        return sRemoteCallState;
    }

    /**
     * Unlike StateManager, REMOTE_STATE_INITIATED does not count as active here.
     */
    public boolean isActive() {
        return sRemoteCallState == StateManager.RemoteState.REMOTE_STATE_ACTIVE_SERVER
                || sRemoteCallState == StateManager.RemoteState.REMOTE_STATE_ACTIVE_VEHICLE;
    }

    public synchronized void setRemoteCallStateActiveServer() {
        setRemoteCallState(StateManager.RemoteState.REMOTE_STATE_ACTIVE_SERVER);
    }

    public synchronized void setRemoteCallStateInitiated() {
        setRemoteCallState(StateManager.RemoteState.REMOTE_STATE_INITIATED);

    }

    public synchronized void setRemoteCallStateActiveVehicle() {
        setRemoteCallState(StateManager.RemoteState.REMOTE_STATE_ACTIVE_VEHICLE);

    }

    public ServiceStatusData.ServiceType getLastRemoteType() {
        return mLastRemoteType;
    }

    public void setLastRemoteType(ServiceStatusData.ServiceType remoteType) {
        this.mLastRemoteType = remoteType;
    }

    /**
     * Sets the done state directly instead of through setRemoteCallState, because listeners need
     * the service type in Message.obj; for example, with INACTIVE_DONE (ordinal 4) each handler
     * receives what = 4 and obj = remoteType.
     */
    public synchronized void setRemoteCallStateInactiveSuccess(ServiceStatusData.ServiceType remoteType) {
        sRemoteCallState = StateManager.RemoteState.REMOTE_STATE_INACTIVE_DONE;
        for (Map.Entry<Handler, WeakReference<Handler>> entry : mListener.entrySet()) {
            WeakReference<Handler> listener = entry.getValue();
            if (listener != null) {
                Handler handler = listener.get();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = sRemoteCallState.ordinal();
                    msg.obj = remoteType;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    public synchronized void setRemoteCallStateErrorServer() {
        setRemoteCallState(StateManager.RemoteState.REMOTE_STATE_ERROR_SERVER);

    }

    private void setRemoteCallStateTimedOut() {
        setRemoteCallState(StateManager.RemoteState.REMOTE_STATE_ERROR_TIMED_OUT);
    }

    public synchronized void setRemoteCallStateErrorVehicle() {
        setRemoteCallState(StateManager.RemoteState.REMOTE_STATE_ERROR_VEHICLE);

    }

    public synchronized void setRemoteCallStateInactive() {
        setRemoteCallState(StateManager.RemoteState.REMOTE_STATE_INACTIVE);
    }

    /**
     * isInternalCall only selects the log line and does not change how polling works.
     */
    public void requestPendingState(final ServiceStatusData.ServiceType remoteType, final boolean isInternalCall) {
        if (isInternalCall) {
            L.i("StateManager", "Request State internal");
        } else {
            L.i("StateManager", "Request State external");
        }

        // The work runs on its own thread because it sleeps and then changes state;
        // startGetThreadAndRegisterNetworkStatusReceiver starts it and registers the network
        // receiver.
        final Thread serviceThread = new Thread(new Runnable() {

            @Override
            public void run() {
                final VehicleList.Vehicle vehicle = getSelectedVehicle();

                try {
                    // Simulated server latency of three seconds before the canned status is read.
                    Thread.sleep(3000);
                    ServiceStatusData mockServiceStatusData = MockDataLoader.getServiceStatus(getContext(),"EXECUTED");
                    L.i("remote state", "recieved State: " + mockServiceStatusData.getServiceStatus().getStatus() + " - " + mockServiceStatusData.getServiceStatus().getServiceType());

                    // A missing status object or status value counts as an intermediate result and
                    // only advances the retry counter.
                    if (mockServiceStatusData != null && mockServiceStatusData.getServiceStatus() != null && mockServiceStatusData.getServiceStatus().getStatus() != null) {
                        switch (mockServiceStatusData.getServiceStatus().getStatus()) {
                            case INITIATED:
                                setRemoteCallStateActiveVehicle();
                                retryStatusRequest(remoteType);
                                break;
                            case PENDING:
                            case DELIVERED:
                                setRemoteCallStateActiveVehicle();
                                retryStatusRequest(remoteType);
                                break;
                            // Listeners get INACTIVE_DONE with mLastRemoteType rather than the
                            // remoteType argument, and data is refreshed; the counter is reset
                            // before the threads stop, so the next request counts from 0.
                            case EXECUTED:
                                setRemoteCallStateInactiveSuccess(mLastRemoteType);
                                requestAllData();

                                mRetryCounter = 0;
                                stopCurrentThreads();
                                break;
                            // Listeners receive TIMED_OUT and then ERROR_VEHICLE, so ERROR_VEHICLE
                            // is the state they are left with.
                            case TIMED_OUT:
                                // timeout
                                setRemoteCallStateTimedOut();
                                // falls through to the error handling of NOT_EXECUTED
                            case NOT_EXECUTED:
                                requestAllData();
                                setRemoteCallStateErrorVehicle();

                                mRetryCounter = 0;
                                stopCurrentThreads();
                                break;
                            // postError is empty in this class, so an unknown status causes no
                            // state change and no retry.
                            default:
                                postError(new CommunicationError("technical error",
                                        "get", "Enum Type for Service Status unknown"));
                                break;
                        }
                    } else {
                        retryStatusRequest(remoteType);
                    }
                } catch (final Exception e) {
                    retryStatusRequest(remoteType);
                    L.e(e);
                }

                // Runs after every outcome, so the finished thread is dropped and the network
                // receiver is unregistered.
                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();

            }
        }, "Get Pending State");
        startGetThreadAndRegisterNetworkStatusReceiver(serviceThread);
    }

    /**
     * Posts the five refresh requests to the base class handler so they start on that handler's
     * thread instead of the polling thread; conventional vehicles skip the refresh entirely.
     */
    private void requestAllData() {
        final VehicleList.Vehicle vehicle = getSelectedVehicle();
        if (!vehicle.isConventional()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CommunicationFactory.createVehicleStatusCommunication(getContext(), null)
                            .requestVehicleStatus(true);

                    CommunicationFactory.createChargingProfileCommunication(getContext(), null)
                            .requestChargingProfile(true);

                    CommunicationFactory.createEfficencyDataCommunication(getContext(), null)
                            .requestAllTripsData(true);

                    CommunicationFactory.createEfficencyDataCommunication(getContext(), null)
                            .requestLastTripData(true);

                    CommunicationFactory.createRangeSpiderCommunication(getContext(), null)
                            .requestRangeSpider(true);
                }
            });
        } else {
            L.i("StateManager", "Not reloading the Electric feature as vehicle is a combustion vehicle");
        }
    }

    /**
     * Here a retry only counts: no delay and no new request are issued.
     */
    private void retryStatusRequest(ServiceStatusData.ServiceType remoteType) {
        L.i("StateManager", "Retry # :" + mRetryCounter);
        if (mRetryCounter < MAX_REQUEST) {
            mRetryCounter++;
        } else {
            // Counter reached MAX_REQUEST: report a vehicle error, stop the threads and reset the
            // counter to 0 for the next remote call.
            setRemoteCallStateErrorVehicle();

            stopCurrentThreads();
            mRetryCounter = 0;
        }
    }

    /**
     * Re-sends the current state to every listener without changing it.
     */
    private synchronized void notifyListeners() {
        setRemoteCallState(sRemoteCallState);
    }

    /**
     * Listeners are notified of INACTIVE before the map is cleared, so they see the reset;
     * handlers registered afterwards start from INACTIVE with no service type.
     */
    public synchronized void reset() {
        setRemoteCallState(StateManager.RemoteState.REMOTE_STATE_INACTIVE);
        mListener.clear();
        stopCurrentThreads();
        mRetryCounter = 0;
        mLastRemoteType = null;

        sRemoteCallState = StateManager.RemoteState.REMOTE_STATE_INACTIVE;
    }

    /**
     * Sends only Message.what, the ordinal, so listeners depend on the declaration order of
     * RemoteState.
     */
    public synchronized void setRemoteCallState(final StateManager.RemoteState remoteState) {
        sRemoteCallState = remoteState;
        for (Map.Entry<Handler, WeakReference<Handler>> entry : mListener.entrySet()) {
            WeakReference<Handler> listener = entry.getValue();
            if (listener != null) {
                Handler handler = listener.get();
                if (handler != null) {
                    handler.sendEmptyMessage(sRemoteCallState.ordinal());
                }
            }
        }
    }

    /**
     * A new handler gets the current state right away instead of waiting for the next change; in
     * the done state the message also carries mLastRemoteType, matching what
     * setRemoteCallStateInactiveSuccess sent. A null handler is ignored.
     */
    public synchronized void registerStateUpdateListener(final Handler newListener) {
        if (newListener != null) {
            mListener.put(newListener, new WeakReference<Handler>(newListener));

            if (sRemoteCallState != StateManager.RemoteState.REMOTE_STATE_INACTIVE_DONE) {
                newListener.sendEmptyMessage(sRemoteCallState.ordinal());

            } else {

                Message msg = new Message();
                msg.what = sRemoteCallState.ordinal();
                msg.obj = mLastRemoteType;
                newListener.sendMessage(msg);
            }
        }
    }

    public synchronized void unregisterStateUpdateListener(Handler newListener) {
        mListener.remove(newListener);
    }

    /**
     * Only loss of network is acted on; getting the network back changes nothing.
     */
    @Override
    protected void onNetworkStatusChanged(boolean isNetworkAvailable) {
        if (!isNetworkAvailable) {
            postOfflineError();
        }
    }

    @Override
    protected void handleException(final String httpMethod, final Exception ex) {
        // Not for Mock
    }

    @Override
    protected void postError(final CommunicationError error) {
    }

    /**
     * ACTIVE_SERVER becomes ERROR_SERVER and ACTIVE_VEHICLE becomes ERROR_VEHICLE; every other
     * state, INITIATED included, is left as it is.
     */
    private void postOfflineError() {
        if (sRemoteCallState == StateManager.RemoteState.REMOTE_STATE_ACTIVE_SERVER) {
            setRemoteCallState(StateManager.RemoteState.REMOTE_STATE_ERROR_SERVER);
        } else if (sRemoteCallState == StateManager.RemoteState.REMOTE_STATE_ACTIVE_VEHICLE) {
            setRemoteCallState(StateManager.RemoteState.REMOTE_STATE_ERROR_VEHICLE);
        }
    }

}
