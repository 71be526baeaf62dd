/*
 * Serves the vehicle list from bundled mock data while following the flow of a live request. A
 * background thread first republishes the cached list. When the cache is stale or missing, or a
 * refresh is forced, it then loads the mock list, filters it and checks it against the selected
 * vehicle. Results are stored through the data manager, and most listener callbacks are posted to
 * the base class's handler instead of running on the worker thread. The single shared instance
 * keeps its listeners and filter across callers until reset clears the listeners. The filter must
 * be set before a request, or every vehicle is dropped.
 */
package de.torvatec.android.remote.communication.vehicle;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class VehicleMockHttpCommunication extends SslBaseHttpCommunication
        implements VehicleCommunication {

    /**
     * Created by the first getInstance call with that call's context; contexts passed later are
     * ignored.
     */
    private static VehicleMockHttpCommunication mInstance;
    /**
     * Listeners in registration order. The handler-posted callbacks lock on this list while
     * iterating, and two callbacks reach only its last entry.
     */
    private final List<VehicleListener> mListener=new ArrayList<VehicleListener>();
    private final Gson mGson = new Gson();
    /**
     * Decides which vehicles survive checkVehicles; while it is null, none do.
     */
    private VehicleFilter mVehicleFilter;

    private VehicleMockHttpCommunication(Context context) {
        super(context);

    }

    /**
     * Lazily creates the shared instance and adds a non-null listener unless it is already
     * registered; passing null only fetches the instance.
     */
    public static VehicleMockHttpCommunication getInstance(Context context,
            VehicleListener listener) {
        if (mInstance == null) {
            mInstance = new VehicleMockHttpCommunication(context);
        }
        if (listener != null) {
            mInstance.registerListener(listener);
        }
        return mInstance;
    }

    @Override
    public void requestAllVehicles() {
        requestAllVehicles(false);
    }

    @Override
    public void requestAllVehicles(final boolean force) {
        L.i("REST", "Call Vehicle list");
        Thread getvehiclesListThread = new Thread(new Runnable() {

            @Override
            public void run() {

                // The cached list is published first so listeners have data before any refresh.
                VehicleList vehiclelist = getDataManager().getVehicles();
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                // The cache is republished only when a user hash other than the default 0 is
                // stored.
                int userHash = settings.getInt("USER_HASH", 0);
                if (vehiclelist != null && userHash != 0) {
                    L.d("vehicles", "publishing local vehicles");
                    postVehiclesListRecieved(vehiclelist, true);
                }
                // Example: with a cached list, a recent timestamp and force false, only the local
                // publish happens. With force true, the mock load runs and checkVehicles may add a
                // second publish with localData false.
                if (lastCallTimestampTooOld() || force || vehiclelist == null) {
                    try {
                        vehiclelist = MockDataLoader.getVehicles(getContext());
                        // An interrupted thread skips filtering and publishing.
                        if (!Thread.currentThread().isInterrupted()) {
                            L.d("vehicles", "checking web vehicles");
                            checkVehicles(vehiclelist);
                        }
                    } catch (Exception e) {
                        // Any Exception from the load or the check reaches all listeners as the
                        // same generic error.
                        handleException("get", e);
                        L.e(e);
                    }
                }
                // Reached whether or not the load threw an Exception, pairing with
                // startGetThreadAndRegisterNetworkStatusReceiver below.
                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }

        }, "Get Vehicle Thread");
        startGetThreadAndRegisterNetworkStatusReceiver(getvehiclesListThread);
    }

    /**
     * Filters the loaded list, then either stores and publishes it or reports that the selected
     * vehicle is gone; a null list does nothing.
     */
    private void checkVehicles(VehicleList vehiclelist) {
        if (vehiclelist != null) {

            //Filter here
            ArrayList<Vehicle> filteredVehicleList = new ArrayList<VehicleList.Vehicle>();
            for (Vehicle v : vehiclelist.getVehicleList()) {
                // A vehicle is kept only if a filter exists and accepts it, so a null filter
                // yields an empty list.
                if (mVehicleFilter != null && mVehicleFilter.onVehicleFilter(v)) {
                    filteredVehicleList.add(v);
                    L.i("VIN CHECK", "Filter added car " + v.getVin());
                } else {
                    L.i("VIN CHECK", "Filter removed car " + v.getVin());
                }
            }
            if (mVehicleFilter == null) {
                L.e("Vehicle Filter is null!");
            }


            // An empty result notifies the last listener but does not stop the steps below, which
            // may still publish the empty list.
            if (filteredVehicleList.size() == 0) {
                postNoMcvVehiclesInList();
            }

            // Becomes true when there is no selected vehicle, or when the selected VIN occurs in
            // the filtered list ignoring case.
            boolean onVailtoSendPropagateList = false;
            if (getSelectedVehicle() != null) {
                for (Vehicle v : filteredVehicleList) {
                    L.i("VIN CHECK", "compare " + v.getVin() + ((v.getVin().equals(getSelectedVehicle().getVin()))?" == ":" != ") + getSelectedVehicle().getVin());
                    if (v.getVin().equalsIgnoreCase(getSelectedVehicle().getVin())) {
                        onVailtoSendPropagateList = true;
                    }
                }
            } else {
                onVailtoSendPropagateList = true;
            }
            // Example: with selected VIN V1 and filtered list [V2], the else branch runs, clearing
            // the stored selection and telling listeners othersAvailable is true. With [V1, V2],
            // the list is stored and published instead.
            if (onVailtoSendPropagateList) {
                VehicleList filteredList = new VehicleList(filteredVehicleList);
                getDataManager().createOrUpdateVehicleList(filteredList, true);
                postVehiclesListRecieved(filteredList, false);
            }
            else
            {
                L.i("VIN CHECK", "REMOVED " + !filteredVehicleList.isEmpty());
                // The selection is cleared before the notification is posted, so a listener
                // reading it sees none.
                getDataManager().createOrUpdateSelectedVin(null);
                postVehicleNotAvailable(!filteredVehicleList.isEmpty());
            }
        }
    }

    /**
     * Posts the no-vehicles callback to the handler; only the most recently registered listener
     * receives it.
     */
    protected void postNoMcvVehiclesInList() {
        if (mListener != null) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    synchronized (mListener) {
                        if (mListener.size() != 0) {
                            VehicleListener l = mListener.get(mListener.size() - 1);
                            l.onNoBmwiVehicleAvailable();
                        }
                    }
                }
            });
        }

    }

    /**
     * Like postNoMcvVehiclesInList, this reaches only the last listener; its second callback
     * argument is always null here.
     */
    protected void postVehicleNotAvailable(final boolean othersAvailable) {
        if (mListener != null) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    synchronized (mListener) {
                        if (mListener.size() != 0) {
                            VehicleListener l = mListener.get(mListener.size() - 1);
                            l.onSelectedVehicleNotAvailable(othersAvailable, null);
                        }
                    }
                }
            });
        }

    }


    @Override
    public void updateVehicle(Vehicle vehicle) {
        // Writes on the caller's thread, unlike updateVehicleList.
        getDataManager().createOrUpdateVehicle(vehicle);
    }

    @Override
    public void updateVehicleList(final List<Vehicle> vehiclelist) {
        // Saves the vehicles one by one on a background thread; the caller gets no completion
        // callback.
        Thread vehicleInsertThread = new Thread(new Runnable() {

            @Override
            public void run() {
                for (Vehicle v : vehiclelist) {
                    getDataManager().createOrUpdateVehicle(v);
                }
            }
        }, "Insert vehicle Thread");
        startThread(vehicleInsertThread);
    }


    @Override
    public void setSelectedVehicle(Vehicle vehicle) {

        // Read before the write below, so the change test compares against the previous selection.
        String oldVin = getDataManager().getSelectedVin();

        getDataManager().createOrUpdateSelectedVin(vehicle.getVin());

        boolean carChangend = false;
        // A missing previous VIN counts as a change. Unlike checkVehicles, this comparison is
        // case-sensitive.
        if (oldVin == null || !oldVin.equals(vehicle.getVin())) {
            carChangend = true;
        }

        postSetSelectedVehicle(vehicle, carChangend, oldVin);
    }

    @Override
    public void unregisterListener(VehicleListener listener) {
        // Loops so that every copy of the listener is removed, not just the first.
        while (isListenerAlreadyRegistered(mListener, listener)) {
            mListener.remove(listener);
        }
    }

    @Override
    public void registerListener(VehicleListener listener) {
        // Duplicates are skipped according to the base class's isListenerAlreadyRegistered test.
        if (!isListenerAlreadyRegistered(mListener, listener)) {
            mListener.add(listener);
        }
    }

    @Override
    public void reset() {
        // Drops all listeners, including those added through getInstance; the shared instance and
        // its filter remain.
        mListener.clear();
        stopCurrentThreads();
    }

    @Override
    protected void onNetworkStatusChanged(boolean online) {
        // Only going offline is reported; reconnecting produces no callback.
        if (!online) {
            postOfflineError();
        }
    }

    private void postOfflineError() {
        CommunicationError error = new CommunicationError("offline", "unknown");
        postError(error);
    }

    @Override
    protected void handleException(String action, Exception e) {
        // The action and exception are ignored, so every failure reaches listeners as the same
        // get/unknown error.
        CommunicationError error = new CommunicationError("get", "unknown");
        postError(error);
    }

    @Override
    protected void postError(CommunicationError error) {
        // Each listener gets the error through CommunicationUtils2 with the shared handler.
        for (VehicleListener listener : mListener) {
            CommunicationUtils2.postError(getHandler(), listener, error);
        }
    }

    /**
     * Posts the list to every listener in order. localData is true for the cached republish and
     * false for a freshly checked list.
     */
    private void postVehiclesListRecieved(final VehicleList vehiclelist, final boolean localData) {
        if (mListener != null) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    synchronized (mListener) {
                        for (int i = 0; i < mListener.size(); i++) {
                            VehicleListener l = mListener.get(i);
                            l.onReceivedVehicles(vehiclelist.getVehicleList(), localData);
                        }
                    }
                }
            });
        }
    }

    private void postSetSelectedVehicle(final Vehicle vehicle, final boolean carChangend,
            final String oldVin) {
        if (carChangend) {
            // On a change, this unregisters the previous VIN, which may be null, from push
            // notifications on the calling thread before listeners are told.
            CommunicationFactory.createPushNotificationCommunication(getContext()).unRegisterOnBmwServer(oldVin, false);
        }
        if (mListener != null) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    synchronized (mListener) {
                        for (int i = 0; i < mListener.size(); i++) {
                            VehicleListener l = mListener.get(i);
                            l.onSetSelectedVehicle(vehicle, carChangend);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setVehicleFilter(VehicleFilter vehicleFilter) {
        // Takes effect on the next checkVehicles; no filtering is rerun now.
        mVehicleFilter = vehicleFilter;
    }

    @Override
    public void requestSelectedVehicle() {

        // Reads the stored selection off the caller's thread and republishes it as unchanged, so
        // no push unregister happens.
        Thread vehicleInsertThread = new Thread(new Runnable() {

            @Override
            public void run() {
                Vehicle selectedVehicle = getDataManager().getSelectedVehicle();
                if (selectedVehicle != null) {
                    postSetSelectedVehicle(selectedVehicle, false, null);
                }
            }
        }, "Insert vehicle Thread");
        startThread(vehicleInsertThread);
    }

    @Override
    public void updateVehicleStatisticsAttribute(Vehicle vehicle) {

    }
}
