/*
 * Request-thread job for HttpVehicleService that first republishes any stored vehicle list. It
 * then either GETs the user's vehicles, parses the JSON with Gson and passes the result to
 * processVehicleList, or, when no update is needed, tells the last listener so. It calls shutdown
 * on the service at the end of every path. startTime is taken when the fetch was requested, so the
 * reported timings include any wait before this thread ran.
 */
package de.torvatec.android.remote.communication.vehicles;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.VehicleList;

class FetchVehiclesTask implements Runnable {
	final HttpVehicleService communication;
	final boolean forceRefresh;
	final long startTime;

	FetchVehiclesTask(final HttpVehicleService communication, final boolean forceRefresh, final long currentTimeMillis) {
		this.communication = communication;
		this.forceRefresh = forceRefresh;
		this.startTime = currentTimeMillis;
	}

	public void run() {
		final VehicleList localVehicles = communication.getDataManager2().getVehicles();

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(communication.getContext2());
		final int userHash = preferences.getInt("USER_HASH", 0);
		if (localVehicles != null && userHash != 0) {
			L.b("vehicles", "publishing local vehicles");
			communication.notifyVehiclesReceived(localVehicles, true);
		}
		if (communication.shouldUpdate() || forceRefresh || localVehicles == null) {
			try {
				final VehicleList vehicleList;
				// The path is the user base resource path plus "vehicles/". A failed send or parse
				// lands in the catch and becomes a generic "get" error, while a null parse result
				// is ignored by processVehicleList.
				SslBaseHttpCommunication.RemoteHttpResponse response = communication.send(SslBaseHttpCommunication.HttpVerb.GET, communication.getEndpoints().getBaseResourcePathUser() + "vehicles/", null);
				vehicleList = communication.gson.fromJson(response.getData2(), VehicleList.class);

				if (!Thread.currentThread().isInterrupted()) {
					L.b("vehicles", "checking web vehicles:" + (System.currentTimeMillis() - startTime) + "ms");
					communication.processVehicleList(vehicleList);
				}
			} catch (Exception e) {
				communication.onRequestException("get", e);
				L.b(e);
			}
		} else {
			communication.notifyUpdateNotNecessary();
		}
		L.b("requestAllVehicles needs :" + (System.currentTimeMillis() - startTime) + "ms");
		communication.shutdown();
	}
}
