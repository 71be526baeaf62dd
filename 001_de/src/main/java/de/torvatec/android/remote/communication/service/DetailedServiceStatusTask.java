/*
 * Runs on the handler to apply one received ServiceStatusData. It first moves the
 * ServiceStateManager and then tells each listener the outcome, all while holding the listeners
 * lock.
 */
package de.torvatec.android.remote.communication.service;

import de.torvatec.android.remote.model.dto.ServiceStatusData;

class DetailedServiceStatusTask implements Runnable{
	final ServiceStatusData status;
	final DetailedRemoteCommunication observer;
	
	DetailedServiceStatusTask(DetailedRemoteCommunication observer,final ServiceStatusData status){
		this.observer = observer;
		this.status = status;
	}
	@Override
	public void run() {
		synchronized( observer.listeners) {
			// update the state helper for the received status
			switch(status.getServiceStatus().getStatus()){
			case EXECUTED:
				observer.getStateHelper().notifyInactiveDone(status.getServiceStatus().getServiceType());
				break;
			case NOT_EXECUTED:
			case TIMED_OUT:
				observer.getStateHelper().setInactive();
				break;
			case INITIATED:
				observer.getStateHelper().setActiveVehicle();
				observer.getStateHelper().requestState(status.getServiceStatus().getServiceType(),false);
				break;
			}

			for( int i=0; i<(observer.listeners.size()); i++) {
				RemoteServiceListener listener = observer.listeners.get(i);
				// Only EXECUTED reaches onVehicleServiceSucess, and only INITIATED reaches
				// onServerSucess. PENDING, NOT_EXECUTED, TIMED_OUT and any other value go to
				// onServerError.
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
