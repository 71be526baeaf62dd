/*
 * Runs on its own thread to post one PoiSenderContainer to the selected vehicle's sendpoi endpoint
 * on behalf of StateRemoteCommunication. The container is serialized with Gson into the "data"
 * parameter. A 200 or 204 reply posts success; other replies post an error and a failure to the
 * listeners.
 */
package de.torvatec.android.remote.communication.service;

import android.os.Bundle;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication.HttpVerb;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication.RemoteHttpResponse;
import de.torvatec.android.remote.model.dto.PoiSenderContainer;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

class PoiSendTask implements Runnable{

	
	final StateRemoteCommunication observer;
	final PoiSenderContainer container;
	
	PoiSendTask(StateRemoteCommunication observer,final PoiSenderContainer container){
		this.observer = observer;
		this.container = container;
	}
	@Override
	public void run() {
		Bundle params = new Bundle();
		Gson gson = new Gson();
		RemoteHttpResponse response;

		Vehicle vehicle = observer.getDataManager2().getSelectedVehicle();
		String json = gson.toJson(container);
		
		params.putString("data", json);
		
		try {
			// The path is plain concatenation, so getBaseResourcePathUser needs a trailing slash;
			// with VIN V the request goes to vehicles/V/sendpoi.
			response = observer.send(HttpVerb.POST, observer.getEndpoints().getBaseResourcePathUser()+"vehicles/"+vehicle.getVin()+"/sendpoi", params);
			if( response != null) {
				// Any code other than 200 or 204, e.g. 404, becomes CommunicationError("404",
				// body), followed by a SendFailureTask.
				switch(response.getCode2()) {
				case 200:
				case 204:	
					observer.postSendSuccess();
					break;
				default:
					CommunicationError error = new CommunicationError(Integer.toString(response.getCode2()), response.getData2());
					observer.handleError(error);
					observer.postSendFailure();
					break;
				}
			} else {
				// A null response goes only to handleError, as a "No Response" error.
				CommunicationError error = new CommunicationError("No Response", "No Response");
				observer.handleError(error);
			}
			
		} catch (Exception e) {
			observer.onRequestException("get", e);
			observer.postSendFailure();
			L.logException(e);
		}
	}
}
