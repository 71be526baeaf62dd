/*
 * Posted by HttpStatisticsCommunication.notifyAllTrips. When run, it hands the all-trips data to
 * every listener in list order under the list's lock, and each listener gets the result of a
 * separate clone() call.
 */
package de.torvatec.android.remote.communication.statistics;

import de.torvatec.android.remote.model.dto.AllTripsContainer.StatisticsDataAllTrips;

class NotifyHttpAllTripsTask implements Runnable {
	final HttpStatisticsCommunication owner;
	final StatisticsDataAllTrips allTrips;
	final boolean fromCache;

	NotifyHttpAllTripsTask(HttpStatisticsCommunication owner, StatisticsDataAllTrips allTrips, boolean fromCache) {
		this.owner = owner;
		this.allTrips = allTrips;
		this.fromCache = fromCache;
	}

	@Override
	public void run() {
		synchronized (owner.listeners) {
			for (int i = 0; i < owner.listeners.size(); i++) {
				owner.listeners.get(i).onReceivedAllTripsData(allTrips.clone(), fromCache);
			}
		}
	}
}
