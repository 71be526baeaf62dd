/*
 * Serves charging-station lists, single-station details and dynamic station data to registered
 * listeners from one shared instance, with the data coming from MockDataLoader. Each request
 * method wraps its work in a Runnable and passes a named Thread to
 * startGetThreadAndRegisterNetworkStatusReceiver. Every such runnable ends with
 * removeUnaliveThreadsAndUnregisterNetworkStatusReceiver. The list requests first post what the
 * data manager already holds as preloaded data. When the last call is too old or forceUpdate is
 * set, they reload, tag each station, store the result and post it again as not preloaded. Results
 * and errors reach listeners through runnables posted to the base class handler, and the listener
 * list is the shared state, locked while it is walked for dispatch.
 */
package de.torvatec.android.remote.communication.charginstations;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.common.util.Utils;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.ChargingStationContainer;
import de.torvatec.android.remote.model.dto.ChargingStationsContainer;
import de.torvatec.android.remote.model.dto.GeoAddress;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton implementation of ChargingStationsCommunication; obtain it through getInstance, since
 * the constructor is private.
 */
@Deprecated
public class ChargingStationMockCommunication extends SslBaseHttpCommunication implements ChargingStationsCommunication {

    /**
     * The lazily created shared instance; it survives reset(), which clears only listeners and
     * threads.
     */
    private static ChargingStationMockCommunication mInstance;

    private static final int CHARGING_STATION_LIMIT = 100;

    private final Gson mGson = new Gson();

    /**
     * Listener registry; dispatch code locks on this list while iterating, and registerListener
     * keeps it free of duplicates.
     */
    private final List<ChargingStationListener> mListener = new ArrayList<ChargingStationListener>();

    /**
     * Returns the shared instance, registering the given listener on every call when it is
     * non-null; duplicates are skipped by registerListener.
     */
    public static ChargingStationMockCommunication getInstance(Context context, ChargingStationListener chargingStationListener) {
        // Only the first caller's context is used to build the instance; contexts passed on later
        // calls are not kept.
        if (mInstance == null) {
            mInstance = new ChargingStationMockCommunication(context);
        }
        if (chargingStationListener != null) {
            mInstance.registerListener(chargingStationListener);
        }
        return mInstance;
    }

    private ChargingStationMockCommunication(Context context) {
        super(context);
        setMinUpdateDelta(1000L);
    }

    /**
     * Only the loss of the network is reported; regaining it triggers no callback here.
     */
    @Override
    protected void onNetworkStatusChanged(final boolean networkAvailable) {
        if (!networkAvailable) {
            postOfflineError();
        }
    }

    private void postOfflineError() {
        // Offline errors always use the action "offline" and the message "unknown".
        CommunicationError error = new CommunicationError("offline", "unknown");
        postError(error);
    }

    /**
     * Turns any exception caught by a request thread into an error carrying the action name and
     * the exception message, which may be null.
     */
    @Override
    protected void handleException(String action, Exception e) {
        postError(new CommunicationError(action, e.getMessage()));
    }

