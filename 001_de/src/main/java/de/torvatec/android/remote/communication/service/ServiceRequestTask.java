/*
 * Executes one remote service command over HTTP on a background thread for
 * StateRemoteCommunication. It first checks StateManager to avoid overlapping requests, records
 * the service type and marks it initiated. It then POSTs the command Bundle to the vehicle's
 * executeService endpoint. A non-empty reply body is parsed into ServiceStatusData, the state
 * moves to active server, and the status goes back through onServiceStatus to the handler. An
 * empty reply or any exception leaves the state in server error.
 */
package de.torvatec.android.remote.communication.service;

import android.os.Bundle;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication.HttpVerb;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication.RemoteHttpResponse;
import de.torvatec.android.remote.communication.state.StateManager.RemoteState;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.android.remote.model.dto.VehicleList;

class ServiceRequestTask implements Runnable{
	
	final StateRemoteCommunication observer;
	final VehicleList.Vehicle vehicle;
	final Bundle bundle;
	
	ServiceRequestTask(StateRemoteCommunication observer,Bundle bundle,VehicleList.Vehicle vehicle){
		 this.observer = observer;
		 this.bundle = bundle;
		 this.vehicle = vehicle;
	}
	
	@Override
	public void run() {
		// Returns at once while the state manager reports active server, active vehicle or
		// initiated; the command is dropped rather than queued.
		if( observer.getStateManager().refresh() == RemoteState.REMOTE_STATE_ACTIVE_SERVER || observer.getStateManager().refresh() ==RemoteState.REMOTE_STATE_ACTIVE_VEHICLE || observer.getStateManager().refresh() ==RemoteState.REMOTE_STATE_INITIATED){
			return;
		}else{
			// The public command methods always store a ServiceType.name(), so valueOf resolves
			// it; a name outside the enum would throw IllegalArgumentException.
			ServiceType st = ServiceType.valueOf(bundle.getString("serviceType"));
			observer.getStateManager().updateServiceType(st);
			try {
				observer.getStateManager().setInitiated();
				RemoteHttpResponse response;
				L.log("remoteFunction", " executing remote service " + bundle.getString("serviceType"));
				// The whole Bundle, including serviceType, optional extendedStatusUpdates and
				// count, is sent. The path ends in vehicles/{vin}/executeService for the vehicle
				// captured when the command was issued.
				response = observer.send(HttpVerb.POST, observer.getEndpoints().getBaseResourcePathUser()+"vehicles/"+vehicle.getVin()+"/executeService", bundle);
				// A null response, a null body and a body of length 0 are all handled the same
				// way, by the else branch.
				if (response != null && response.getData2() != null && response.getData2().length() > 0) {
					// Uses the Gson instance shared by the communication object.
					ServiceStatusData recieved = observer.gson.fromJson(response.getData2(), ServiceStatusData.class);
					L.log("remoteFunction", "received State: " + recieved.getServiceStatus().getStatus()+" - "+recieved.getServiceStatus().getServiceType());
					observer.getStateManager().setActiveServer();
					observer.onServiceStatus(recieved);	
				}else{
					L.log("remoteFunction", " response was null");
					observer.getStateManager().setServerError();
				}
			} catch (Exception e) {
				observer.onRequestException("get", e);
				L.logException(e);
				observer.getStateManager().setServerError();
			}
		}
	}
}
