/*
 * BasicVehicleService.reset2 runs this on its own thread. If a stored selected vehicle exists, it
 * is republished through applySelectedVehicle with vehicleChanged false, so no push token is
 * unregistered.
 */
package de.torvatec.android.remote.communication.vehicles;

import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

class BasicSelectedVehicleLoader implements Runnable {
	final BasicVehicleService communication;

	BasicSelectedVehicleLoader(final BasicVehicleService communication) {
		this.communication = communication;
	}

	@Override
	public void run() {
		final Vehicle selectedVehicle = communication.getDataManager2().getSelectedVehicle();
		if (selectedVehicle != null) {
			communication.applySelectedVehicle(selectedVehicle, false, null);
		}
	}
}