    /**
     * Each listener gets its own runnable on the handler, and that runnable hands the error to
     * CommunicationUtils2.postError for that single listener.
     */
    @Override
    protected void postError(final CommunicationError error) {
        if (mListener != null) {
            // The loop that queues the runnables holds the list lock, but the runnables run later
            // on the handler without it.
            synchronized (mListener) {
                for (final ChargingStationListener listener : mListener) {
                    getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            CommunicationUtils2.postError(getHandler(), listener, error);
                        }
                    });
                }
            }
        }
    }


    @Override
    public void requestChargingStations(GeoAddress geoAddress, float radius) {
        // Convenience overload: no filters, forceUpdate true so the reload branch always runs, and
        // advanceSearch false.
        requestChargingStations(geoAddress, radius, false, false, null, null, false, null, null, null, null, true, false);
    }

    @Override
    public void requestChargingStations(final GeoAddress geoAddress, final float radius, final boolean freeCharge, final boolean open24h, final Poi.LocationType[] location, final Poi.Access[] access, final boolean isPreferredPartner, final String[] operator,
            final Poi.ConnectorTypes[] plugType, final String[] authenticationMethod, final String[] paymentMethod, final boolean forceUpdate, final boolean advanceSearch) {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // The cached stations are posted first with isPreloaded true, so listeners get
                // data before any reload finishes.
                List<Poi> queryStations = getDataManager().getChargingStations();

                if (queryStations != null) {
                    postChargingStationsRecieved(queryStations, true);
                }

                ChargingStationsContainer chargingStationsContainer = null;
                // The reload runs when the base class reports the last call as too old, or always
                // when forceUpdate is true.
                if (lastCallTimestampTooOld() || forceUpdate) {
                    try {

                        chargingStationsContainer = MockDataLoader.getMockChargingStationsContainerDataFromAssets(getContext(), 0);

                    } catch (Exception e) {
                        // A failed load leaves the container null, so the code below falls back to
                        // the cached list.
                        handleException("get", e);
                        L.e(e);
                    }
                }

                // When a container was loaded, its list replaces the cached one. Otherwise the
                // cached list is tagged, stored and posted a second time, this time with
                // isPreloaded false.
                if (chargingStationsContainer != null) {
                    queryStations = chargingStationsContainer.getChargingStations();
                }
                if (queryStations != null) {
                    for (Poi station : queryStations) {

                        // Null entries are skipped. Each other station is marked as a charging
                        // station, typed PREFERED if isPreferredPartner() is true, otherwise
                        // NORMAL.
                        if (station != null) {
                            station.setType(Poi.PoiType.CHARGING_STATION);
                            if (station.isPreferredPartner()) {
                                station.setChargingStationType(Poi.ChargingStationType.PREFERED);
                            } else {
                                station.setChargingStationType(Poi.ChargingStationType.NORMAL);
                            }
                        }

                    }

                    getDataManager().createOrUpdateChargingStationList(chargingStationsContainer, true);
                    // The final post always uses isPreloaded false, so listeners can tell the
                    // refreshed result from the earlier cached one.
                    postChargingStationsRecieved(queryStations, false);
                }

                // Runs on the worker thread after queueing the posts, which are delivered
                // asynchronously by the handler.
                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }

        };

        Thread thread = new Thread(runnable, "Get Charging Stations Thread");

        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }

    @Override
    public void requestChargingStationsStatic(GeoAddress geoAddress, float radius) {
        // Convenience overload: every filter empty, supportedChargingMode null, forceUpdate true
        // and advanceSearch false.
        requestChargingStationsStatic(geoAddress, radius, false, false, null, null, false, null, null, null, null, null, true, false);
    }


    @Override
    public void requestChargingStationsStatic(final GeoAddress geoAddress, final float radius, final boolean freeCharge, final boolean open24h, final Poi.LocationType[] location, final Poi.Access[] access, final boolean isPreferredPartner, final String[] operator,
            final VehicleList.Vehicle.SupportedChargingMode[] supportedChargingMode, final Poi.ConnectorTypes[] plugType, final String[] authenticationMethod, final String[] paymentMethod, final boolean forceUpdate, final boolean advanceSearch) {

        Runnable runnable = new Runnable() {
            public void run() {
                List<Poi> queryStations = getDataManager().getChargingStations();

                if (queryStations != null) {
                    postChargingStationsRecieved(queryStations, true);
                }

                ChargingStationsContainer chargingStationsContainer = null;
                if (lastCallTimestampTooOld() || forceUpdate) {
                    try {

                        // Filters are turned into a parameter string only when advanceSearch is
                        // true. Because this happens inside the try, an exception here skips the
                        // load and goes to handleException.
                        if (advanceSearch) {
                            buildOptionalParameters(freeCharge, open24h, location, access, isPreferredPartner, operator, supportedChargingMode, plugType, authenticationMethod, paymentMethod);
                        }

                        // Uses the static-container loader, unlike requestChargingStations and
                        // requestChargingStationsDynamic, which both use the plain container
                        // loader.
                        chargingStationsContainer = MockDataLoader.getMockChargingStationsStaticContainerDataFromAssets(getContext(), 0);

                    } catch (Exception e) {
                        handleException("get", e);
                        L.e(e);
                    }
                }

                if (chargingStationsContainer != null) {
                    queryStations = chargingStationsContainer.getChargingStations();
                }
                if (queryStations != null) {
                    for (Poi station : queryStations) {

                        if (station != null) {
                            station.setType(Poi.PoiType.CHARGING_STATION);
                            if (station.isPreferredPartner()) {
                                station.setChargingStationType(Poi.ChargingStationType.PREFERED);
                            } else {
                                station.setChargingStationType(Poi.ChargingStationType.NORMAL);
                            }
                        }

                    }

                    getDataManager().createOrUpdateChargingStationList(chargingStationsContainer, true);
                    postChargingStationsRecieved(queryStations, false);
                }

                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }

        };

        Thread thread = new Thread(runnable, "Get Charging Stations Thread");

        startGetThreadAndRegisterNetworkStatusReceiver(thread);

    }

    /**
     * Builds a query fragment that starts with '&'. The freeCharge, open24h and preferredPartner
     * flags are always included. Each array is included only when it is non-null and non-empty,
     * with its elements' string values joined by commas. For example, freeCharge true, open24h
     * false, operator {"x","y"}, every other array null and preferred false gives
     * "&freeCharge=true&open24h=false&operator=x,y&preferredPartner=false".
     */
    protected String buildOptionalParameters(boolean freeCharge, boolean open24h, Poi.LocationType[] location, Poi.Access[] access, boolean isPreferredPartner, String[] operator, VehicleList.Vehicle.SupportedChargingMode[] supportedChargingMode, Poi.ConnectorTypes[] plugType, String[] authenticationMethod,
            String[] paymentMethod) {

        StringBuilder urlParameters = new StringBuilder();
        urlParameters.append("&freeCharge=" + freeCharge);
        urlParameters.append("&open24h=" + open24h);
        if ( location != null && location.length > 0 ) {
            urlParameters.append("&location=");
            // Every element but the last is followed by a comma and the last is appended bare, so
            // a one-element array yields no comma.
            for (int i = 0; i < location.length - 1; i++) {
                urlParameters.append(location[i] + ",");
            }
            urlParameters.append(location[location.length - 1]);
        }

        if ( access != null && access.length > 0 ) {
            urlParameters.append("&access=");
            for (int i = 0; i < access.length - 1; i++) {
                urlParameters.append(access[i] + ",");
            }
            urlParameters.append(access[access.length - 1]);
        }
        if ( operator != null && operator.length > 0 ) {
            urlParameters.append("&operator=");
            for (int i = 0; i < operator.length - 1; i++) {
                urlParameters.append(operator[i] + ",");
            }
            urlParameters.append(operator[operator.length - 1]);
        }

        if ( supportedChargingMode != null && supportedChargingMode.length > 0 ) {
            urlParameters.append("&supportedChargingModes=");
            for (int i = 0; i < supportedChargingMode.length - 1; i++) {
                urlParameters.append(supportedChargingMode[i] + ",");
            }
            urlParameters.append(supportedChargingMode[supportedChargingMode.length - 1]);
        }

        // preferredPartner is appended after supportedChargingModes and before plugType, so it
        // sits between the array parameters.
        urlParameters.append("&preferredPartner=" + isPreferredPartner);

        if ( plugType != null && plugType.length > 0 ) {
            urlParameters.append("&plugType=");
            for (int i = 0; i < plugType.length - 1; i++) {
                urlParameters.append(plugType[i] + ",");
            }
            urlParameters.append(plugType[plugType.length - 1]);
        }
        if ( authenticationMethod != null && authenticationMethod.length > 0 ) {
            urlParameters.append("&authenticationMethod=");
            for (int i = 0; i < authenticationMethod.length - 1; i++) {
                urlParameters.append(authenticationMethod[i] + ",");
            }
            urlParameters.append(authenticationMethod[authenticationMethod.length - 1]);
        }
        if ( paymentMethod != null && paymentMethod.length > 0 ) {

            urlParameters.append("&paymentMethod=");
            for (int i = 0; i < paymentMethod.length - 1; i++) {
                urlParameters.append(paymentMethod[i] + ",");
            }
            urlParameters.append(paymentMethod[paymentMethod.length - 1]);
        }

        return urlParameters.toString();
    }

    /**
     * Posts one runnable to the handler, which delivers the list to every listener under the list
     * lock.
     */
    private void postChargingStationsRecieved(final List<Poi> chargingStations, final boolean isPreloaded) {
        if (mListener != null) {

            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    synchronized (mListener) {
                        L.d("ChargingStationListener count is " + mListener.size());
                        for (int i = 0; i < mListener.size(); i++) {
                            ChargingStationListener listener = mListener.get(i);
                            // Each listener receives the result of its own Utils.cloneList call on
                            // the list, together with the preloaded flag.
                            listener.onReceivedChargingStations(Utils.cloneList(chargingStations), isPreloaded);
                        }
                    }
                }
            });
        }
    }

    /**
     * Drops every listener and stops running threads. The singleton itself stays, so a later
     * getInstance returns the same object.
     */
    @Override
    public void reset() {
        mListener.clear();
        stopCurrentThreads();
    }

    @Override
    public void unregisterListener(ChargingStationListener listener) {
        // Removes one occurrence per pass until none is left, so an entry added more than once is
        // fully removed.
        while (isListenerAlreadyRegistered(mListener, listener)) {
            mListener.remove(listener);
        }
    }

    @Override
    public void registerListener(ChargingStationListener listener) {

        // Adds the listener only when isListenerAlreadyRegistered reports it absent, so a listener
        // is never notified twice per event.
        if (!isListenerAlreadyRegistered(mListener, listener)) {
            mListener.add(listener);
        }
    }

    @Override
    public void requestChargingStationDetailData(final String chargingStationId) {

        Runnable runnable = new Runnable() {

            public void run() {

                ChargingStationContainer chargingStationDetailData = null;

                try {

                    // Loads the container for the given station id. There is no cache lookup or
                    // freshness check, so every call performs a load.
                    chargingStationDetailData = MockDataLoader.getMockChargingStationContainerDataFromAssets(getContext(), chargingStationId);

                } catch (Exception e) {
                    handleException("get", e);
                    L.e(e);
                }

                // Listeners hear nothing when the load failed; the error was already posted by
                // handleException.
                if (chargingStationDetailData != null) {
                    postChargingStationDetailData(chargingStationDetailData.getChargingStation());
                }

                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }

            // Runs on the handler. It sets the station type, then passes the same station object
            // to every listener under the list lock.
            private void postChargingStationDetailData(final Poi chargingStation) {
                if (mListener != null) {
                    getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            synchronized (mListener) {
                                L.d("ChargingStationListener count is " + mListener.size());
                                chargingStation.setType(Poi.PoiType.CHARGING_STATION);
                                for (int i = 0; i < mListener.size(); i++) {
                                    ChargingStationListener listener = mListener.get(i);
                                    listener.onReceivedChargingStation(chargingStation);
                                }
                            }
                        }
                    });
                }
            }
        };

        Thread thread = new Thread(runnable, "Get Charging Stations Thread");

        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }


    /**
     * Follows the same cache-then-reload flow as requestChargingStations, but results go to
     * onReceivedChargingStationsDynamicdata.
     */
    @Override
    public void requestChargingStationsDynamic(final String ids, final boolean forceUpdate) {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                List<Poi> queryStations = getDataManager().getChargingStations();

                if (queryStations != null) {
                    // The cached data is posted as preloaded before the freshness check, matching
                    // the list requests.
                    postChargingStationsDynamicdataRecieved(queryStations, true);
                }

                ChargingStationsContainer chargingStationsContainer = null;
                if (lastCallTimestampTooOld() || forceUpdate) {
                    try {

                        chargingStationsContainer = MockDataLoader.getMockChargingStationsContainerDataFromAssets(getContext(), 0);


                    } catch (Exception e) {
                        handleException("get", e);
                        L.e(e);
                    }
                }

                if (chargingStationsContainer != null) {
                    queryStations = chargingStationsContainer.getChargingStations();
                }
                if (queryStations != null) {
                    for (Poi station : queryStations) {

                        if (station != null) {
                            station.setType(Poi.PoiType.CHARGING_STATION);
                            if (station.isPreferredPartner()) {
                                station.setChargingStationType(Poi.ChargingStationType.PREFERED);
                            } else {
                                station.setChargingStationType(Poi.ChargingStationType.NORMAL);
                            }
                        }

                    }

                    // The tagged stations are stored, then posted with isPreloaded false.
                    getDataManager().createOrUpdateChargingStationList(chargingStationsContainer, true);
                    postChargingStationsDynamicdataRecieved(queryStations, false);
                }

                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }

        };

        Thread thread = new Thread(runnable, "Get Charging Stations Thread");

        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }

    /**
     * Joins the server ids of the given POIs and delegates to the String overload. The list must
     * not be null, because the for-each over it would throw.
     */
    @Override
    public void requestChargingStationsDynamic(List<Poi> poiList, final boolean forceUpdate) {
        String poiIds = buildChargingStationIds(poiList);
        requestChargingStationsDynamic(poiIds, forceUpdate);
    }

    /**
     * Same dispatch pattern as postChargingStationsRecieved, but it calls
     * onReceivedChargingStationsDynamicdata.
     */
    private void postChargingStationsDynamicdataRecieved(final List<Poi> chargingStations, final boolean isPreloaded) {
        if (mListener != null) {

            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    synchronized (mListener) {
                        L.d("ChargingStationListener count is " + mListener.size());
                        for (int i = 0; i < mListener.size(); i++) {
                            ChargingStationListener listener = mListener.get(i);
                            listener.onReceivedChargingStationsDynamicdata(Utils.cloneList(chargingStations), isPreloaded);
                        }
                    }
                }
            });
        }
    }

    /**
     * Joins getServerId() values with commas and puts no separator before the first id. For
     * example, POIs with server ids 7, 9 and 12 give "7,9,12".
     */
    private String buildChargingStationIds(final List<Poi> chargingStationPoiList) {
        StringBuffer serverIDs = new StringBuffer();
        for (Poi csPoi : chargingStationPoiList) {
            if ( serverIDs.length() > 0 ) {
                serverIDs.append(",");
            }
            serverIDs.append(csPoi.getServerId());
        }
        return serverIDs.toString();
    }


}
