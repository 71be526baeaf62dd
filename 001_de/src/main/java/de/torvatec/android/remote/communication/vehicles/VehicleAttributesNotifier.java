/*
 * Runnable posted after a successful attribute update that hands the updated vehicle to only the
 * most recently added listener, and does nothing when no listener is registered.
 */
package de.torvatec.android.remote.communication.vehicles;

import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

class VehicleAttributesNotifier implements Runnable {
	final HttpVehicleService communication;
	final Vehicle vehicle;

	VehicleAttributesNotifier(final HttpVehicleService communication, final Vehicle vehicle) {
		this.communication = communication;
		this.vehicle = vehicle;
	}

	@Override
	public void run() {
		synchronized (communication.listeners) {
			if (communication.listeners.size() != 0) {
				communication.listeners.get(communication.listeners.size() - 1).
						onUpdatedVehicleAttributes(vehicle);
			}
		}
	}
}
