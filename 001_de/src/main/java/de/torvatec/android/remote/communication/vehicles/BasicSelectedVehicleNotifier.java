/*
 * Runnable posted by applySelectedVehicle that passes the selected vehicle and its changed flag to
 * every listener in list order. It holds the lock on the listener list, which the service's other
 * notifiers also take.
 */
package de.torvatec.android.remote.communication.vehicles;

import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

class BasicSelectedVehicleNotifier implements Runnable {
	final BasicVehicleService communication;
	final Vehicle vehicle;
	final boolean vehicleChanged;

	BasicSelectedVehicleNotifier(final BasicVehicleService communication, final Vehicle vehicle, final boolean vehicleChanged) {
		this.communication = communication;
		this.vehicle = vehicle;
		this.vehicleChanged = vehicleChanged;
	}

	@Override
	public void run() {
		synchronized (communication.listeners) {
			for (int i = 0; i < communication.listeners.size(); i++) {
				communication.listeners.get(i).onSetSelectedVehicle(vehicle, vehicleChanged);
			}
		}
	}
}
