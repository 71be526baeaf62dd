/*
 * Runnable posted when the stored selected VIN is absent from a fetched, filtered list. Only the
 * last added listener is told whether vehicles remain, and it receives that filtered list, which
 * processVehicleList did not store.
 */
package de.torvatec.android.remote.communication.vehicles;

import de.torvatec.android.remote.model.dto.VehicleList;

class SelectedVehicleUnavailableNotifier implements Runnable {
	final HttpVehicleService communication;
	final boolean vehicleListNotEmpty;
	final VehicleList newVehicleList;

	SelectedVehicleUnavailableNotifier(final HttpVehicleService communication, final boolean vehicleListNotEmpty, final VehicleList newVehicleList) {
		this.communication = communication;
		this.vehicleListNotEmpty = vehicleListNotEmpty;
		this.newVehicleList = newVehicleList;
	}

	@Override
	public void run() {
		synchronized (communication.listeners) {
			if (communication.listeners.size() != 0) {
				communication.listeners.get(communication.listeners.size() - 1).
						onSelectedVehicleNotAvailable(vehicleListNotEmpty, newVehicleList);
			}
		}
	}
}
