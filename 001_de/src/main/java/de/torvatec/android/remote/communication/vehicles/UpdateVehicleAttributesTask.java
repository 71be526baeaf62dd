/*
 * Request-thread job that PUTs a vehicle's attributes as JSON to the user's vehicles/<vin>
 * resource. On a 200 reply containing a "vehicle" object, it copies the returned
 * statistics-community flag onto the local vehicle, stores it and tells the last listener. Other
 * outcomes post a generic "unknown"/"other" error, and exceptions become a "get" error.
 */
package de.torvatec.android.remote.communication.vehicles;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

class UpdateVehicleAttributesTask implements Runnable {
	final HttpVehicleService communication;
	final Vehicle vehicle;

	UpdateVehicleAttributesTask(final HttpVehicleService communication, final Vehicle vehicle) {
		this.communication = communication;
		this.vehicle = vehicle;
	}

	public void run() {
		try {
			// A null vehicle, null VIN or empty VIN cannot form the resource path, so an error is
			// reported before any request.
			if (vehicle != null && vehicle.getVin() != null && vehicle.getVin().length() != 0) {
				final String vin = vehicle.getVin();

				final Bundle bundle = new Bundle();
				final String data = communication.buildAttributesJson(vehicle);
				// The JSON body is passed to send in a Bundle under the "data" key.
				bundle.putString("data", data);
				L.b("Update vehicle attributes", data);
				final SslBaseHttpCommunication.RemoteHttpResponse response = communication.send(SslBaseHttpCommunication.HttpVerb.PUT, communication.getEndpoints().getBaseResourcePathUser() +
						"vehicles/" + vin, bundle);
				// A missing or empty body counts as failure even when the status is 200.
				if (response != null && response.getData2() != null && response.getData2().length() > 0) {
					if (response.getCode2() == 200) {
						JsonElement parserAttributElements = new JsonParser().parse(response.getData2());
						final JsonObject o = parserAttributElements.getAsJsonObject();
						final JsonElement oElement = o.get("vehicle");
						final Vehicle newVehicle = new Gson().fromJson(oElement, Vehicle.class);
						if (newVehicle != null) {
							// Only the statistics-community flag is taken from the reply. The
							// caller's vehicle object is changed in place and stored, so its other
							// fields keep their local values.
							vehicle.setStatisticsCommunityEnabled(newVehicle.isStatisticsCommunityEnabled());
							communication.getDataManager2().createOrUpdateVehicle(vehicle);
							communication.notifyUpdatedVehicleAttributes(vehicle);
						} else {
							communication.handleError(new CommunicationError("unknown", "other"));
						}
					} else {
						communication.handleError(new CommunicationError("unknown", "other"));
					}
				} else {
					communication.handleError(new CommunicationError("unknown", "other"));
				}
			} else {
				communication.handleError(new CommunicationError("unknown", "other"));
				// an invalid vehicle ends the task without shutting down
				return;
			}
		} catch (Exception e) {
			communication.onRequestException("get", e);
			L.b(e);
		}
		communication.shutdown();
	}

}
