/*
 * Posted by HttpStatisticsCommunication.notifyResetResult. When run, it passes the reset outcome
 * to each listener in list order while holding the list's lock.
 */
package de.torvatec.android.remote.communication.statistics;

class NotifyResetResultTask implements Runnable {
	final HttpStatisticsCommunication owner;
	final boolean result;

	NotifyResetResultTask(HttpStatisticsCommunication owner, boolean result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		synchronized (owner.listeners) {
			for (int i = 0; i < owner.listeners.size(); i++) {
				owner.listeners.get(i).onStatisticResetResult(result);
			}
		}
	}
}
