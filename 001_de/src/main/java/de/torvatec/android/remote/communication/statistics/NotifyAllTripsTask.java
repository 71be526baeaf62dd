/*
 * Posted by StatisticsCommunication2.notifyAllTrips. When run, it passes the all-trips data to
 * each registered listener under the list's lock, and each listener receives the result of its own
 * clone() call.
 */
package de.torvatec.android.remote.communication.statistics;

import de.torvatec.android.remote.model.dto.AllTripsContainer.StatisticsDataAllTrips;

class NotifyAllTripsTask implements Runnable {
	final StatisticsCommunication2 owner;
	final StatisticsDataAllTrips allTrips;
	final boolean cachedData;
	NotifyAllTripsTask(StatisticsCommunication2 owner, StatisticsDataAllTrips allTrips, boolean cachedData) {
		this.owner = owner;
		this.allTrips = allTrips;
		this.cachedData = cachedData;
	}
	@Override
	public void run() {
		synchronized (owner.listeners) {
			for (int i = 0; i < owner.listeners.size(); i++) {
				owner.listeners.get(i).onReceivedAllTripsData(allTrips.clone(), cachedData);
			}
		}		
	}
}
