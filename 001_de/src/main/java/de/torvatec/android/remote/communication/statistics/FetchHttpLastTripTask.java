/*
 * Fetches the selected vehicle's last-trip statistics over HTTPS on a request thread. Any cached
 * copy is reported with fromCache true. When shouldUpdate or force allows it, a GET is sent and
 * its body is parsed with Gson. The outcome is reported with fromCache false and stored only if
 * the VIN is still the selected one.
 */
package de.torvatec.android.remote.communication.statistics;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.LastTripContainer;
import de.torvatec.android.remote.model.dto.LastTripContainer.StatisticsDataLastTrip;
import de.torvatec.android.remote.model.dto.VehicleList;

class FetchHttpLastTripTask implements Runnable {
	final HttpStatisticsCommunication owner;
	final boolean force;

	FetchHttpLastTripTask(HttpStatisticsCommunication owner, boolean force) {
		this.owner = owner;
		this.force = force;
	}

	@Override
	public void run() {
		StatisticsDataLastTrip lastTrip = null;
		VehicleList.Vehicle selectedVehicle = owner.getDataManager2().getSelectedVehicle();
		// vin stays empty rather than null when no vehicle is selected, so the path below and the
		// final equals check still have a value.
		String vin = "";
		if (selectedVehicle != null) {
			vin = selectedVehicle.getVin();
		}
		if (selectedVehicle != null && selectedVehicle.getStatisticLastTripData() != null) {
			lastTrip = selectedVehicle.getStatisticLastTripData();
			owner.notifyLastTrip(lastTrip, true);
		}
		// On a skipped request, a failed request or a null body, lastTrip keeps the cached value,
		// which is then reported a second time below.
		if (owner.shouldUpdate() || force) {
			try {
				SslBaseHttpCommunication.RemoteHttpResponse result = owner.send(SslBaseHttpCommunication.HttpVerb.GET,
						owner.getEndpoints().getBaseResourcePathUser() + "vehicles/" + vin + "/statistics/lastTrip",
						null);
				if (result != null) {
					if (result.getData2() != null) {
						LastTripContainer lastTripContainer;
						lastTripContainer = owner.gson.fromJson(result.getData2(), LastTripContainer.class);
						if (lastTripContainer != null) {
							lastTrip = lastTripContainer.getData();
						}
					}
				}
			} catch (Exception e) {
				owner.onRequestException("get", e);
				L.logException(e);
			}
		}
		// Example: vin A is captured and the user switches to B during the request, so
		// getSelectedVin returns B and the result is neither reported nor stored.
		if (lastTrip != null && vin != null && vin.equals(owner.getDataManager2().getSelectedVin())) {
			owner.notifyLastTrip(lastTrip, false);
			// The current vehicle is re-read for storing and null-checked, because the selection
			// may have been cleared since the start.
			VehicleList.Vehicle vehicle = owner.getDataManager2().getSelectedVehicle();
			if (vehicle != null) {
				vehicle.setStatisticLastTripData(lastTrip);
				owner.getDataManager2().createOrUpdateVehicle(vehicle);
			}
		}
		owner.shutdown();
	}
}
