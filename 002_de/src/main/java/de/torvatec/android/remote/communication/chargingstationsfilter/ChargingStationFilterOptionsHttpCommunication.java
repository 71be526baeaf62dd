/*
 * Fetches charging station filter options for a position and radius and delivers them to
 * registered listeners on the handler's thread. Each request starts a worker thread that first
 * posts the options cached by the data manager (or an empty object) flagged true. When
 * lastCallTimestampTooOld() or forceUpdate allows, the worker then loads fresh options from the
 * web API, parses them with Gson, stores them and posts them again flagged false. Failures and the
 * switch to offline reach the same listeners through postError. One shared instance comes from
 * getInstance, and its listener list lives as long as that instance.
 */
package de.torvatec.android.remote.communication.chargingstationsfilter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.ChargingStationFilterOptions;
import de.torvatec.android.remote.model.dto.GeoAddress;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ChargingStationFilterOptionsHttpCommunication extends SslBaseHttpCommunication implements ChargingStationFilterOptionsCommunication {
    /**
     * Created on the first getInstance call; the context passed to later calls is ignored.
     */
    private static ChargingStationFilterOptionsHttpCommunication mInstance;
    /**
     * Serves both result and error posts; registerListener keeps duplicates out, and the post
     * methods lock on this list while they iterate it.
     */
    private final List<ChargingStationFilterOptionsListener> mListener = new ArrayList<ChargingStationFilterOptionsListener>();
    /**
     * Static, so shared by every worker thread of this class; it is set true before the web call
     * and set back to false only after parsing succeeds, and the final post checks it.
     */
    private static boolean sAccessingNetwork;
    private final Gson mGson;
    /**
     * Holds only the most recently started request thread, because each request overwrites it.
     */
    private Thread mFilterOptionsThread;
    private static final int CHARGING_STATION_LIMIT = 100;

    /**
     * Private Constructor to prevent instantiation
     * 
     * @param context
     *            the application context
     */
    private ChargingStationFilterOptionsHttpCommunication(Context context) {
        super(context);
        mGson = new Gson();
        setMinUpdateDelta(1000);
        
    }

    /**
     * Static method to get an instance of the class
     * 
     * @return instance of the class
     */
    public static ChargingStationFilterOptionsHttpCommunication getInstance(final Context context, final ChargingStationFilterOptionsListener chargingStationFilterOptionsListener) {
        // The first call builds the instance; a null listener skips registration, so callers can
        // fetch the instance without subscribing.
        if (mInstance == null) {
            mInstance = new ChargingStationFilterOptionsHttpCommunication(context);
        }

        if (chargingStationFilterOptionsListener != null) {
            mInstance.registerListener(chargingStationFilterOptionsListener);
        }
        return mInstance;
    }

    @Override
    protected void onNetworkStatusChanged(final boolean isOnline) {
        // Only the switch to offline produces a message; coming back online posts nothing.
        if (!isOnline) {
            postOfflineError();
        }
    }

    private void postOfflineError() {
        CommunicationError error = new CommunicationError("offline", "unknown");
        postError(error);
    }

    @Override
    protected void handleException(final String url, final Exception e) {
        // The error carries the label passed in (requests pass "get", not a URL) together with the
        // exception's message.
        postError(new CommunicationError(url, e.getMessage()));
    }

    @Override
    protected void postError(final CommunicationError error) {
        if (mListener != null) {
            synchronized (mListener) {
                for (final ChargingStationFilterOptionsListener listener : mListener) {
                    // Posts one handler runnable per listener, each handing the error to
                    // CommunicationUtils2.postError for that single listener.
                    this.getHandler().post(new Runnable() {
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
    public void requestChargingStationFilterOptions(GeoAddress geoAddress, float radiusKilometer, VehicleList.Vehicle.SupportedChargingMode[] supportedChargingModes) {
        // Passes forceUpdate false, so the network call happens only when
        // lastCallTimestampTooOld() returns true.
        requestChargingStationFilterOptions(geoAddress, radiusKilometer, supportedChargingModes, false);
    }

    @Override
    public void requestChargingStationFilterOptions(final GeoAddress geoAddress, final float radiusKilometer, final VehicleList.Vehicle.SupportedChargingMode[] supportedChargingModes, final boolean forceUpdate) {
        mFilterOptionsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The cached copy goes out at once, before any network result, so listeners have
                // something to show.
                ChargingStationFilterOptions chargingStationFilterOptions = getDataManager().getChargingStationFilterOptions();

                if (chargingStationFilterOptions != null) {
                    postChargingStationFilterOptionsRecieved(chargingStationFilterOptions, true);
                } else {
                    // Without a cache, listeners still get a callback, carrying an empty
                    // ChargingStationFilterOptions.
                    postChargingStationFilterOptionsRecieved(new ChargingStationFilterOptions(), true);
                }

                if (lastCallTimestampTooOld() || forceUpdate) {
                    L.i("WebApi_Log", "forceUpdate -----" + forceUpdate + ", ");
                    // The query string is built from the arguments; for example radius 10 and
                    // modes [A, B] give "&radius=10.0&supportedChargingModes=A,B", using each
                    // mode's toString, and a null mode array sends an empty value.
                    try {
                        sAccessingNetwork = true;
                        // build the URL
                        final RemoteHttpResponse response = callWebApi(HttpVerb.GET,getBuildEnvironment().getBaseResourcePath() + "chargingstations/filter?lat=" + geoAddress.getLatitude() + "&lon=" + geoAddress.getLongitude() + "&radius=" + radiusKilometer +"&supportedChargingModes=" + (supportedChargingModes == null ? "" : TextUtils.join(",", supportedChargingModes)), null);
                        // Gson returns null for a null or empty body, so the stored cache is not
                        // replaced and the second post is skipped.
                        chargingStationFilterOptions = mGson.fromJson(response.getData(), ChargingStationFilterOptions.class);
                        L.i("remote", response.getCode() + " - " + response.getData());

                        // Reached only when the call and parsing succeed; after an exception the
                        // flag stays true, so the later online post is skipped.
                        sAccessingNetwork = false;
                    } catch (Exception e) {
                        // The label "get" becomes the first field of the error that listeners
                        // receive through postError.
                        handleException("get", e);
                        L.e(e);
                    }
                }
                // This also writes back the cached copy when no fresh data was loaded, for example
                // when the timestamp is recent and forceUpdate is false.
                if (chargingStationFilterOptions != null) {
                    getDataManager().createOrUpdateChargingStationFilterOptions(chargingStationFilterOptions);
                }
                // This is the second callback, flagged false; when no network call was made it
                // repeats the cached object posted earlier.
                if (!sAccessingNetwork && chargingStationFilterOptions != null) {
                    L.d("statuscommunication", "posting online status");
                    postChargingStationFilterOptionsRecieved(chargingStationFilterOptions, false);
                }
                // Runs at the end of every pass through the worker, paired with the start call
                // below.
                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }

        }, "Get ChargingStationFilterOptions Thread");
        // Starts the worker through the base class, which also registers the network status
        // receiver that the worker's last call unregisters.
        startGetThreadAndRegisterNetworkStatusReceiver(mFilterOptionsThread);
    }

    /**
     * Posts on all listeners that the ChargingStationFilterOptions were received
     * 
     * @param chargingStationfilterOptions
     *            the ChargingStationFilterOptions that are received
     * @param onlineStatus
     *            true if the options come from the local cache
     */
    private void postChargingStationFilterOptionsRecieved(final ChargingStationFilterOptions chargingStationfilterOptions, final boolean onlineStatus) {
        if (mListener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the runnable runs on the handler, not when it is
                    // posted, so listeners added or removed in between are taken into account.
                    synchronized (mListener) {
                        L.d("ChargingStationListener count is " + mListener.size());
                        for (int i = 0; i < mListener.size(); i++) {
                            ChargingStationFilterOptionsListener listener = mListener.get(i);
                            listener.onReceivedChargingStationFilterOptions(chargingStationfilterOptions, onlineStatus);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void reset() {
        // Listeners are cleared before threads are stopped, so any result posted afterwards finds
        // no one to notify.
        mListener.clear();
        stopCurrentThreads();
    }

    @Override
    public void unregisterListener(final ChargingStationFilterOptionsListener chargingStationFilterOptionsListener) {
        // List.remove drops one occurrence per pass, so looping until the check fails removes
        // every copy.
        while (isListenerAlreadyRegistered(mListener, chargingStationFilterOptionsListener)) {
            mListener.remove(chargingStationFilterOptionsListener);
        }
    }

    @Override
    public void registerListener(final ChargingStationFilterOptionsListener chargingStationFilterOptionsListener) {
        // Add only new listeners...
        if (!isListenerAlreadyRegistered(mListener, chargingStationFilterOptionsListener)) {
            // A listener already present is not added twice, so it gets each callback once.
            mListener.add(chargingStationFilterOptionsListener);
        }
    }

}
