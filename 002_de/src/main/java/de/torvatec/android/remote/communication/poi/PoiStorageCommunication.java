/*
 * Serves POI and last-destination requests by combining a local data manager with HTTPS calls to
 * the remote web API, and pushes results to registered PoiListener objects. The search and
 * last-destination reads first report local data with isLocalData true. Then, when the last call
 * is too old or the caller forces it, they query the server, store what came back, and report
 * again with isLocalData false. Work runs on background threads started through the base class.
 * Result callbacks are posted to the base class handler and iterate the shared listener list while
 * holding its monitor. One lazily created instance is shared through getInstance.
 */
package de.torvatec.android.remote.communication.poi;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.GeoAddress;
import de.torvatec.android.remote.model.dto.LastDestinations;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.PoisContainer;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Communication class for the remote server.
 *
 */
public class PoiStorageCommunication extends SslBaseHttpCommunication implements PoiCommunication {

    /**
     * Result cap that the three-argument searchPois sends as maxresults.
     */
    private static final int MAX_POIS_RESULT = 50;
    /**
     * Shared instance created on the first getInstance call; later calls ignore their context
     * argument.
     */
    private static PoiStorageCommunication mInstance = null;
    /**
     * Registered listeners; registerListener skips ones already present, and the delivery loops
     * run while holding this list's monitor.
     */
    private final List<PoiListener> mListener = new ArrayList<PoiListener>();
    /**
     * Parses JSON response bodies into DTOs.
     */
    private final Gson mGson;

    private PoiStorageCommunication(Context context) {
        super(context);
        mGson = new Gson();
    }

    /**
     * Returns the shared instance, creating it with the given context the first time, and
     * registers listener when it is non-null. Because registration skips a listener already
     * present, repeated calls with the same listener add it only once.
     */
    public static PoiStorageCommunication getInstance(Context context, PoiListener listener) {
        if (mInstance == null) {
            mInstance = new PoiStorageCommunication(context);
        }
        if (listener != null) {
            mInstance.registerListener(listener);
        }
        return mInstance;
    }

