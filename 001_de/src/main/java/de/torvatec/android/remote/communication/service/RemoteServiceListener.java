/*
 * Callback set for remote command outcomes. It extends ErrorListener, so the same object can also
 * receive the errors that handleError posts.
 */
package de.torvatec.android.remote.communication.service;

import de.torvatec.android.remote.communication.common.ErrorListener;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;

public interface RemoteServiceListener extends ErrorListener{
	public void onSendToCarSuccessful();
	public void onSendToCarFailed();
	public void onVehicleServiceSucess(ServiceType type);
	public void onServerSucess(ServiceType type);
	public void onServerError(ServiceType type);
}
