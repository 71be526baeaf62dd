/*
 * Runnable posted by BasicVehicleService.notifyNoVehicle that tells only the most recently added
 * listener, if there is one, that no vehicle is available.
 */
package de.torvatec.android.remote.communication.vehicles;

class BasicNoVehicleNotifier implements Runnable {
	final BasicVehicleService communication;

	BasicNoVehicleNotifier(final BasicVehicleService communication) {
		this.communication = communication;
	}

	@Override
	public void run() {
		synchronized (communication.listeners) {
			if (communication.listeners.size() != 0) {
				communication.listeners.get(communication.listeners.size() - 1).onNoBmwiVehicleAvailable();
			}
		}
	}
}
