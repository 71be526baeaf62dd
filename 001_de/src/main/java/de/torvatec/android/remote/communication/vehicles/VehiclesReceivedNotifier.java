/*
 * Runnable posted by notifyVehiclesReceived that gives every listener, in order, the list's
 * vehicles and whether it is the stored copy (true) or a freshly fetched and filtered one (false).
 * It does this while holding the listener-list lock.
 */
package de.torvatec.android.remote.communication.vehicles;

import de.torvatec.android.remote.model.dto.VehicleList;

class VehiclesReceivedNotifier implements Runnable {
	final HttpVehicleService communication;
	final VehicleList vehicleList;
	final boolean localCopy;

	VehiclesReceivedNotifier(final HttpVehicleService communication, final VehicleList vehicleList, final boolean localCopy) {
		this.communication = communication;
		this.vehicleList = vehicleList;
		this.localCopy = localCopy;
	}

	@Override
	public void run() {
		synchronized (communication.listeners) {
			for (int i = 0; i < communication.listeners.size(); i++) {
				communication.listeners.get(i).
						onReceivedVehicles(vehicleList.getVehicleList(), localCopy);
			}
		}
	}
}
