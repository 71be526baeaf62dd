/*
 * Singleton that fetches the selected vehicle's status over HTTPS and passes results to registered
 * listeners. fetchVehicleStatus starts a StatusFetchTask on a new thread, and that task calls back
 * into buildQuery, send, postStatus and handleError here. Both kinds of result reach listeners on
 * the handler's thread. Statuses go through a ListenerNotifyTask that holds a copy of the list,
 * and errors go through an ErrorNotifyTask that reads the live list. Going offline is reported as
 * an error, and reset2 calls cancelAll.
 */
package de.torvatec.android.remote.communication.vehiclestatus2;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.ArrayList;
import java.util.List;

public class VehicleStatusHttpCommunication2 extends SslBaseHttpCommunication implements VehicleStatusRequester {

    private static VehicleStatusHttpCommunication2 instance;

    final List<VehicleStatusListener2> listeners = new ArrayList<VehicleStatusListener2>();
    /**
     * Keeps only the thread from the most recent fetchVehicleStatus call; each call overwrites the
     * previous reference.
     */
    private Thread fetchThread;
    /**
     * Shared with StatusFetchTask, which uses it to parse responses.
     */
    final Gson gson;

    private VehicleStatusHttpCommunication2(Context context) {
        super(context);
        gson = new Gson();
    }

    /**
     * Creates the single instance lazily with the first Context given; later Contexts are ignored.
     * A non-null listener is added at most once.
     */
    public static VehicleStatusRequester getInstance(Context context, VehicleStatusListener2 vehicleStatusListener2) {
        if (instance == null) {
            instance = new VehicleStatusHttpCommunication2(context);
        }
        if (vehicleStatusListener2 != null) {
            instance.addListener(vehicleStatusListener2);
        }
        return instance;
    }

    @Override
    public void requestStatus(boolean forcePoll) {
        fetchVehicleStatus(forcePoll, null, null);
    }

    @Override
    public void refresh() {
        fetchVehicleStatus(false, null, null);
    }

    public void fetchVehicleStatus(boolean forcePoll, Double latitude, Double longitude) {
        // Timed here so that StatusFetchTask's log covers thread start as well as the request.
        long startTime = System.currentTimeMillis();
        fetchThread = new Thread(new StatusFetchTask(this, forcePoll, latitude, longitude, startTime), "Get VehicleStatus Thread");
        startRequestThread(fetchThread);
    }

    @Override
    public void reset2() {
        cancelAll();
    }

    @Override
    public void addListener(VehicleStatusListener2 vehicleStatusListener2) {
        if (!listContains(listeners, vehicleStatusListener2)) {
            listeners.add(vehicleStatusListener2);
        }
    }

    @Override
    public void removeListener(VehicleStatusListener2 vehicleStatusListener2) {
        while (listContains(listeners, vehicleStatusListener2)) {
            listeners.remove(vehicleStatusListener2);
        }
    }

    @Override
    protected void onConnectionStateChanged(boolean online) {
        // Only the change to offline is reported; coming back online posts nothing.
        if (!online) {
            postOfflineError();
        }
    }

    @Override
    protected void handleError(CommunicationError communicationError) {
        if (listeners != null) {
            // Errors are delivered on the handler's thread, the same as statuses.
            getHandler2().post(new ErrorNotifyTask(this, communicationError));
        }
    }

    @Override
    public void onRequestException(String action, Exception ex) {
    }

    private void postOfflineError() {
        handleError(new CommunicationError("offline", "unknown"));
    }

    protected void postStatus(VehicleStatus vehicleStatus, boolean error) {
        // Because the list is copied here, a listener added after this call does not receive this
        // status, while one removed after it still does.
        List<VehicleStatusListener2> vehicleStatusListeners = new ArrayList<VehicleStatusListener2>(listeners);
        if (vehicleStatusListeners != null) {
            // The boolean is passed on as the listeners' fromDatabase argument.
            getHandler2().post(new ListenerNotifyTask(this, vehicleStatusListeners, vehicleStatus, error));
        }
    }

    /**
     * Example: latitude 48.1 and longitude 11.5 give "?dlat=48.1&dlon=11.5&" followed by the
     * device time parameter. If either value is null, only "?" plus that parameter is returned.
     */
    String buildQuery(Double latitude, Double longitude) {
        String queryBase = getDeviceTimeParam();
        if (latitude == null || longitude == null) {
            return "?" + queryBase;
        }
        return "?dlat=" + latitude + "&dlon=" + longitude + "&" + queryBase;
    }



}
