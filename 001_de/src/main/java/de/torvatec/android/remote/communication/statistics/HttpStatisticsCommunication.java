/*
 * Serves trip statistics from the HTTPS backend as a lazily created singleton that owns the
 * statistics listener list. Each request runs a Fetch or Reset task on a thread started by
 * startRequestThread. The tasks call back notifyLastTrip, notifyAllTrips or notifyResetResult,
 * which post Notify tasks through getHandler2. Errors are posted per listener through
 * CommunicationUtils2.
 */
package de.torvatec.android.remote.communication.statistics;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.AllTripsContainer.StatisticsDataAllTrips;
import de.torvatec.android.remote.model.dto.LastTripContainer.StatisticsDataLastTrip;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.List;

/**
 * This {@link SslBaseHttpCommunication} implementation communicates with the
 * statistics servers and handles JSON responses.
 */
public class HttpStatisticsCommunication extends SslBaseHttpCommunication implements StatisticsService {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static HttpStatisticsCommunication instance = null;
	/**
	 * Package-private so the posted Notify tasks can iterate it while holding its lock.
	 */
	final List<StatisticsListener2> listeners = new ArrayList<StatisticsListener2>();
	/**
	 * Shared by the fetch tasks to parse response bodies.
	 */
	final Gson gson = new Gson();

	private HttpStatisticsCommunication(Context context) {
		super(context);
	}

	/**
	 * Only the first call's context is used. Later calls return the same object and only add a
	 * non-null listener.
	 */
	public static HttpStatisticsCommunication getInstance(Context context, StatisticsListener2 listener) {
		if (instance == null) {
			instance = new HttpStatisticsCommunication(context);
		}
		if (listener != null) {
			instance.addListener(listener);
		}
		return instance;
	}

	@Override
	protected void onConnectionStateChanged(boolean isOnline) {
		// Only the switch to offline is reported, and going online triggers nothing here.
		if (!isOnline) {
			reportOffline();
		}
	}

	private void reportOffline() {
		handleError(new CommunicationError("offline", "unknown"));
	}

	@Override
	protected void handleError(CommunicationError error) {
		for (StatisticsListener2 listener : listeners) {
			CommunicationUtils2.postError(getHandler2(), listener, error);
		}
	}

	/**
	 * refresh covers last-trip data only and does not force the request.
	 */
	@Override
	public void refresh() {
		fetchLastTrip(false);
	}

	protected void notifyLastTrip(StatisticsDataLastTrip lastTrip, boolean fromCache) {
		if (listeners != null) {
			getHandler2().post(new NotifyHttpLastTripTask(this, lastTrip, fromCache));
		}
	}

	/**
	 * reset2 only re-fetches all-trips data without forcing; the reset endpoint is reached through
	 * resetStatistics instead.
	 */
	@Override
	public void reset2() {
		fetchAllTrips(false);
	}

	protected void notifyAllTrips(StatisticsDataAllTrips allTrips, boolean fromCache) {
		if (listeners != null) {
			getHandler2().post(new NotifyHttpAllTripsTask(this, allTrips, fromCache));
		}
	}

	/**
	 * Removal repeats until listContains finds no match, so a listener added more than once is
	 * fully dropped.
	 */
	@Override
	public void removeListener(StatisticsListener2 listener) {
		while (listContains(listeners, listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * A listener already present is not added again.
	 */
	@Override
	public void addListener(StatisticsListener2 listener) {
		if (!listContains(listeners, listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void fetchLastTrip(boolean force) {
		startRequestThread(new Thread(new FetchHttpLastTripTask(this, force), "Get LastTrip Thread"));
	}

	@Override
	public void fetchAllTrips(boolean force) {
		startRequestThread(new Thread(new FetchHttpAllTripsTask(this, force), "Get AllTrips Thread"));

	}

	@Override
	public void resetStatistics() {
		startRequestThread(new Thread(new ResetHttpStatisticsTask(this), "Reset Statistics Thread"));
	}

	/**
	 * Listeners are cleared and requests cancelled. The selected vehicle's cached last trip is
	 * then replaced by a new empty StatisticsDataLastTrip and stored. The notification posted here
	 * reaches only listeners registered by the time it runs, since the list was cleared first.
	 */
	@Override
	public void clearState() {
		listeners.clear();
		cancelAll();
		VehicleList.Vehicle vehicle = getSelectedVehicle3();
		if (vehicle != null) {
			StatisticsDataLastTrip cachedLastTrip = new StatisticsDataLastTrip();
			vehicle.setStatisticLastTripData(cachedLastTrip);
			getDataManager2().createOrUpdateVehicle(vehicle);
			notifyLastTrip(cachedLastTrip, true);
		}
	}

	protected void notifyResetResult(boolean result) {
		if (listeners != null) {
			getHandler2().post(new NotifyResetResultTask(this, result));
		}
	}

}
