/*
 * Tracks one remote vehicle service call by polling the server's service execution status and
 * turning each reply into a RemoteState. requestPendingState sends one GET on a worker thread. For
 * intermediate statuses, retryStatusRequest waits three seconds and calls requestPendingState
 * again from that thread, up to MAX_REQUEST times; terminal statuses reset the counter, refresh
 * vehicle data and stop the threads. Each change is stored in a static field and posted to every
 * registered Handler, with the ordinal as Message.what and, except in the vehicle-finder state,
 * the last received ServiceStatusData as Message.obj. getInstance creates both the instance and
 * the Gson that parses replies.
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
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class StateManager extends SslBaseHttpCommunication {

    /**
     * Listeners receive these states as ordinals, so the declaration order is part of the message
     * contract; for example, REMOTE_STATE_INACTIVE_DONE is 4 and REMOTE_VEHICLE_POS_PENDING is 8.
     */
    public enum RemoteState {
        REMOTE_STATE_INACTIVE,
        REMOTE_STATE_INITIATED,
        REMOTE_STATE_ACTIVE_SERVER,
        REMOTE_STATE_ACTIVE_VEHICLE,
        REMOTE_STATE_INACTIVE_DONE,
        REMOTE_STATE_ERROR_SERVER,
        REMOTE_STATE_ERROR_VEHICLE,
        REMOTE_STATE_ERROR_TIMED_OUT, REMOTE_VEHICLE_POS_PENDING
    }

    /**
     * Static state kept across getInstance calls; getRemoteCallState, isActive and
     * postOfflineError read it without locking.
     */
    private static RemoteState sRemoteCallState = RemoteState.REMOTE_STATE_INACTIVE;

    /**
     * Retries allowed per remote call: counter values 0 to 29 lead to another poll, and a value of
     * 30 ends the call with a vehicle error.
     */
    protected static final int MAX_REQUEST = 30;

    /* Retry delay in ms. 3 seconds on real device and 10 seconds on mock */
    private static final int RETRY_DELAY = 3 * 1000;

    private static StateManager sInstance = null;

    private static Gson mGson;

    private final HashMap<Handler, WeakReference<Handler>> mListener = new HashMap<>();

    private int mRetryCounter = 0;

    /**
     * Most recent valid reply from the server, or a status built by setLastRemoteType; it is
     * attached to every setRemoteCallState message and replayed to new listeners. Null after
     * reset.
     */
    private ServiceStatusData lastServiceStatus;


    /**
     * Gson is created together with the first instance; the constructor is private, so any polling
     * instance came from here and mGson is set when replies are parsed.
     */
    public static synchronized StateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StateManager(context);
            mGson = new Gson();
        }

        return sInstance;
    }

    private StateManager(Context context) {
        super(context);
    }

    public RemoteState getRemoteCallState() {
        return sRemoteCallState;
    }

    /**
     * Counts INITIATED as active, unlike the mock.
     */
    public boolean isActive() {
        return sRemoteCallState == RemoteState.REMOTE_STATE_INITIATED
                || sRemoteCallState == RemoteState.REMOTE_STATE_ACTIVE_SERVER
                || sRemoteCallState == RemoteState.REMOTE_STATE_ACTIVE_VEHICLE;
    }

    public synchronized void setRemoteCallStateActiveServer() {
        setRemoteCallState(RemoteState.REMOTE_STATE_ACTIVE_SERVER);
    }

    public synchronized void setRemoteCallStateInitiated() {
        setRemoteCallState(RemoteState.REMOTE_STATE_INITIATED);

    }

    public synchronized void setRemoteCallStateActiveVehicle() {
        setRemoteCallState(RemoteState.REMOTE_STATE_ACTIVE_VEHICLE);

    }

    /**
     * @return Last Service Status received from the server
     */
    public ServiceStatusData getLastServiceStatus() {
        return lastServiceStatus;
    }

    /**
     * Sets the service type of the last service status, creating the status if there is none yet.
     */
    public void setLastRemoteType(ServiceStatusData.ServiceType remoteType) {
        if (lastServiceStatus == null) {
            lastServiceStatus = new ServiceStatusData(remoteType);
        } else {
            // Changes the stored status in place, so any listener holding that object sees the new
            // type; this needs getServiceStatus() to be non-null, a check that statuses stored by
            // requestPendingState have already passed.
            lastServiceStatus.getServiceStatus().setServiceType(remoteType);
        }
    }

    /**
     * Marks the remote call as successfully done and sends the given status to all listeners.
     */
    public synchronized void setRemoteCallStateInactiveSuccess(ServiceStatusData userServiceStatusData) {
        sRemoteCallState = RemoteState.REMOTE_STATE_INACTIVE_DONE;
        for (Map.Entry<Handler, WeakReference<Handler>> entry : mListener.entrySet()) {
            WeakReference<Handler> listener = entry.getValue();
            if (listener != null) {
                Handler handler = listener.get();
                if (handler != null) {

                    Message msg = new Message();
                    msg.what = sRemoteCallState.ordinal();
                    msg.obj = userServiceStatusData;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Used when a vehicle-finder call is executed: the message has no obj and, unlike the success
     * path, threads are not stopped and no data refresh follows.
     */
    public synchronized void setRemoteCallStateVehicleFinder() {
        sRemoteCallState = RemoteState.REMOTE_VEHICLE_POS_PENDING;
        for (Map.Entry<Handler, WeakReference<Handler>> entry : mListener.entrySet()) {
            WeakReference<Handler> listener = entry.getValue();
            if (listener != null) {
                Handler handler = listener.get();
                if (handler != null) {

                    Message msg = new Message();
                    msg.what = sRemoteCallState.ordinal();
                    handler.sendMessage(msg);
                }
            }
        }
    }

    public synchronized void setRemoteCallStateErrorServer() {
        setRemoteCallState(RemoteState.REMOTE_STATE_ERROR_SERVER);

    }

    private void setRemoteCallStateTimedOut() {
        setRemoteCallState(RemoteState.REMOTE_STATE_ERROR_TIMED_OUT);
    }

    public synchronized void setRemoteCallStateErrorVehicle() {
        setRemoteCallState(RemoteState.REMOTE_STATE_ERROR_VEHICLE);

    }

    public synchronized void setRemoteCallStateInactive() {
        setRemoteCallState(RemoteState.REMOTE_STATE_INACTIVE);
    }

    /**
     * isInternalCall only selects the log message; retries pass true.
     */
    public void requestPendingState(final ServiceStatusData.ServiceType remoteType, final boolean isInternalCall) {
        if (isInternalCall) {
            L.i("StateManager", "Request State internal");
        } else {
            L.i("StateManager", "Request State external");
        }

        final Thread serviceThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Fetched outside the try; if it is null, the failure happens at getVin() inside
                // the try and is handled as a retry.
                final VehicleList.Vehicle vehicle = getSelectedVehicle();

                try {
                    // Requests <user base
                    // path>vehicles/<VIN>/serviceExecutionStatus?serviceType=<enum name>, for
                    // example serviceType=VEHICLE_FINDER for the vehicle finder.
                    final RemoteHttpResponse response = callWebApi(HttpVerb.GET, getBuildEnvironment()
                            .getBaseResourcePathUser() + "vehicles/" + vehicle.getVin() + "/serviceExecutionStatus?serviceType=" + remoteType.name(), null);
                    // Integer division accepts any 2xx code: 204 / 100 = 2 passes, while 404 / 100
                    // = 4 retries; a null response also retries.
                    if (response != null && response.getCode() / 100 == 2) {

                        ServiceStatusData receivedServiceStatusData = mGson.fromJson(response.getData(), ServiceStatusData.class);
                        L.i("remote state", "received State: " + response.getData());

                        if (receivedServiceStatusData != null && receivedServiceStatusData.getServiceStatus() != null && receivedServiceStatusData.getServiceStatus().getStatus() != null) {
                            // Stored before the switch so every state message sent below carries
                            // this reply.
                            lastServiceStatus = receivedServiceStatusData;
                            switch (receivedServiceStatusData.getServiceStatus().getStatus()) {
                                // INITIATED and DELIVERED map to ACTIVE_VEHICLE and PENDING maps
                                // to ACTIVE_SERVER; all three keep polling.
                                case INITIATED:
                                    setRemoteCallStateActiveVehicle();
                                    retryStatusRequest(remoteType);
                                    break;
                                case PENDING:
                                    setRemoteCallStateActiveServer();
                                    retryStatusRequest(remoteType);
                                    break;
                                case DELIVERED:
                                    setRemoteCallStateActiveVehicle();
                                    retryStatusRequest(remoteType);
                                    break;
                                case EXECUTED:
                                    lastServiceStatus = receivedServiceStatusData;
                                    // The vehicle finder stays in REMOTE_VEHICLE_POS_PENDING;
                                    // other service types finish with INACTIVE_DONE, a data
                                    // refresh and stopped threads. Both paths reset the counter.
                                    if (lastServiceStatus.getServiceStatus().getServiceType() == ServiceStatusData.ServiceType.VEHICLE_FINDER) {
                                        setRemoteCallStateVehicleFinder();
                                    } else {
                                        setRemoteCallStateInactiveSuccess(receivedServiceStatusData);
                                        requestAllData();
                                        stopCurrentThreads();
                                    }

                                    mRetryCounter = 0;
                                    break;
                                // Listeners see TIMED_OUT and then ERROR_VEHICLE, which becomes
                                // the final state; data is refreshed before the error is posted.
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
                                // postError is empty here, so an unknown status leaves the state
                                // unchanged and this thread starts no further poll.
                                default:
                                    postError(new CommunicationError("technical error",
                                            "get", "Enum Type for Service Status unknown"));
                                    break;
                            }
                        } else {
                            retryStatusRequest(remoteType);
                        }
                    } else {
                        retryStatusRequest(remoteType);
                    }
                } catch (final Exception e) {
                    retryStatusRequest(remoteType);
                    L.e(e);
                }

                // Runs after every outcome; by then any retry has already started the next polling
                // thread.
                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();

            }
        }, "Get Pending State");
        startGetThreadAndRegisterNetworkStatusReceiver(serviceThread);
    }

    /**
     * The five refresh requests are posted to the base class handler, so they start on that
     * handler's thread rather than the polling thread; conventional vehicles skip them.
     */
    private void requestAllData() {
        final VehicleList.Vehicle vehicle = getSelectedVehicle();
        if (!vehicle.isConventional()) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    CommunicationFactory
                            .createVehicleStatusCommunication(getContext(), null)
                            .requestVehicleStatus(true);
                    CommunicationFactory
                            .createChargingProfileCommunication(getContext(), null)
                            .requestChargingProfile(true);
                    CommunicationFactory
                            .createEfficencyDataCommunication(getContext(), null)
                            .requestAllTripsData(true);
                    CommunicationFactory
                            .createEfficencyDataCommunication(getContext(), null)
                            .requestLastTripData(true);
                    CommunicationFactory.createRangeSpiderCommunication(getContext(), null)
                            .requestRangeSpider(true);
                }
            });
        } else {
            L.i("StateManager", "Not reloading the Electric features as vehicle is a combustion vehicle");
        }
    }

    /**
     * Runs on the polling thread: the sleep blocks it for RETRY_DELAY, and then a new polling
     * thread starts while this one finishes.
     */
    private void retryStatusRequest(ServiceStatusData.ServiceType mRemoteType) {
        L.i("StateManager", "Retry # :" + mRetryCounter);
        if (mRetryCounter < MAX_REQUEST) {
            try {
                L.d(getClass().getSimpleName(), "Retry delay is " + (RETRY_DELAY / 1000) + " seconds");
                Thread.sleep(RETRY_DELAY);
            } catch (InterruptedException e) {
                // An interrupted wait ends the chain with no new request and no counter change,
                // and the interrupt flag is restored.
                L.e(e);
                Thread.currentThread().interrupt();
                return;
            }

            requestPendingState(mRemoteType, true);
            mRetryCounter++;
        } else {
            // Limit reached: post a vehicle error, stop the threads and reset the counter for the
            // next call.
            setRemoteCallStateErrorVehicle();

            stopCurrentThreads();
            mRetryCounter = 0;
        }
    }

    /**
     * Existing listeners are notified of INACTIVE before they are cleared; afterwards no last
     * status exists, so newly registered listeners get no initial message.
     */
    public synchronized void reset() {
        setRemoteCallState(RemoteState.REMOTE_STATE_INACTIVE);
        mListener.clear();
        stopCurrentThreads();
        mRetryCounter = 0;
        lastServiceStatus = null;

        sRemoteCallState = RemoteState.REMOTE_STATE_INACTIVE;
    }

    /**
     * Message.obj is lastServiceStatus, which may be null before the first reply or after reset.
     */
    public synchronized void setRemoteCallState(final RemoteState remoteState) {
        sRemoteCallState = remoteState;
        for (Map.Entry<Handler, WeakReference<Handler>> entry : mListener.entrySet()) {
            WeakReference<Handler> listener = entry.getValue();
            if (listener != null) {
                Handler handler = listener.get();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = sRemoteCallState.ordinal();
                    msg.obj = lastServiceStatus;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * When a new state update listener has been set, directly send the current state to the listener
     * if a last service status is known.
     */
    public synchronized void registerStateUpdateListener(final Handler newListener) {
        // Registering the same Handler again replaces its entry. The message is built on every
        // call but sent only when a status exists, so a listener registered before any reply hears
        // nothing until the next change.
        if (newListener != null) {
            mListener.put(newListener, new WeakReference<Handler>(newListener));

            Message msg = new Message();
            msg.what = sRemoteCallState.ordinal();
            if (lastServiceStatus != null) {
                msg.obj = lastServiceStatus;
                newListener.sendMessage(msg);
            }
        }
    }

    /**
     * Remove a state update listener.
     */
    public synchronized void unregisterStateUpdateListener(Handler newListener) {
        mListener.remove(newListener);
    }

    /**
     * Loss of network is the only change acted on.
     */
    @Override
    protected void onNetworkStatusChanged(boolean isNetworkAvailable) {
        if (!isNetworkAvailable) {
            postOfflineError();
        }
    }

    @Override
    protected void handleException(final String httpMethod, final Exception ex) {
    }

    @Override
    protected void postError(final CommunicationError error) {
    }

    /**
     * ACTIVE_SERVER becomes ERROR_SERVER and ACTIVE_VEHICLE becomes ERROR_VEHICLE; INITIATED and
     * all other states stay as they are.
     */
    private void postOfflineError() {
        if (sRemoteCallState == RemoteState.REMOTE_STATE_ACTIVE_SERVER) {
            setRemoteCallState(RemoteState.REMOTE_STATE_ERROR_SERVER);
        } else if (sRemoteCallState == RemoteState.REMOTE_STATE_ACTIVE_VEHICLE) {
            setRemoteCallState(RemoteState.REMOTE_STATE_ERROR_VEHICLE);
        }
    }

}
