/*
 * Posted by HttpStatisticsCommunication.notifyLastTrip. When run, it gives each listener in list
 * order the result of its own lastTrip.clone() call, with the fromCache flag, while holding the
 * listener list's lock.
 */
package de.torvatec.android.remote.communication.statistics;

import de.torvatec.android.remote.model.dto.LastTripContainer.StatisticsDataLastTrip;

class NotifyHttpLastTripTask implements Runnable {
	final HttpStatisticsCommunication owner;
	final StatisticsDataLastTrip lastTrip;
	final boolean fromCache;

	NotifyHttpLastTripTask(HttpStatisticsCommunication owner, StatisticsDataLastTrip lastTrip, boolean fromCache) {
		this.owner = owner;
		this.lastTrip = lastTrip;
		this.fromCache = fromCache;
	}

	@Override
	public void run() {
		synchronized (owner.listeners) {
			for (int i = 0; i < owner.listeners.size(); i++) {
				owner.listeners.get(i).onReceivedLastTripData(lastTrip.clone(), fromCache);
			}
		}
	}
}
