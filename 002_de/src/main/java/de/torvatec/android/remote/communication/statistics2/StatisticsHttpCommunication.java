/*
 * Fetches a vehicle's last-trip and all-trips statistics over HTTPS and asks the server to reset
 * them, as one shared instance that fans results out to registered listeners. Each request runs on
 * its own worker thread started through the base class. That thread first posts any statistics
 * cached on the selected vehicle, flagged offline, and then, when the last call is too old or an
 * update is forced, calls the web API and parses the JSON with Gson. The data it then holds is
 * posted with offline false and written back onto the selected vehicle through the data manager,
 * but only if that vehicle is still selected. Listener callbacks are posted to the base class
 * handler and walk the shared listener list under its lock.
 */
package de.torvatec.android.remote.communication.statistics2;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.AllTripsContainer;
import de.torvatec.android.remote.model.dto.LastTripContainer;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.List;

public class StatisticsHttpCommunication extends SslBaseHttpCommunication implements StatisticsCommunication
{
    /**
     * Single shared instance, created lazily by getInstance; the constructor is private, so
     * getInstance is the only way to obtain one, and nothing in this class clears it.
     */
    private static StatisticsHttpCommunication mInstance;

    /**
     * Registered listeners in registration order. registerListener keeps at most one entry per
     * listener, as judged by isListenerAlreadyRegistered, and every post method walks this list.
     */
    private final List<StatisticsListener> mListener;
    /**
     * One Gson instance, reused by both fetch methods to parse response bodies.
     */
    private final Gson mGson;

    private StatisticsHttpCommunication(Context context)
    {
        super(context);

        mListener = new ArrayList<StatisticsListener>();

        mGson = new Gson();
    }

    /**
     * Returns the shared instance and creates it with the given context on the first call only;
     * later calls ignore the context. A non-null listener is registered on every call, so each
     * caller that passes one is added.
     */
    public static StatisticsHttpCommunication getInstance(Context context, StatisticsListener listener)
    {
        if (mInstance == null)
        {
            mInstance = new StatisticsHttpCommunication(context);
        }

        if (listener != null)
        {
            mInstance.registerListener(listener);
        }

        return mInstance;
    }

    /**
     * Only the switch to offline is reported, as an offline error to every listener; coming back
     * online posts nothing.
     */
    @Override
    protected void onNetworkStatusChanged(boolean online)
    {
        if (!online)
        {
            postOfflineError();
        }
    }

    private void postOfflineError()
    {
        CommunicationError error = new CommunicationError("offline", "unknown");
        postError(error);
    }

    /**
     * Hands the error to each listener through CommunicationUtils2 with the base class handler,
     * one post per listener; with no listeners nothing is sent.
     */
    @Override
    protected void postError(final CommunicationError error)
    {
        for (StatisticsListener listener : mListener)
        {
            CommunicationUtils2.postError(getHandler(), listener, error);
        }
    }

    /**
     * Does nothing at all unless the last call is too old. When it is, both fetches are forced,
     * each on its own thread, so their results arrive in no fixed order.
     */
    @Override
    public void requestAllStatisticsData()
    {
        if (lastCallTimestampTooOld())
        {
            requestAllTripsData(true);
            requestLastTripData(true);
        }
    }

    /**
     * Unforced fetch: the network call happens only if lastCallTimestampTooOld reports true.
     */
    @Override
    public void requestLastTripData()
    {
        requestLastTripData(false);
    }

