/*
 * Fetches the selected vehicle's all-trips statistics over HTTPS on a request thread. Any cached
 * copy is reported first. A GET runs when shouldUpdate or force allows it, and Gson parses the
 * body. The result is reported and saved only if the selected vehicle has not changed meanwhile,
 * and shutdown ends the run.
 */
package de.torvatec.android.remote.communication.statistics;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.AllTripsContainer;
import de.torvatec.android.remote.model.dto.AllTripsContainer.StatisticsDataAllTrips;
import de.torvatec.android.remote.model.dto.VehicleList;

class FetchHttpAllTripsTask implements Runnable {
	final HttpStatisticsCommunication owner;
	final boolean force;

	FetchHttpAllTripsTask(HttpStatisticsCommunication owner, boolean force) {
		this.owner = owner;
		this.force = force;
	}

	@Override
	public void run() {
		StatisticsDataAllTrips allTrips = null;
		VehicleList.Vehicle selectedVehicle = owner.getDataManager2().getSelectedVehicle();
		if (selectedVehicle != null && selectedVehicle.getStatisticAllTripsData() != null) {
			allTrips = selectedVehicle.getStatisticAllTripsData();
			owner.notifyAllTrips(allTrips, true);
		}
		// force bypasses shouldUpdate, so a forced call always sends the request even when fresh
		// cached data exists.
		if (owner.shouldUpdate() || force) {
			try {
				// The path is the user base resource path followed by
				// vehicles/<vin>/statistics/allTrips, and no body is sent.
				SslBaseHttpCommunication.RemoteHttpResponse result = owner.send(SslBaseHttpCommunication.HttpVerb.GET,
						owner.getEndpoints().getBaseResourcePathUser() + "vehicles/" + selectedVehicle.getVin() + "/statistics/allTrips",
						null);
				// A null response, a null body or a thrown exception leaves allTrips at the cached
				// value read above.
				if (result != null) {
					if (result.getData2() != null) {
						AllTripsContainer allTripsContainer;
						allTripsContainer = owner.gson.fromJson(result.getData2(), AllTripsContainer.class);
						if (allTripsContainer != null) {
							allTrips = allTripsContainer.getData();
						}
					}
				}
			} catch (Exception e) {
				owner.onRequestException("get", e);
				L.logException(e);
			}
		}
		// The selection is read again after the request. The VIN captured at the start must equal
		// the current vehicle's VIN, so data fetched for car A is dropped if car B was selected
		// meanwhile.
		VehicleList.Vehicle vehicle = owner.getDataManager2().getSelectedVehicle();
		if (allTrips != null && vehicle != null && selectedVehicle != null && selectedVehicle.getVin() != null
				&& selectedVehicle.getVin().equals(vehicle.getVin())) {
			owner.notifyAllTrips(allTrips, false);
			vehicle.setStatisticAllTripsData(allTrips);
			owner.getDataManager2().createOrUpdateVehicle(vehicle);
		}
		owner.shutdown();
	}
}
