/*
 * Posted by StatisticsCommunication2.notifyLastTrip. When run, it passes the last-trip data,
 * cloned once per listener, together with the cachedData flag to each listener under the list's
 * lock.
 */
package de.torvatec.android.remote.communication.statistics;

import de.torvatec.android.remote.model.dto.LastTripContainer.StatisticsDataLastTrip;

class NotifyLastTripTask implements Runnable {
	final StatisticsCommunication2 owner;
	final StatisticsDataLastTrip lastTrip;
	final boolean cachedData;
	NotifyLastTripTask(StatisticsCommunication2 owner, StatisticsDataLastTrip lastTrip, boolean cachedData) {
		this.owner = owner;
		this.lastTrip = lastTrip;
		this.cachedData = cachedData;
	}
	@Override
	public void run() {
		synchronized (owner.listeners) {
			for (int i = 0; i < owner.listeners.size(); i++) {
				owner.listeners.get(i).onReceivedLastTripData(lastTrip.clone(), cachedData);
			}
		}		
	}
}
