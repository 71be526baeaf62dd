/*
 * Loads the selected vehicle's last-trip statistics on a request thread. A cached copy is reported
 * first. When an update is due or forced, data comes from MockDataLoader for the VIN, and the
 * result is reported and stored only if the VIN is still selected.
 */
package de.torvatec.android.remote.communication.statistics;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.LastTripContainer.StatisticsDataLastTrip;
import de.torvatec.android.remote.model.dto.VehicleList;

class FetchLastTripTask implements Runnable {
	final StatisticsCommunication2 owner;
	final boolean force;
	FetchLastTripTask(StatisticsCommunication2 owner, boolean force) {
		this.owner = owner;
		this.force = force;
	}
	@Override
	public void run() {	
		StatisticsDataLastTrip lastTrip = null;
		VehicleList.Vehicle selectedVehicle = owner.getDataManager2().getSelectedVehicle();
		String vin = "";
		if (selectedVehicle != null) {
			vin = selectedVehicle.getVin();
		}
		if (selectedVehicle != null && selectedVehicle.getStatisticLastTripData() != null ) {
			lastTrip = selectedVehicle.getStatisticLastTripData();
			owner.notifyLastTrip(lastTrip, true);
		}
		// A failed or skipped load keeps the cached lastTrip, which then passes the check below
		// again.
		if (owner.shouldUpdate() || force) {
			try {
				lastTrip = MockDataLoader.getLastTrip(owner.getContext2(), vin);
			} catch (Exception e) {
				owner.onRequestException("get", e);
				L.logException(e);
			}
		}		
		// This drops results for a vehicle that was deselected while the load ran: vin A versus a
		// current selection B fails the equals.
		if (lastTrip != null && vin != null && vin.equals(owner.getDataManager2().getSelectedVin())) {
			owner.notifyLastTrip(lastTrip, false);
			selectedVehicle.setStatisticLastTripData(lastTrip);
			owner.getDataManager2().createOrUpdateVehicle(selectedVehicle);
		}

		owner.shutdown();		
	}

}
