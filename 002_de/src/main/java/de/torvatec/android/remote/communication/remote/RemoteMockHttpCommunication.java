/*
 * Simulates remote vehicle commands instead of sending them to a server. Each command puts a
 * service type into a Bundle and passes it to sendRemoteServiceRequest. That method works on a
 * background thread: it waits three seconds, gets an INITIATED ServiceStatusData from
 * MockDataLoader and posts it to the handler, where the MockStateManager state is set before each
 * registered listener is told. Sending a POI is different: it does a real POST through callWebApi.
 * One listener list is shared by all users of the singleton, and the posting code locks on it.
 */
package de.torvatec.android.remote.communication.remote;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.state.MockStateManager;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.PoiSenderContainer;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.List;

/**
 * Communicates with the Android AppServer Interface
 */
public class RemoteMockHttpCommunication extends SslBaseHttpCommunication implements RemoteCommunication {

    /**
     * Of these status strings only SERVICE_STATUS_INITIATED is used here, as the key handed to
     * MockDataLoader.
     */
    public static final String SERVICE_STATUS_INITIATED = "INITIATED";
    public static final String SERVICE_STATUS_PENDING = "PENDING";
    public static final String SERVICE_STATUS_DELIVERED = "DELIVERED";
    public static final String SERVICE_STATUS_EXECUTED = "EXECUTED";

    /**
     * Created by the first getInstance call, so the context passed at that moment is the one kept;
     * contexts passed on later calls are ignored.
     */
    private static RemoteMockHttpCommunication mInstance = null;
    /**
     * Repeat count sent with the horn and light flash commands.
     */
    private static final int DEFAULT_COUNT = 2;
    private static final String COUNT = "count";
    private static final String SERVICE_TYPE = "serviceType";

    /**
     * Filled by registerListener and read by the posting methods; those methods lock on this list
     * while they go through it.
     */
    private final List<RemoteListener> mListener = new ArrayList<RemoteListener>();
    private final Gson mGson = new Gson();

    protected RemoteMockHttpCommunication(Context context) {
        super(context);
        // The returned manager is discarded; the call only makes MockStateManager.getInstance run
        // once with this context.
        getMockStateManager();
    }

    /**
     * A non-null listener is registered on every call, not just the first, and registerListener
     * skips duplicates.
     */
    public static RemoteMockHttpCommunication getInstance(Context context, RemoteListener listener) {
        if (mInstance == null) {
            mInstance = new RemoteMockHttpCommunication(context);
        }
        if (listener != null) {
            mInstance.registerListener(listener);
        }
        return mInstance;
    }

    @Override
    protected void onNetworkStatusChanged(boolean online) {
        // Only going offline is reported; coming back online posts nothing.
        if (!online) {
            postOfflineError();
        }
    }

    private void postOfflineError() {
        CommunicationError error = new CommunicationError("offline", "unknown");
        postError(error);
    }

    /**
     * Since this does nothing, callers log the exception and update state themselves.
     */
    @Override
    protected void handleException(String object, Exception ex) {
        // exceptions are ignored by the mock
    }

