/*
 * Serves the same statistics calls as the HTTP class, but reads data through MockDataLoader using
 * the context and the selected vehicle's vin, with no web API call. It keeps its own lazily
 * created shared instance and listener list. Each fetch runs on a worker thread that posts cached
 * statistics with offline true, loads new data when the last call is too old or the update is
 * forced, and posts and stores the result only while the same vehicle is still selected. Reset
 * clears listeners and stops threads without touching stored statistics.
 */
package de.torvatec.android.remote.communication.statistics2;

import android.content.Context;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.BaseMockCommunication;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.AllTripsContainer;
import de.torvatec.android.remote.model.dto.LastTripContainer;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.List;

public class StatisticsMockCommunication extends BaseMockCommunication implements StatisticsCommunication
{
    /**
     * Shared instance for this class, separate from the HTTP one; it is created on the first
     * getInstance call.
     */
    private static StatisticsMockCommunication mInstance;

    /**
     * Listeners in registration order, with no duplicates as judged by
     * isListenerAlreadyRegistered; the post methods walk it under its lock.
     */
    private final List<StatisticsListener> mListener;

    private StatisticsMockCommunication(Context context)
    {
        super(context);

        mListener = new ArrayList<StatisticsListener>();
    }

    /**
     * The context is used only when the instance is first created; a non-null listener is
     * registered on every call.
     */
    public static StatisticsMockCommunication getInstance(Context context, StatisticsListener listener)
    {
        if (mInstance == null)
        {
            mInstance = new StatisticsMockCommunication(context);
        }

        if (listener != null)
        {
            mInstance.registerListener(listener);
        }

        return mInstance;
    }

    /**
     * Reports only the change to offline, using the same error values as the HTTP class.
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

    @Override
    protected void postError(final CommunicationError error)
    {
        for (StatisticsListener listener : mListener)
        {
            CommunicationUtils2.postError(getHandler(), listener, error);
        }
    }

    /**
     * Unless the timestamp is too old, nothing is loaded or posted; otherwise both loads are
     * forced on separate threads.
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

    @Override
    public void requestLastTripData()
    {
        requestLastTripData(false);
    }

    /**
     * Each listener receives the result of its own clone() call on the handler's thread.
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
     * Loops because ArrayList.remove drops one equal element per call, and stops once the listener
     * is no longer found.
     */
    @Override
    public void unregisterListener(StatisticsListener listener) {
        while (isListenerAlreadyRegistered(mListener, listener))
        {
            mListener.remove(listener);
        }
    }

    @Override
    public void registerListener(StatisticsListener listener) {
        if (!isListenerAlreadyRegistered(mListener, listener))
        {
            mListener.add(listener);
        }
    }

    /**
     * Same flow as the HTTP fetch, with MockDataLoader.getLastTrip supplying the data in place of
     * the network call.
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

                if (vehicle != null && vehicle.getStatisticLastTripData() != null) {
                    data = vehicle.getStatisticLastTripData();
                    postLastTripData(data, true);
                }

                if (lastCallTimestampTooOld() || forceUpdate) {
                    try {
                        // A loader exception is handled and logged, leaving data at the cached
                        // value so it can still be posted below.
                        data = MockDataLoader.getLastTrip(getContext(), vin);
                    }
                    catch (Exception e) {
                        handleException("get", e);
                        L.e(e);
                    }
                }

                // Stores on the vehicle read when the thread started, not on a fresh copy from the
                // data manager. The vin check skips this step if the selection changed in the
                // meantime.
                if (data != null && vin != null && vin.equals(getDataManager().getSelectedVin())) {
                    postLastTripData(data, false);

                    vehicle.setStatisticLastTripData(data);
                    getDataManager().createOrUpdateVehicle(vehicle);
                }

                // Runs at the end of every path, so the base class can drop finished threads and
                // unregister the network status receiver.
                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }
        }, "Get LastTrip Thread");
        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }

    /**
     * Same flow for all-trips data, here with the vin captured up front as in the last-trip load.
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
                String vin = (vehicle != null) ? vehicle.getVin() : "";

                if (vehicle != null && vehicle.getStatisticAllTripsData() != null) {
                    data = vehicle.getStatisticAllTripsData();
                    postallTripsData(data, true);
                }

                if (lastCallTimestampTooOld() || forceUpdate) {
                    try {
                        data = MockDataLoader.getAllTrips(getContext(), vin);
                    }
                    catch (Exception e) {
                        handleException("get", e);
                        L.e(e);
                    }
                }

                if (data != null && vin != null && vin.equals(getDataManager().getSelectedVin())) {
                    postallTripsData(data, false);

                    vehicle.setStatisticAllTripsData(data);
                    getDataManager().createOrUpdateVehicle(vehicle);
                }

                removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
            }
        }, "Get AllTrip Thread");
        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }
    
    @Override
    public void requestResetStatisticData() {
    }

    /**
     * Only clears listeners and stops running threads; unlike the HTTP class, it leaves the
     * vehicle's stored statistics as they are.
     */
    @Override
    public void reset()
    {
        mListener.clear();
        stopCurrentThreads();
    }

    /**
     * Delivers a reset outcome to every listener on the handler's thread, under the list lock.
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