    /**
     * Posts one runnable that, on the handler's thread, passes every listener the result of its
     * own clone() call instead of the shared object.
     */
    protected void postLastTripData(final LastTripContainer.StatisticsDataLastTrip statisticsData, final boolean offline) {
        if (mListener != null)
        {
            getHandler().post(new Runnable()
            {
                @Override
                public void run() {
                    synchronized (mListener)
                    {
                        for (int i = 0; i < mListener.size(); i++)
                        {
                            StatisticsListener listener = mListener.get(i);
                            listener.onReceivedLastTripData(statisticsData.clone(), offline);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void requestAllTripsData() {
        requestAllTripsData(false);
    }

    protected void postallTripsData(final AllTripsContainer.StatisticsDataAllTrips statisticsData, final boolean offline) {
        if (mListener != null)
        {
            getHandler().post(new Runnable()
            {
                @Override
                public void run() {
                    synchronized (mListener)
                    {
                        for (int i = 0; i < mListener.size(); i++)
                        {
                            StatisticsListener listener = mListener.get(i);
                            listener.onReceivedAllTripsData(statisticsData.clone(), offline);
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes every entry for the listener. ArrayList.remove drops only the first equal element,
     * so the loop repeats until isListenerAlreadyRegistered finds none left; an unknown listener
     * is ignored.
     */
    @Override
    public void unregisterListener(StatisticsListener listener) {
        while (isListenerAlreadyRegistered(mListener, listener))
        {
            mListener.remove(listener);
        }
    }

    /**
     * Duplicate registrations are skipped, so a listener passed again through getInstance is still
     * called only once per post.
     */
    @Override
    public void registerListener(StatisticsListener listener) {
        if (!isListenerAlreadyRegistered(mListener, listener))
        {
            mListener.add(listener);
        }
    }

    /**
     * Runs the whole fetch on a named worker thread, handed to the base class, which also
     * registers the network status receiver; the method itself returns at once.
     */
    @Override
    public void requestLastTripData(final boolean forceUpdate) {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                LastTripContainer.StatisticsDataLastTrip data = null;
                VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
                String vin = (vehicle != null) ? vehicle.getVin() : "";

                // Cached statistics go out first with offline true, so listeners get them before
                // any network call. The same object stays in data and may be posted again below.
                if (vehicle != null && vehicle.getStatisticLastTripData() != null) {
                    data = vehicle.getStatisticLastTripData();
                    postLastTripData(data, true);
                }

                // Example: after a recent call with forceUpdate false, the request is skipped and
                // data stays the cached object, so listeners receive it twice, first with offline
                // true and then with offline false.
                if (lastCallTimestampTooOld() || forceUpdate) {
                    try {
                        RemoteHttpResponse response = callWebApi(HttpVerb.GET, 
                                getBuildEnvironment().getBaseResourcePathUser() + "vehicles/" + vin + "/statistics/lastTrip", null);

                        if (response != null && response.getData() != null) {
                            // A body Gson cannot parse throws into the catch below. A null parse
                            // result also leaves data at the cached value.
                            LastTripContainer statisticData = mGson.fromJson(response.getData(), LastTripContainer.class);
                            if (statisticData != null) {
                                data = statisticData.getData();
                            }
                        }
                    }
                    catch (Exception e) {
                        handleException("get", e);
                        L.e(e);
                    }
                }

                // Keeps the result only if the vin still matches the selected vehicle. Example:
                // vin A is captured at the start and the selection changes to B during the
                // request, so nothing is posted with offline false and A's data is not saved onto
                // B.
                if (data != null && vin != null && vin.equals(getDataManager().getSelectedVin())) {
                    postLastTripData(data, false);

                    // Reads the selected vehicle again, so the data is stored on the data
                    // manager's current object rather than on the one read when the thread
                    // started.
                    vehicle = getDataManager().getSelectedVehicle();

                    if (vehicle != null) {
                        vehicle.setStatisticLastTripData(data);
                        getDataManager().createOrUpdateVehicle(vehicle);
                    }
                }

                // Runs at the end of the thread on every path, so the base class can drop finished
                // threads and unregister the network status receiver.
                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }
        }, "Get LastTrip Thread");
        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }

    /**
     * Same flow as the last-trip fetch, but for the allTrips resource, and the vin is read from
     * the vehicle each time it is needed instead of being captured first.
     */
    @Override
    public void requestAllTripsData(final boolean forceUpdate) {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                AllTripsContainer.StatisticsDataAllTrips data = null;
                VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();

                if (vehicle != null && vehicle.getStatisticAllTripsData() != null) {
                    data = vehicle.getStatisticAllTripsData();
                    postallTripsData(data, true);
                }

                if (lastCallTimestampTooOld() || forceUpdate) {
                    try {
                        RemoteHttpResponse response = callWebApi(HttpVerb.GET, 
                                getBuildEnvironment().getBaseResourcePathUser() + "vehicles/" + vehicle.getVin() + "/statistics/allTrips", null);

                        if (response != null && response.getData() != null) {
                            AllTripsContainer statisticData = mGson.fromJson(response.getData(), AllTripsContainer.class);
                            if (statisticData != null) {
                                data = statisticData.getData();
                            }
                        }
                    } catch (Exception e) {
                        handleException("get", e);
                        L.e(e);
                    }
                }

                // Same selection check as the last-trip fetch, with explicit null checks on the
                // vehicle and its vin because no vin was captured up front.
                if (data != null && vehicle != null && vehicle.getVin() != null && vehicle.getVin().equals(getDataManager().getSelectedVin())) {
                    postallTripsData(data, false);

                    vehicle = getDataManager().getSelectedVehicle();

                    if (vehicle != null) {
                        vehicle.setStatisticAllTripsData(data);
                        getDataManager().createOrUpdateVehicle(vehicle);
                    }
                }

                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }
        }, "Get AllTrips Thread");
        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }

    /**
     * Asks the server to reset the selected vehicle's statistics and reports the outcome through
     * onStatisticResetResult on a worker thread.
     */
    @Override
    public void requestResetStatisticData() {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean wasSuccessful = false;
                VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
                String vin = (vehicle != null) ? vehicle.getVin() : "";

                try
                {
                    RemoteHttpResponse response = callWebApi(HttpVerb.GET, 
                            getBuildEnvironment().getBaseResourcePathUser() + "vehicles/" + vin + "/statistics/reset", null);

                    // A null response skips both the local clearing and the save, and leaves
                    // wasSuccessful false.
                    if (response != null)
                    {
                        // Only HTTP 204 counts as success; any other code, including 200, reports
                        // false.
                        if (response.getCode() == 204)
                        {
                            wasSuccessful = true;
                        }
                        else
                        {
                            wasSuccessful = false;
                        }

                        // Local statistics are cleared whenever the server answered, whatever its
                        // code. Each all-trips field is replaced by a new empty object, an empty
                        // string or 0.0; here v comes from the base class getSelectedVehicle.
                        VehicleList.Vehicle v = getSelectedVehicle();
                        v.getStatisticAllTripsData().setAvgCombinedConsumption(new AllTripsContainer.StatisticsDataAllTrips.CommunityData());
                        v.getStatisticAllTripsData().setAvgElectricConsumption(new AllTripsContainer.StatisticsDataAllTrips.CommunityData());
                        v.getStatisticAllTripsData().setAvgRecuperation(new AllTripsContainer.StatisticsDataAllTrips.CommunityData());
                        v.getStatisticAllTripsData().setChargeCycleRange(new AllTripsContainer.StatisticsDataAllTrips.ChargeCycleRange());
                        v.getStatisticAllTripsData().setDate("");
                        v.getStatisticAllTripsData().setElectricalDistance(new AllTripsContainer.StatisticsDataAllTrips.TotalElectricDistance());
                        v.getStatisticAllTripsData().setRangeUnit("");
                        v.getStatisticAllTripsData().setSavedCO2(0.0);
                        v.getStatisticAllTripsData().setSavedCO2greenEnergy(0.0);
                        v.getStatisticAllTripsData().setTotalDistance(0.0);
                        v.getStatisticAllTripsData().setTotalElectricalDistance(new AllTripsContainer.StatisticsDataAllTrips.TotalElectricDistance());
                        v.getStatisticAllTripsData().setUserAverage(0.0);
                        v.getStatisticAllTripsData().setUserCurrentChargeCycle(0.0);
                        v.getStatisticAllTripsData().setUserTotal(0.0);

                        // Last-trip values are plain numbers and strings, so each one is zeroed or
                        // emptied on the existing object.
                        v.getStatisticLastTripData().setAccelerationValue(0.0);
                        v.getStatisticLastTripData().setAnticipationValue(0.0);
                        v.getStatisticLastTripData().setAuxiliaryConsumptionValue(0.0);
                        v.getStatisticLastTripData().setAvgCombinedConsumption(0.0);
                        v.getStatisticLastTripData().setAvgElectricConsumption(0.0);
                        v.getStatisticLastTripData().setAvgRecuperation(0.0);
                        v.getStatisticLastTripData().setDate("");
                        v.getStatisticLastTripData().setDrivingModeValue(0.0);
                        v.getStatisticLastTripData().setEfficiencyValue(0.0);
                        v.getStatisticLastTripData().setElectricDistance(0.0);
                        v.getStatisticLastTripData().setRangeUnit("");
                        v.getStatisticLastTripData().setSavedCO2(0.0);
                        v.getStatisticLastTripData().setSavedCO2greenEnergy(0.0);
                        v.getStatisticLastTripData().setTotalConsumptionValue(0.0);
                        v.getStatisticLastTripData().setTotalDistance(0.0);
                        v.getStatisticLastTripData().setTotalElectricDistance(0.0);
                        v.getStatisticLastTripData().setUserAverage(0.0);
                        v.getStatisticLastTripData().setUserCurrentChargeCycle(0.0);
                        v.getStatisticLastTripData().setUserTotal(0.0);

                        // The save makes these cleared values the cached data that later fetches
                        // post first with offline true.
                        getDataManager().createOrUpdateVehicle(v);
                    }
                }
                catch (Exception e)
                {
                    handleException("get", e);
                    L.e(e);
                }

                // Posted on every path, with false after an exception or a null response.
                postStatisticReset(wasSuccessful);

                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }
        }, "Reset Statistics Thread");
        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }

    /**
     * Clears listeners before stopping threads, so callbacks that run after this point find no
     * listeners unless new ones register. The selected vehicle then gets an empty last-trip
     * object, which is saved.
     */
    @Override
    public void reset()
    {
        mListener.clear();
        stopCurrentThreads();

        VehicleList.Vehicle vehicle = getSelectedVehicle();

        if (vehicle != null)
        {
            LastTripContainer.StatisticsDataLastTrip data = new LastTripContainer.StatisticsDataLastTrip();
            vehicle.setStatisticLastTripData(data);
            getDataManager().createOrUpdateVehicle(vehicle);
            // The list was cleared above, so this post reaches only listeners registered before
            // the handler runs it.
            postLastTripData(data, true);
        }
    }

    /**
     * Delivers the reset outcome to every listener on the handler's thread, holding the list lock
     * like the other post methods.
     */
    protected void postStatisticReset(final boolean wasSuccessful) {
        if (mListener != null)
        {
            getHandler().post(new Runnable()
            {
                @Override
                public void run() {
                    synchronized (mListener)
                    {
                        for (int i = 0; i < mListener.size(); i++)
                        {
                            StatisticsListener listener = mListener.get(i);
                            listener.onStatisticResetResult(wasSuccessful);
                        }
                    }
                }
            });
        }
    }
}
