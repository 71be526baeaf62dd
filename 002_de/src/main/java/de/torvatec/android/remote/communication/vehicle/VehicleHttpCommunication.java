/*
 * Implements vehicle-list handling over HTTP as a lazily created singleton that keeps one shared
 * listener list. Fetch, update and selection-lookup requests run on background threads started
 * through the base class. They read and write the local data manager and hand results back by
 * posting runnables to the base class handler. A full list request first publishes stored
 * vehicles, then fetches from the server when needed, filters the result and checks that the
 * stored selected VIN survives the filter. List and selection results reach every listener, most
 * other callbacks only the last-registered one, and errors reach all.
 */
package de.torvatec.android.remote.communication.vehicle;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.VehicleAttribute;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.List;

public class VehicleHttpCommunication extends SslBaseHttpCommunication implements VehicleCommunication {

    /**
     * Created by the first getInstance call, so only that call's Context reaches the constructor;
     * Contexts passed later are ignored.
     */
    private static VehicleHttpCommunication mInstance;

    /**
     * Listeners in registration order. The last element receives the single-listener callbacks, so
     * the most recently registered listener wins. The posted runnables lock on this list while
     * they read it.
     */
    private final List<VehicleListener> mListener = new ArrayList<VehicleListener>();

    private final Gson mGson = new Gson();

    /**
     * Decides which server vehicles are kept; while it is null, checkVehicles drops every vehicle
     * and logs an error.
     */
    private VehicleFilter mVehicleFilter;

    private VehicleHttpCommunication(Context context) {
        super(context);
    }

    /**
     * Adds a non-null listener unless it is already registered, so repeated calls with the same
     * listener do not duplicate its callbacks.
     */
    public static VehicleHttpCommunication getInstance(Context context, VehicleListener listener) {
        if (mInstance == null) {
            mInstance = new VehicleHttpCommunication(context);
        }
        if (listener != null) {
            mInstance.registerListener(listener);
        }
        return mInstance;
    }

    @Override
    public void requestAllVehicles() {
        // Not forced, so a stored list that is recent enough is not fetched again.
        requestAllVehicles(false);
    }

