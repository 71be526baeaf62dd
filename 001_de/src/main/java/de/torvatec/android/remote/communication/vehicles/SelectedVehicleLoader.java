/*
 * HttpVehicleService.reset2 runs this on its own thread to reannounce the stored selected vehicle,
 * if any, as unchanged, so no push token or state reset happens.
 */
package de.torvatec.android.remote.communication.vehicles;

import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

class SelectedVehicleLoader implements Runnable {
	final HttpVehicleService communication;

	SelectedVehicleLoader(final HttpVehicleService communication) {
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
