/*
 * Background job that first republishes any stored vehicle list. Then, when an update is due,
 * forced, or nothing is stored, it loads a list through MockDataLoader and hands it to
 * BasicVehicleService.processVehicleList. It calls shutdown on the service at the end whether or
 * not a load ran.
 */
package de.torvatec.android.remote.communication.vehicles;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.VehicleList;

class BasicFetchVehiclesTask implements Runnable {
	final BasicVehicleService communication;
	final boolean forceRefresh;

	BasicFetchVehiclesTask(final BasicVehicleService communication, final boolean forceRefresh) {
		this.communication = communication;
		this.forceRefresh = forceRefresh;
	}

	public void run() {
		final VehicleList localVehicles = communication.getDataManager2().getVehicles();

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(communication.getContext2());
		final int userHash = preferences.getInt("USER_HASH", 0);
		// Stored vehicles are published as a local copy only when a nonzero USER_HASH preference
		// exists, since the default of 0 is returned when none was saved.
		if (localVehicles != null && userHash != 0) {
			L.b("vehicles", "publishing local vehicles");
			communication.notifyVehiclesReceived(localVehicles, true);
		}
		if (communication.shouldUpdate() || forceRefresh || localVehicles == null) {
			try {
				final VehicleList vehicleList;
				vehicleList = MockDataLoader.getVehicles(communication.getContext2());
				// An interrupted thread skips processing, so listeners get no fresh list.
				if (!Thread.currentThread().isInterrupted()) {
					L.b("vehicles", "checking web vehicles");
					communication.processVehicleList(vehicleList);
				}
			} catch (Exception e) {
				// Any failure, including one thrown while processing, becomes a generic "get"
				// error posted to every listener.
				communication.onRequestException("get", e);
				L.b(e);
			}
		}
		communication.shutdown();
	}
}