    @Override
    public void requestAllVehicles(final boolean forceReload) {
        L.i("REST", "Call Vehicle list");
        final long start = System.currentTimeMillis();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The stored list is read on the worker thread; it decides both the local publish
                // and whether a fetch is required.
                VehicleList vehicles = getDataManager().getVehicles();
                // A stored value of 0, the int default when the preference is missing, suppresses
                // the local publish; the fetch decision below does not depend on it.
                int userHash = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("USER_HASH", 0);
                // If a user hash exists, publish the local data first
                if (vehicles != null && userHash != 0) {
                    L.d("vehicles", "publishing local vehicles");
                    postVehiclesListReceived(vehicles, true);
                }
                // Fetches when the last call is too old, the caller forces it, or nothing is
                // stored. Otherwise listeners get onUpdateNotNecessary, possibly right after the
                // local list posted above.
                if (lastCallTimestampTooOld() || forceReload || vehicles == null) {
                    try {
                        // GET on the user resource path plus "vehicles/"; any exception here or in
                        // the parsing below goes to the catch.
                        RemoteHttpResponse response = callWebApi(HttpVerb.GET, getBuildEnvironment().getBaseResourcePathUser() + "vehicles" + "/", null);
                        // data arrived from web server -> send to UI
                        vehicles = mGson.fromJson(response.getData(), VehicleList.class);
                        // If this thread was interrupted, filtering, storing and publishing are
                        // skipped, so stored data and listeners are left as they were.
                        if (!Thread.currentThread().isInterrupted()) {
                            L.d("vehicles", "checking web vehicles:"+(System.currentTimeMillis() - start)+"ms");
                            checkVehicles(vehicles);
                        }
                    } catch (Exception e) {
                        // Every failure, whatever its type, becomes one generic error posted to
                        // every listener.
                        handleException("get", e);
                        L.e(e);
                    }
                } else {
                    postUpdateNotNeeded();
                }
                L.d("requestAllVehicles needs :" + (System.currentTimeMillis() - start) + "ms");
                // Runs after a fetch, a skipped fetch and a caught exception alike.
                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();

            }
        }, "Get Vehicle Thread");
        // Started through the base-class helper that is paired with the cleanup call at the end of
        // run().
        startGetThreadAndRegisterNetworkStatusReceiver(thread);

    }

    /**
     * The selected vin from the local storage will be matched to the vehicle list from the server,
     * if available.
     *
     * @param vehicles the vehicle list received from the server
     */
    private void checkVehicles(VehicleList vehicles) {
        // Gson returns null for an empty response body, and a null list is ignored without
        // notifying anyone.
        if (vehicles != null) {

                ArrayList<VehicleList.Vehicle> filteredVehicleList = new ArrayList<VehicleList.Vehicle>();
                // Example: three server vehicles with a filter accepting two gives a two-element
                // list; with no filter set, all three take the removed branch.
                for(VehicleList.Vehicle v: vehicles.getVehicleList()) {
                    if (mVehicleFilter != null && mVehicleFilter.onVehicleFilter(v)) {
                        filteredVehicleList.add(v);
                        L.i("VIN CHECK", "Filter added car "+v.getVin());
                    } else {
                        L.i("VIN CHECK", "Filter removed car "+v.getVin());
                    }
                }
            if (mVehicleFilter == null) L.e("Vehicle Filter is null!");

            // An empty result triggers the last listener's no-vehicle callback but processing goes
            // on, so the empty list is still stored and published or reported as not available
            // below.
            if (filteredVehicleList.size() == 0) {
                postNoMcvVehiclesInList();
            }
            boolean sendListDirectlyToListener = false;

            // check whether the selected vehicle is still in the filtered list
            if (getSelectedVehicle() != null) {
                // The VIN comparison ignores case; for example, a stored "abc" matches a server
                // "ABC".
                for( VehicleList.Vehicle v : filteredVehicleList) {
                    L.d("VIN CHECK", "compare " +v.getVin() + (v.getVin().equals(getSelectedVehicle().getVin()) ? " == " : " != ") + (getSelectedVehicle()).getVin());
                    if (v.getVin().equalsIgnoreCase(getSelectedVehicle().getVin())) {
                        sendListDirectlyToListener = true;
                    }
                }
            } else {
                // With no selection, any filtered list is accepted, even an empty one.
                sendListDirectlyToListener = true;
            }

            VehicleList vehicleList = new VehicleList(filteredVehicleList);
            // An accepted list replaces the stored list and goes to every listener as server data
            // (localData false).
            if (sendListDirectlyToListener) {
                getDataManager().createOrUpdateVehicleList(vehicleList, true);
                postVehiclesListReceived(vehicleList, false);
            } else {
                L.i("VIN CHECK", "REMOVED "+!filteredVehicleList.isEmpty());
                // The stored selection is cleared, the filtered list is not stored, and the last
                // listener learns whether others remain; for example, two filtered vehicles
                // without the selected VIN gives othersAvailable true.
                getDataManager().createOrUpdateSelectedVin(null);
                postVehicleNotAvailable(!filteredVehicleList.isEmpty(), vehicleList);
            }
        }
    }

    /**
     * Posts to the handler and, under the list lock, notifies only the last-registered listener;
     * if the list is empty when the runnable runs, nothing is delivered.
     */
    protected void postNoMcvVehiclesInList() {
        if(mListener!=null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mListener) {
                        if (mListener.size() != 0) {
                            VehicleListener listener = mListener.get(mListener.size() - 1);
                            listener.onNoBmwiVehicleAvailable();
                        }
                    }
                }
            });
        }
    }

    /**
     * Same last-listener delivery; the filtered list is passed along even though checkVehicles has
     * not stored it.
     */
    protected void postVehicleNotAvailable(final boolean othersAvailable, final VehicleList newVehicleList) {
        if(mListener!=null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mListener) {
                        if (mListener.size() != 0) {
                            VehicleListener listener = mListener.get(mListener.size() - 1);
                            listener.onSelectedVehicleNotAvailable(othersAvailable, newVehicleList);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same last-listener delivery, sent when the stored list counts as current enough.
     */
    protected void postUpdateNotNeeded() {
        if(mListener!=null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mListener) {
                        if (mListener.size() != 0) {
                            VehicleListener listener = mListener.get(mListener.size() - 1);
                            listener.onUpdateNotNecessary();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void updateVehicle(VehicleList.Vehicle vehicle) {
        // Stores the vehicle synchronously on the caller's thread, with no network call and no
        // listener notification.
        getDataManager().createOrUpdateVehicle(vehicle);
    }

    @Override
    public void updateVehicleStatisticsAttribute(final VehicleList.Vehicle vehicle) {
        L.i("REST", "Call Vehicle Attributes Update");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null vehicle or a missing or empty VIN posts a generic error to every
                    // listener and sends no request.
                    if (vehicle == null || vehicle.getVin() == null || vehicle.getVin().length() == 0) {
                        postError(new CommunicationError("unknown", "other"));
                        return;
                    }
                    String vin = vehicle.getVin();
                    Bundle b = new Bundle();
                    String data = buildPostContentForUpdateStatisticsAtrribute(vehicle);
                    b.putString("data", data);
                    L.d("Update vehicle attributes", data);
                    // PUT to vehicles/<vin> under the user resource path, with the JSON body
                    // passed in the bundle under "data".
                    RemoteHttpResponse response = callWebApi(HttpVerb.PUT, getBuildEnvironment().getBaseResourcePathUser() + "vehicles" + "/" + vin, b);
                    // Only a 200 with a non-empty body counts as success; any other outcome,
                    // including a null response, posts a generic error.
                    if (response != null && response.getData() != null && response.getData().length() > 0
                            && response.getCode() == 200) {
                        JsonParser parser = new JsonParser();
                        // Reads the "vehicle" member. A body that is not a JSON object throws into
                        // the catch, while a missing member makes Gson return null, which leads to
                        // the error branch below.
                        JsonElement element = parser.parse(response.getData()).getAsJsonObject().get("vehicle");
                        VehicleList.Vehicle updatedVehicle = new Gson().fromJson(element, VehicleList.Vehicle.class);
                        if (updatedVehicle != null) {
                            // Only the statistics community flag is copied from the reply onto the
                            // caller's own vehicle object, which is then stored and reported;
                            // other returned fields are ignored.
                            vehicle.setStatisticsCommunityEnabled(updatedVehicle.isStatisticsCommunityEnabled());
                            getDataManager().createOrUpdateVehicle(vehicle);
                            postUpdateVehicleAttributes(vehicle);
                        } else {
                            postError(new CommunicationError("unknown", "other"));
                        }
                    } else {
                        postError(new CommunicationError("unknown", "other"));
                    }
                } catch (Exception e) {
                    handleException("get", e);
                    L.e(e);
                }
                // Runs after success, an error reply and a caught exception.
                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }
        }, "Update Vehicle Attributes Thread");
        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }

    /**
     * Wraps the serialized VehicleAttribute under a "vehicle" key; for example, attributes
     * serialized as {...} become {"vehicle": {...}}.
     */
    private String buildPostContentForUpdateStatisticsAtrribute(final VehicleList.Vehicle vehicle) {
        StringBuilder sb = new StringBuilder();
        VehicleAttribute postVehicle = new VehicleAttribute(vehicle);
        String json = new Gson().toJson(postVehicle);
        sb.append("{\"").append("vehicle").append("\": ");
        sb.append(json);
        sb.append("}");
        return sb.toString();
    }

    private void postUpdateVehicleAttributes(final VehicleList.Vehicle vehicle) {
        if(mListener!=null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mListener) {
                        if (mListener.size() != 0) {
                            VehicleListener listener = mListener.get(mListener.size() - 1);
                            listener.onUpdatedVehicleAttributes(vehicle);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void updateVehicleList(final List<VehicleList.Vehicle> vehiclelist) {
        // Stores each vehicle on a background thread started with the plain startThread; no
        // listener is told when it finishes.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                for (VehicleList.Vehicle v : vehiclelist) {
                    getDataManager().createOrUpdateVehicle(v);
                }
            }
        }, "Insert vehicle Thread");
        startThread(thread);
    }


    @Override
    public void setSelectedVehicle(final VehicleList.Vehicle vehicle) {
        // The previous VIN is read before it is overwritten so the change can be detected; this
        // runs on the caller's thread.
        String vin = getDataManager().getSelectedVin();
        getDataManager().createOrUpdateSelectedVin(vehicle.getVin());
        // carChanged is true when nothing was selected or the VIN differs under case-sensitive
        // equals. For example, previous "A" and new "B" gives true and passes "A" on for push
        // unregistration, while no previous selection passes null.
        postSetSelectedVehicle(vehicle, (vin == null) || !(vin.equals(vehicle.getVin())), vin);
    }


    @Override
    public void unregisterListener(VehicleListener listener) {
        // Removes repeatedly until the check reports the listener absent, so every occurrence is
        // gone.
        while (isListenerAlreadyRegistered(mListener, listener)) {
            mListener.remove(listener);
        }
    }

    @Override
    public void registerListener(VehicleListener listener) {
        if (!isListenerAlreadyRegistered(mListener, listener)) {
            // Appended at the end, so this listener becomes the target of the last-listener
            // callbacks.
            mListener.add(listener);
        }
    }

    @Override
    public void reset() {
        // Listeners are dropped before threads stop, so runnables already posted find an empty
        // list and deliver nothing.
        mListener.clear();
        stopCurrentThreads();
    }

    @Override
    protected void onNetworkStatusChanged(boolean online) {
        // Only going offline is reported; getting back online posts nothing.
        if (!online) {
            postOfflineError();
        }
    }

    private void postOfflineError() {
        CommunicationError error = new CommunicationError("offline", "unknown");
        postError(error);
    }

    @Override
    protected void handleException(String method, Exception e) {
        //TODO: proper error handling
        final CommunicationError error;
        // Both arguments are ignored, and every failure maps to the same get/unknown error.
        error = new CommunicationError("get", "unknown");
        postError(error);
    }

    @Override
    protected void postError(CommunicationError error) {
        // Iterates on the calling thread and hands each listener and the handler to
        // CommunicationUtils2, so errors reach all listeners.
        for(VehicleListener listener : mListener) {
            CommunicationUtils2.postError(getHandler(), listener, error);
        }
    }

    /**
     * Delivers the list to every listener in registration order; localData tells them whether it
     * came from storage (true) or the server (false).
     */
    private void postVehiclesListReceived(final VehicleList vehicles, final boolean localData) {
        if (mListener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mListener) {
                        // notify all registered listeners
                        for (int i = 0; i < mListener.size(); i++) {
                            VehicleListener listener = mListener.get(i);

                            listener.onReceivedVehicles(vehicles.getVehicleList(), localData);
                        }
                    }
                }
            });
        }
    }

    private void postSetSelectedVehicle(final VehicleList.Vehicle vehicle, final boolean carChanged, final String vinToRemoveFromPushServer) {
        // These side effects run synchronously on the calling thread, before any listener is
        // notified.
        if (carChanged) {
            // The user changed the car: unregister the old vin from push notifications and reset the remote state
            CommunicationFactory.createPushNotificationCommunication(getContext()).unRegisterOnBmwServer(vinToRemoveFromPushServer, false);
            CommunicationFactory.createRemoteCommunication(getContext(), null).getStateManager().reset();
        }
        if (mListener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mListener) {
                        // notify all registered listeners
                        for (int i = 0; i < mListener.size(); i++) {
                            VehicleListener listener = mListener.get(i);

                            listener.onSetSelectedVehicle(vehicle, carChanged);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void requestSelectedVehicle() {
        // Looks up the stored selection off the caller's thread. It reports the selection to every
        // listener with carChanged false, so no push unregistration or state reset happens.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
                // Nothing is posted when no vehicle is stored as selected.
                if (vehicle != null)
                    postSetSelectedVehicle(vehicle, false, null);
            }
        }, "Insert vehicle Thread");
        startThread(thread);

    }

    @Override
    public void setVehicleFilter(VehicleFilter vehicleFilter) {
        // Applies from the next server result that is checked; lists already stored or published
        // are not filtered again.
        mVehicleFilter = vehicleFilter;
    }
}
