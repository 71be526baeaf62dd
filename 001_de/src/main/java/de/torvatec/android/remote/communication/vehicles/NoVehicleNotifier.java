/*
 * Runnable posted by HttpVehicleService.notifyNoVehicle that tells only the most recently added
 * listener, if there is one, that the filtered vehicle list is empty.
 */
package de.torvatec.android.remote.communication.vehicles;

class NoVehicleNotifier implements Runnable {
	final HttpVehicleService communication;

	NoVehicleNotifier(final HttpVehicleService communication) {
		this.communication = communication;
	}

	@Override
	public void run() {
		synchronized (communication.listeners) {
			if (communication.listeners.size() != 0) {
				communication.listeners.get(communication.listeners.size() - 1).
						onNoBmwiVehicleAvailable();
			}
		}
	}
}
