/*
 * Runs one remote service command on a background thread for DetailedRemoteCommunication, moving
 * ServiceStateManager from initiated to active-server. The status is not fetched over HTTP; it is
 * read through MockDataLoader.getServiceStatus with the key INITIATED after a fixed pause. It is
 * then handed back through onServiceStatus.
 */
package de.torvatec.android.remote.communication.service;

import android.os.Bundle;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.state.StateManager.RemoteState;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.ServiceStatusData;

class DetailedServiceRequestTask implements Runnable{
	
	final DetailedRemoteCommunication observer;
	final Bundle bundle;
	
	DetailedServiceRequestTask(DetailedRemoteCommunication observer,Bundle bundle){
		 this.observer = observer;
		 this.bundle = bundle;
	}
	
	@Override
	public void run() {
		// Returns at once if the state helper reports active server, active vehicle or initiated,
		// so no new command starts while one is under way.
		if( observer.getStateHelper().refresh() == RemoteState.REMOTE_STATE_ACTIVE_SERVER || observer.getStateHelper().refresh() ==RemoteState.REMOTE_STATE_ACTIVE_VEHICLE || observer.getStateHelper().refresh() ==RemoteState.REMOTE_STATE_INITIATED){
			return;
		}else{
			
			try {
				observer.getStateHelper().setInitiated();
				// Pauses 3000 ms after setInitiated. An interrupt lands in the catch and sets
				// server error.
				Thread.sleep(3000);
				L.log("remote", " executing remote service " + bundle.getString("serviceType"));
				ServiceStatusData recieved = MockDataLoader.getServiceStatus(observer.getContext2(), "INITIATED");
				L.log("remote", "recieved State: " + recieved.getServiceStatus().getStatus()+" - "+recieved.getServiceStatus().getServiceType());
				observer.getStateHelper().setActiveServer();
				observer.onServiceStatus(recieved);	
			} catch (Exception e) {
				observer.onRequestException("get", e);
				L.logException(e);
				observer.getStateHelper().setServerError();
			}
		}
	}
}
