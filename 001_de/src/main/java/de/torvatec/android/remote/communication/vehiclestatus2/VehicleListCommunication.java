/*
 * Singleton status requester that loads the selected vehicle's status through MockDataLoader on a
 * background thread started by requestVehicles. requestStatus and refresh both route there.
 * VehicleListFetchTask does the work and reports back in two ways. Statuses go through postStatus,
 * which queues a StatusNotifyTask on the handler. Errors go through handleError, which calls
 * listeners directly on the calling thread. Listeners are held in one list that addListener keeps
 * free of duplicates.
 */
package de.torvatec.android.remote.communication.vehiclestatus2;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SilentCommunication;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatusContainer;

import java.util.ArrayList;
import java.util.List;

public class VehicleListCommunication extends SilentCommunication implements VehicleStatusRequester {

    // set while a status load is in progress; suppresses posting the online status
    static boolean requesting = false;

    private static VehicleListCommunication instance;

    /**
     * handleError and StatusNotifyTask lock this list while they iterate it.
     */
    final List<VehicleStatusListener2> listeners = new ArrayList<VehicleStatusListener2>();

    private VehicleListCommunication(Context context) {
        super(context);
    }

    /**
     * Creates the single instance lazily with the first Context passed; later calls ignore their
     * Context. A non-null listener is added only if it is not already registered.
     */
    public static VehicleListCommunication getInstance(Context context, VehicleStatusListener2 vehicleStatusListener2) {
        if (instance == null) {
            instance = new VehicleListCommunication(context);
        }
        if (vehicleStatusListener2 != null) {
            instance.addListener(vehicleStatusListener2);
        }
        return instance;
    }

    public void requestVehicles(boolean forceUpdate, Double latitude, Double longitude) {
        // Each call creates a new named thread for one VehicleListFetchTask and hands it to
        // startRequestThread.
        Thread fetchThread = new Thread(new VehicleListFetchTask(this, forceUpdate), "Request vehicles thread");
        startRequestThread(fetchThread);
    }

    @Override
    public void addListener(VehicleStatusListener2 vehicleStatusListener2) {
        if (!listContains(listeners, vehicleStatusListener2)) {
            listeners.add(vehicleStatusListener2);
        }
    }

    @Override
    public void removeListener(VehicleStatusListener2 vehicleStatusListener2) {
        // Repeats until listContains finds no match, so every copy is removed even if duplicates
        // got in.
        while (listContains(listeners, vehicleStatusListener2)) {
            listeners.remove(vehicleStatusListener2);
        }
    }

    @Override
    protected void onConnectionStateChanged(boolean b) {

    }

    protected void postStatus(VehicleStatus vehicleStatus, boolean fromDatabase) {
        if (listeners != null) {
            // Delivery happens later on the handler's thread, through a StatusNotifyTask that
            // reads the live list at that time.
            getHandler2().post(new StatusNotifyTask(this, vehicleStatus, fromDatabase));

        }
    }

    @Override
    protected void handleError(CommunicationError communicationError) {
        // Unlike postStatus, errors are delivered at once on the calling thread, which for
        // VehicleListFetchTask is its request thread.
        if (listeners != null) {
            synchronized (listeners) {
                for (VehicleStatusListener2 vehicleStatusListener2 : listeners) {
                    vehicleStatusListener2.onVehicleStatusError(communicationError);
                }
            }
        }
    }

    @Override
    public void reset2() {

    }

    @Override
    public void requestStatus(boolean forcePoll) {
        // Neither requestStatus nor refresh passes coordinates, and refresh never forces an
        // update.
        requestVehicles(forcePoll, null, null);
    }

    @Override
    public void refresh() {
        requestVehicles(false, null, null);
    }


    /**
     * Gson mapping for a JSON object whose vehicleStatuses array holds status containers.
     */
    public class VehicleStatusesResponse {
        @SerializedName("vehicleStatuses")
        private List<VehicleStatusContainer> vehicleStatuses;

        public List<VehicleStatusContainer> getVehicleStatuses() {
            return vehicleStatuses;
        }
    }

}
