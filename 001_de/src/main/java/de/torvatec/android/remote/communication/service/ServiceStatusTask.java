/*
 * Runs on the handler to apply one received ServiceStatusData to StateManager and then report it
 * to each listener, all under the listeners lock.
 */
package de.torvatec.android.remote.communication.service;

import de.torvatec.android.remote.model.dto.ServiceStatusData;

	class ServiceStatusTask implements Runnable{
	final ServiceStatusData status;
	final StateRemoteCommunication observer;
	
	ServiceStatusTask(StateRemoteCommunication observer,final ServiceStatusData status){
		this.observer = observer;
		this.status = status;
	}
	@Override
	public void run() {
		synchronized( observer.listeners) {
			// update the state manager for the received status
			switch(status.getServiceStatus().getStatus()){
			case EXECUTED:
				observer.getStateManager().notifyInactiveDone(status);
				break;
			case NOT_EXECUTED:
			case TIMED_OUT:
				observer.getStateManager().setInactive();
				break;
			case INITIATED:
				observer.getStateManager().requestState(status.getServiceStatus().getServiceType(),false);
				break;
			}

			for( int i=0; i<(observer.listeners.size()); i++) {
				RemoteServiceListener listener = observer.listeners.get(i);
				// EXECUTED maps to onVehicleServiceSucess and INITIATED to onServerSucess.
				// PENDING, NOT_EXECUTED, TIMED_OUT and any other status go to onServerError.
				switch(status.getServiceStatus().getStatus()){
			        case PENDING:
			        	listener.onServerError(status.getServiceStatus().getServiceType());
			        	break;
					case EXECUTED:
						listener.onVehicleServiceSucess(status.getServiceStatus().getServiceType());
						break;
					case NOT_EXECUTED:
						listener.onServerError(status.getServiceStatus().getServiceType());
						break;
			        case INITIATED:
			        	listener.onServerSucess(status.getServiceStatus().getServiceType());
			        	break;
			        default:
			        	listener.onServerError(status.getServiceStatus().getServiceType());
					break;
				}
			}
		}	
	}
	
}
