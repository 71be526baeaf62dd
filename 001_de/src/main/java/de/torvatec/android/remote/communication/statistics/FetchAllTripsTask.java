/*
 * Loads the selected vehicle's all-trips statistics on a request thread. Any cached copy is
 * reported to listeners first. When an update is due or forced, data from MockDataLoader replaces
 * it, and the result is reported and stored only if the same vehicle is still selected.
 */
package de.torvatec.android.remote.communication.statistics;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.AllTripsContainer.StatisticsDataAllTrips;
import de.torvatec.android.remote.model.dto.VehicleList;

class FetchAllTripsTask implements Runnable {
	final StatisticsCommunication2 owner;
	final boolean force;

	FetchAllTripsTask(StatisticsCommunication2 owner, boolean force) {
		this.owner = owner;
		this.force = force;
	}

	@Override
	public void run() {

		StatisticsDataAllTrips allTrips = null;
		VehicleList.Vehicle selectedVehicle = owner.getDataManager2().getSelectedVehicle();
		// vin stays empty rather than null when no vehicle is selected, so the later equals call
		// has a value to work with.
		String vin = "";
		if (selectedVehicle != null) {
			vin = selectedVehicle.getVin();
		}
		if (selectedVehicle != null && selectedVehicle.getStatisticAllTripsData() != null) {
			allTrips = selectedVehicle.getStatisticAllTripsData();
			owner.notifyAllTrips(allTrips, true);
		}
		// If the load throws or is skipped, allTrips keeps the cached value, so a cached copy
		// passes the check below and is reported again with fromCache false.
		if (owner.shouldUpdate() || force) {
			try {
				allTrips = MockDataLoader.getAllTrips(owner.getContext2(), vin);
			} catch (Exception e) {
				owner.onRequestException("get", e);
				L.logException(e);
			}
		}
		// Guards against a selection change during the load: if vin A was read above but B is
		// selected now, nothing is reported or saved.
		if (allTrips != null && vin != null && vin.equals(owner.getDataManager2().getSelectedVin())) {
			owner.notifyAllTrips(allTrips, false);
			selectedVehicle.setStatisticAllTripsData(allTrips);
			owner.getDataManager2().createOrUpdateVehicle(selectedVehicle);
		}

		owner.shutdown();

	}
}