    /**
     * Simulates a call on the remote vehicle and processes the resulting status.
     *
     * @param vehicle receiving vehicle
     * @param params  bundle of parameters
     */
    private void sendRemoteServiceRequest(final VehicleList.Vehicle vehicle, final Bundle params) {

        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // A new request starts only when no call is initiated or active; otherwise the
                // thread ends silently and no listener hears of it. For example, a second
                // unlockDoors within the three-second wait sees INITIATED and does nothing.
                if (getMockStateManager().getRemoteCallState() != StateManager.RemoteState.REMOTE_STATE_ACTIVE_SERVER
                        && getMockStateManager().getRemoteCallState() != StateManager.RemoteState.REMOTE_STATE_ACTIVE_VEHICLE
                        && getMockStateManager().getRemoteCallState() != StateManager.RemoteState.REMOTE_STATE_INITIATED) {
                    try {
                        //dirty synch
                        getMockStateManager().setRemoteCallStateInitiated();
                        // Simulated round-trip latency.
                        Thread.sleep(3000);
                        L.i("remote", " executing remote service " + params.getString(SERVICE_TYPE));
                        // The status is always loaded for INITIATED; the requested service type is
                        // only logged.
                        ServiceStatusData status = MockDataLoader.getServiceStatus(getContext(), SERVICE_STATUS_INITIATED);
                        L.i("remote", "recieved State: " + status.getServiceStatus().getStatus() + " - " + status.getServiceStatus().getServiceType());
                        // The state moves to active-server here, and the handler later moves it to
                        // active-vehicle when processResponse posts the INITIATED status.
                        getMockStateManager().setRemoteCallStateActiveServer();
                        processResponse(status);

                    } catch (Exception e) {
                        handleException("get", e);
                        L.e(e);
                        // On any failure the state becomes server error and no listener callback
                        // is made.
                        getMockStateManager().setRemoteCallStateErrorServer();
                    }
                }
            }
        }, "Remote Service Thread");
        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }

    /**
     * Processes the responses resulting status/results.
     *
     * @param status the response status, result from car
     */
    private void processResponse(ServiceStatusData status) {
        postRemoteStateReceived(status);
    }

    /**
     * Runs on the handler's thread, where the state is updated before the listeners are called, so
     * listeners already see the new state when they are notified.
     */
    protected void postRemoteStateReceived(final ServiceStatusData status) {
        if (mListener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mListener) {
                        //set state first
                        switch (status.getServiceStatus().getStatus()) {
                            case EXECUTED:
                                getMockStateManager().setRemoteCallStateInactiveSuccess(status.getServiceStatus().getServiceType());
                                break;
                            case TIMED_OUT:
                            case NOT_EXECUTED:
                                getMockStateManager().setRemoteCallStateInactive();
                                break;
                            case INITIATED:
                                getMockStateManager().setRemoteCallStateActiveVehicle();
                                //set State for pending request
                                getMockStateManager().requestPendingState(status.getServiceStatus().getServiceType(), false);
                                break;
                        }

                        //post result to listener
                        for (int i = 0; i < mListener.size(); i++) {
                            RemoteListener listener = mListener.get(i);
                            // INITIATED maps to onServerSucess and EXECUTED to
                            // onVehicleServiceSucess; every other status, TIMED_OUT included,
                            // falls through to onServerError.
                            switch (status.getServiceStatus().getStatus()) {
                                case EXECUTED:
                                    listener.onVehicleServiceSucess(status.getServiceStatus().getServiceType());
                                    break;
                                case NOT_EXECUTED:
                                    listener.onServerError(status.getServiceStatus().getServiceType());
                                    break;
                                case PENDING:
                                    listener.onServerError(status.getServiceStatus().getServiceType());
                                    break;
                                case INITIATED:
                                    listener.onServerSucess(status.getServiceStatus().getServiceType());
                                    break;
                                default:
                                    listener.onServerError(status.getServiceStatus().getServiceType());
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void unlockDoors(boolean extendedStatusUpdates) {
        final VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
        Bundle params = new Bundle();
        // The service type goes in as the enum constant's name, for example "DOOR_UNLOCK".
        params.putString(SERVICE_TYPE, ServiceStatusData.ServiceType.DOOR_UNLOCK.name());
        sendRemoteServiceRequest(vehicle, params);
    }

    @Override
    public void lockDoors(boolean extendedStatusUpdates) {
        final VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
        Bundle params = new Bundle();
        params.putString(SERVICE_TYPE, ServiceStatusData.ServiceType.DOOR_LOCK.name());
        sendRemoteServiceRequest(vehicle, params);
    }

    @Override
    public void blowHorn(boolean extendedStatusUpdates) {
        final VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
        Bundle params = new Bundle();
        params.putString(SERVICE_TYPE, ServiceStatusData.ServiceType.HORN_BLOW.name());
        // Horn and flash carry a count of 2 in addition to the service type.
        params.putInt(COUNT, DEFAULT_COUNT);
        sendRemoteServiceRequest(vehicle, params);
    }

    @Override
    public void flashLight(boolean extendedStatusUpdates) {
        final VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();

        Bundle params = new Bundle();
        params.putString(SERVICE_TYPE, ServiceStatusData.ServiceType.LIGHT_FLASH.name());
        params.putInt(COUNT, DEFAULT_COUNT);
        sendRemoteServiceRequest(vehicle, params);
    }

    @Override
    public void climatizeNow(boolean extendedStatusUpdates) {
        final VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
        Bundle params = new Bundle();
        params.putString(SERVICE_TYPE, ServiceStatusData.ServiceType.CLIMATE_NOW.name());
        sendRemoteServiceRequest(vehicle, params);
    }

    @Override
    public void vehicleFinder(boolean extendedStatusUpdates) {
        final VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
        Bundle params = new Bundle();
        params.putString(SERVICE_TYPE, ServiceStatusData.ServiceType.VEHICLE_FINDER.name());
        sendRemoteServiceRequest(vehicle, params);
    }

    @Override
    public void chargeNow() {
        final VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
        Bundle params = new Bundle();
        params.putString(SERVICE_TYPE, ServiceStatusData.ServiceType.CHARGE_NOW.name());
        sendRemoteServiceRequest(vehicle, params);
    }

    @Override
    public void saveChargingProfile(ChargingProfileData.ChargingProfile chargingProfile) {
        final VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
        Bundle params = new Bundle();
        // The profile is wrapped in ChargingProfileData and serialized with Gson; the JSON is
        // stored under "data" and logged.
        String data = new Gson().toJson(new ChargingProfileData(chargingProfile));
        L.d("Charging Profile data", data);
        params.putString("data", data);
        params.putString(SERVICE_TYPE, ServiceStatusData.ServiceType.CHARGING_CONTROL.name());
        sendRemoteServiceRequest(vehicle, params);
    }

    @Override
    public void sendPoiToCar(final PoiSenderContainer poiContainer) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                Gson gson = new Gson();
                VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();

                params.putString("data", gson.toJson(poiContainer));

                try {
                    // The path is the user base path plus "vehicles/", the selected vehicle's VIN
                    // and "/sendpoi"; the container's JSON travels as the "data" parameter.
                    RemoteHttpResponse response = callWebApi(SslBaseHttpCommunication.HttpVerb.POST, getBuildEnvironment().getBaseResourcePathUser() + "vehicles/" + vehicle.getVin() + "/sendpoi", params);
                    if (response != null) {
                        switch (response.getCode()) {
                            // Both 200 and 204 count as success.
                            case 200:
                            case 204:
                                postSendToCarSuccessful();
                                break;
                            default:
                                // Any other code posts an error that carries the code as a string
                                // and the response body, then reports the send as failed.
                                CommunicationError e = new CommunicationError(Integer.toString(response.getCode()), response.getData());
                                postError(e);
                                postSendToCarFailed();
                                break;
                        }
                    } else {
                        // A null response posts only the error; postSendToCarFailed is not called
                        // on this path.
                        CommunicationError e = new CommunicationError("No Response", "No Response");
                        postError(e);
                    }
                } catch (Exception e) {
                    handleException("get", e);
                    postSendToCarFailed();
                    L.e(e);
                }
            }
        }, "Send Poi to Car Thread");

        // Unlike the remote commands, this thread is started through the push/put variant of the
        // base class.
        startPushPutThreadAndRegisterNetworkStatusReceiver(thread);
    }

    @Override
    @Deprecated
    public void sendPoiToCar(Poi poi) {
        // A null or empty subject is filled from the POI type's name, or from the POI name when
        // there is no type; with subject "", type null and name "Home", the subject becomes
        // "Home".
        if (poi.getSubject() == null || poi.getSubject().equalsIgnoreCase("")) {
            if (poi.getType() != null) {
                poi.setSubject(poi.getType().name());
            } else {
                poi.setSubject(poi.getName());
            }
        }
        // Wraps the POI and delegates to the container overload.
        PoiSenderContainer convertedPoi = new PoiSenderContainer(poi);
        sendPoiToCar(convertedPoi);
    }

    @Override
    public void reset() {
        // Clears the listeners before stopping threads, so work that was already posted finds no
        // one to notify.
        mListener.clear();
        stopCurrentThreads();
    }

    @Override
    public void registerListener(RemoteListener listener) {
        // Duplicates are filtered, so each listener is held at most once.
        if (!isListenerAlreadyRegistered(mListener, listener)) {
            mListener.add(listener);
        }
    }

    @Override
    public void unregisterListener(RemoteListener listener) {
        // Loops until no matching entry remains, so every copy is removed.
        while (isListenerAlreadyRegistered(mListener, listener)) {
            mListener.remove(listener);
        }
    }


    @Override
    public StateManager getStateManager() {
        // Returns the plain StateManager instance, while the mock logic in this class reads and
        // writes the MockStateManager.
        return StateManager.getInstance(getContext());
    }

    private MockStateManager getMockStateManager() {
        return MockStateManager.getInstance(getContext());
    }

    private void postSendToCarSuccessful() {

        if (mListener != null) {

            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    synchronized (mListener) {
                        // Iterates over a copy so that a listener which registers or unregisters
                        // during its callback does not change the list being walked.
                        List<RemoteListener> listerCopy = new ArrayList<>(mListener);
                        for (RemoteListener listener : listerCopy) {
                            listener.onSendToCarSuccessful();
                        }
                    }
                }
            });
        }
    }

    protected void postSendToCarFailed() {
        if (mListener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mListener) {
                        List<RemoteListener> listerCopy = new ArrayList<>(mListener);
                        for (RemoteListener listener : listerCopy) {
                            listener.onSendToCarFailed();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void postError(CommunicationError error) {
        if (mListener != null) {
            // Unlike the other posting methods, this locks and loops on the calling thread and
            // leaves the handler posting to CommunicationUtils2.
            synchronized (mListener) {
                for (int i = 0; i < mListener.size(); i++) {
                    RemoteListener listener = mListener.get(i);
                    CommunicationUtils2.postError(getHandler(), listener, error);
                }
            }
        }
    }
}
