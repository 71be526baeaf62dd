/*
 * Provides a statistics service whose fetch tasks load data through MockDataLoader, as a lazily
 * created singleton built on SilentCommunication. Fetch tasks run on request threads and report
 * through notifyLastTrip and notifyAllTrips, which post Notify tasks via getHandler2. Offline
 * events reach listeners as posted errors. clearState drops listeners and cancels requests without
 * touching cached vehicle data.
 */
package de.torvatec.android.remote.communication.statistics;

import android.content.Context;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SilentCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.AllTripsContainer.StatisticsDataAllTrips;
import de.torvatec.android.remote.model.dto.LastTripContainer.StatisticsDataLastTrip;

import java.util.ArrayList;
import java.util.List;

public class StatisticsCommunication2 extends SilentCommunication implements StatisticsService {

	private static StatisticsCommunication2 instance = null;
	/**
	 * Package-private so NotifyLastTripTask and NotifyAllTripsTask can read it under its lock.
	 */
	final List<StatisticsListener2> listeners = new ArrayList<StatisticsListener2>();
	
	private StatisticsCommunication2(Context context) {
		super(context);
	}
	
	/**
	 * The context passed on the first call creates the instance, and later contexts are ignored. A
	 * non-null listener is registered on every call.
	 */
	public static StatisticsCommunication2 getInstance(Context context, StatisticsListener2 listener) {
		if (instance == null) {
			instance = new StatisticsCommunication2(context);
		}
		if (listener != null) {
			instance.addListener(listener);
		}
		return instance;
	}
	
	/**
	 * Only the change to offline produces an error, which is posted once per listener.
	 */
	@Override
	protected void onConnectionStateChanged(boolean isOnline) {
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
	
	@Override
	public void refresh() {
		fetchLastTrip(false);
	}

	protected void notifyLastTrip(StatisticsDataLastTrip lastTrip, boolean fromCache) {
		if (listeners != null) {
			getHandler2().post(new NotifyLastTripTask(this, lastTrip, fromCache));
		}
	}

	/**
	 * reset2 only starts an unforced all-trips fetch.
	 */
	@Override
	public void reset2() {
		fetchAllTrips(false);
	}

	protected void notifyAllTrips(StatisticsDataAllTrips allTrips, boolean fromCache) {
		if (listeners != null) {
			getHandler2().post(new NotifyAllTripsTask(this, allTrips, fromCache));
		}
	}

	/**
	 * The loop removes every occurrence that listContains reports, not just the first one.
	 */
	@Override
	public void removeListener(StatisticsListener2 listener) {
		while (listContains(listeners, listener)) {
			listeners.remove(listener);
		}		
	}

	@Override
	public void addListener(StatisticsListener2 listener) {
		if (!listContains(listeners, listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void fetchLastTrip(boolean force) {
		startRequestThread(new Thread(new FetchLastTripTask(this, force), "Get LastTrip Thread"));
		
	}

	@Override
	public void fetchAllTrips(boolean force) {
		startRequestThread(new Thread(new FetchAllTripsTask(this, force), "Get AllTrip Thread"));
	}

	@Override
	public void resetStatistics() {
		
	}

	/**
	 * Unlike the HTTP service, this version leaves the cached last-trip data as it is.
	 */
	@Override
	public void clearState() {
		listeners.clear();
		cancelAll();
	}

}
