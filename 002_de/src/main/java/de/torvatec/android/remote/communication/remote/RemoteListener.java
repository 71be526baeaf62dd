/*
 * Callbacks that RemoteHttpCommunication delivers through its handler for point-of-interest
 * sending and remote service results, on top of the error callbacks from
 * CommunicationErrorListener.
 */
package de.torvatec.android.remote.communication.remote;

import de.torvatec.android.remote.communication.common.CommunicationErrorListener;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;

public interface RemoteListener extends CommunicationErrorListener {
	void onSendToCarSuccessful();

	void onSendToCarFailed();

	void onVehicleServiceSucess(ServiceType service);

	void onVehicleServiceError(ServiceType service);

	void onServerError(ServiceType serviceType);

	void onServerSucess(ServiceType serviceType);
}
