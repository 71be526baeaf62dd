/*
 * Runnable posted when the stored selected VIN is missing from a fetched list. It tells only the
 * last added listener whether other vehicles remain, and passes null in place of a list.
 */
package de.torvatec.android.remote.communication.vehicles;

class BasicSelectedVehicleUnavailableNotifier implements Runnable {
	final BasicVehicleService communication;
	final boolean vehicleListNotEmpty;

	BasicSelectedVehicleUnavailableNotifier(final BasicVehicleService communication, boolean vehicleListNotEmpty) {
		this.communication = communication;
		this.vehicleListNotEmpty = vehicleListNotEmpty;
	}

	@Override
	public void run() {
		synchronized (communication.listeners) {
			if (communication.listeners.size() != 0) {
				communication.listeners.get(communication.listeners.size() - 1)
						.onSelectedVehicleNotAvailable(vehicleListNotEmpty, null);
			}
		}
	}
}