    /**
     * On a worker thread, posts the stored charging stations as local data. Then, if the last call
     * is too old or callServer is set, it GETs pois/search. A non-empty body parsed into a
     * PoisContainer replaces the result, and any non-null result is stored and posted again as
     * non-local. If no server call happens or it fails, the local list is re-stored and re-posted
     * with isLocalData false.
     */
    @Override
    public void searchPois(final GeoAddress center, final double radius, final String searchTerm, final int maxResult, final boolean callServer) {
        Thread getThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // local data first
                List<Poi> result = null;
                PoisContainer poisContainer = null;
                // Local data here is the charging-station list from the data manager.
                result = getDataManager().getChargingStations();
                if (result != null) {
                    postReceivedPois(result, true);
                }
                // callServer forces the request even when the last call is recent.
                if (lastCallTimestampTooOld() || callServer) {
                    try {
                        // Example: center 52.5/13.4, radius 500.0, term café and max 50 give
                        // pois/search?lat=52.5&lon=13.4&radius=500.0&query=caf%C3%A9&maxresults=50.
                        // String.valueOf turns a null searchTerm into the text null before
                        // encoding.
                        RemoteHttpResponse response = callWebApi(HttpVerb.GET,
                                getBuildEnvironment().getBaseResourcePath() + "pois/search?lat=" + center.getLatitude() + "&lon="
                                        + center.getLongitude() + "&radius=" + radius + "&query="
                                        + URLEncoder.encode(String.valueOf(searchTerm), "UTF-8") + "&maxresults=" + maxResult, null);
                        // A missing or empty body leaves poisContainer null, so the earlier local
                        // result is kept.
                        if (response != null && response.getData() != null && response.getData().length() > 0) {
                            poisContainer = mGson.fromJson(response.getData(), PoisContainer.class);
                        }
                    }
                    catch (Exception e) {
                        // handleException is empty in this class, so the failure is only logged,
                        // and the method goes on to store and post the local result.
                        handleException("get", e);
                        L.e(e);
                    }
                }
                if (poisContainer != null) {
                    result = poisContainer.getPois();
                }
                if (result != null) {
                    getDataManager().createOrUpdatePois(result);
                    postReceivedPois(result, false);
                }
                // Pairs with startGetThreadAndRegisterNetworkStatusReceiver below and runs once
                // the thread's work is done.
                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }
        }, "Search Pois thread");
        startGetThreadAndRegisterNetworkStatusReceiver(getThread);
    }

    /**
     * Stores and announces the POI on the handler's thread rather than a worker thread, so
     * listeners get it as non-local data right after the store.
     */
    @Override
    public void publishPoi(final Poi poi) {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                getDataManager().createOrUpdatePoi(poi);
                postReceivedPois(Collections.singletonList(poi), false);
            }
        });
    }


    /**
     * Convenience search capped at MAX_POIS_RESULT (50) that always forces the server call.
     */
    @Override
    public void searchPois(GeoAddress center, double radius, String searchTerm) {
        searchPois(center, radius, searchTerm, MAX_POIS_RESULT, true);
    }

    /**
     * Store-only writes: this and the next two methods run the data manager call on a plain thread
     * and notify no listener.
     */
    @Override
    public void createOrUpdatePoi(final Poi poi) {
        Thread postThread = new Thread(new Runnable() {

            @Override
            public void run() {
                getDataManager().createOrUpdatePoi(poi);
            }
        }, "Create or update POI Thread");
        startThread(postThread);
    }

    @Override
    public void createOrUpdatePois(final List<Poi> pois) {
        Thread postThread = new Thread(new Runnable() {

            @Override
            public void run() {
                getDataManager().createOrUpdatePois(pois);
            }
        }, "Create or update POIs Thread");
        startThread(postThread);
    }

    @Override
    public void deletePoi(final Poi poi) {
        Thread postThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getDataManager().deletePoi(poi);
            }
        }, "Delete POI Thread");
        startThread(postThread);
    }

    /**
     * Reads only local POIs and posts them as local data; a null store result becomes an empty
     * list, so listeners get no null here.
     */
    @Override
    public void requestPois() {
        Thread getThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Poi> pois = getDataManager().getPois();
                if (pois == null) {
                    pois = new ArrayList<Poi>();
                }
                postReceivedPois(pois, true);
            }
        }, "Request POIs Thread");
        startGetThreadAndRegisterNetworkStatusReceiver(getThread);
    }

    @Override
    @Deprecated
    public void requestLastDestinations() {
        requestLastDestinations(false);
    }

    /**
     * Posts the selected vehicle's stored destinations as local data. Then, when forced or when
     * the last call is too old, it GETs vehicles/{vin}/destinations under the user resource path.
     * Results are saved to the vehicle only if its vin is still the selected one, and the final
     * list, which may be null, is then posted as non-local.
     */
    @Override
    @Deprecated
    public void requestLastDestinations(final boolean onlyCallServer) {
        Thread getThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LastDestinations destinations = null;
                VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
                // With no selected vehicle the vin stays empty, so the request path becomes
                // vehicles//destinations.
                String vin = "";
                if (vehicle != null) {
                    vin = vehicle.getVin();
                }
                ArrayList<Poi> lastDestinations = null;
                if (vehicle != null) {
                    lastDestinations = vehicle.getLastDestinations();
                }
                if (lastDestinations != null) {
                    postLastDestinationsReceived(vehicle.getLastDestinations(), true);
                }
                if (lastCallTimestampTooOld() || onlyCallServer) {
                    try {
                        RemoteHttpResponse response = callWebApi(HttpVerb.GET, getBuildEnvironment().getBaseResourcePathUser() + "vehicles/"
                                + vin + "/destinations", null);
                        // Any failure here, including a null response, is caught below and leaves
                        // the stored list in lastDestinations.
                        destinations = mGson.fromJson(response.getData(), LastDestinations.class);
                        lastDestinations = destinations.getLastDestinations();
                    }
                    catch (Exception e) {
                        handleException("get", e);
                        L.e(e);
                    }
                }
                // Compares the vin read at the start with the current selection, so if the
                // selected vehicle changed during the request, this vehicle is not saved.
                if (lastDestinations != null && vin != null && vin.equals(getDataManager().getSelectedVin())) {
                    vehicle.setLastDestinations(lastDestinations);
                    getDataManager().createOrUpdateVehicle(vehicle);
                }
                postLastDestinationsReceived(lastDestinations, false);
                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }
        }, "Request Last Destination Thread");
        startGetThreadAndRegisterNetworkStatusReceiver(getThread);
    }

    /**
     * Delivers last destinations to each listener on the handler thread while holding the listener
     * list's monitor.
     */
    protected void postLastDestinationsReceived(final ArrayList<Poi> lastDestinations, final boolean isLocalData) {
        if (mListener != null) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    synchronized (mListener) {
                        for (int i = 0; i < mListener.size(); i++) {
                            final PoiListener listener = mListener.get(i);
                            listener.onReceivedLastDestinations(lastDestinations, isLocalData);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears stored POIs on a worker thread without notifying listeners.
     */
    @Override
    public void resetPois() {
        Thread deleteThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getDataManager().resetPois();
            }
        }, "Reset POIs Thread");
        startGetThreadAndRegisterNetworkStatusReceiver(deleteThread);
    }

    /**
     * Posts one runnable to the handler that hands the same list instance to each listener.
     */
    private void postReceivedPois(final List<Poi> pois, final boolean isLocalData) {
        if (mListener != null) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    synchronized (mListener) {
                        for (PoiListener listener : mListener) {
                            listener.onReceivedPois(pois, isLocalData);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onNetworkStatusChanged(boolean online) {
        // not needed
    }

    /**
     * Fans the error out to each listener through CommunicationUtils2 with this instance's
     * handler, holding the list's monitor while iterating.
     */
    @Override
    protected void postError(CommunicationError e) {
        if (mListener != null) {
            synchronized (mListener) {
                // notify all registered listeners
                for (PoiListener listener : mListener) {
                    CommunicationUtils2.postError(getHandler(), listener, e);
                }
            }
        }
    }

    /**
     * Adds the listener only when isListenerAlreadyRegistered reports it absent.
     */
    @Override
    public void registerListener(PoiListener listener) {
        if (!isListenerAlreadyRegistered(mListener, listener)) {
            mListener.add(listener);
        }
    }

    /**
     * Loops because List.remove drops only the first equal element, so every copy is removed.
     */
    @Override
    public void unregisterListener(PoiListener listener) {
        while (isListenerAlreadyRegistered(mListener, listener)) {
            mListener.remove(listener);
        }
    }

    /**
     * Does nothing, so request failures reach no listener; the callers only log them with L.e.
     */
    @Override
    protected void handleException(String action, Exception e) {
    }
}
