package de.torvatec.android.remote.communication.chargingprofile;

import de.torvatec.android.remote.communication.common.CommunicationErrorListener;
import de.torvatec.android.remote.model.dto.ChargingProfileData;

/**
 * Listener to use if the module needs to react on events from the charging profile communication.
 * 
 */
public interface ChargingProfileListener extends CommunicationErrorListener {

	/**
	 * localData is true for a profile from stored vehicle data or from a pending save, and false
	 * for the result after a fetch attempt.
	 */
	public void onReceivedChargingProfile(ChargingProfileData.ChargingProfile chargingProfile, boolean localData);
	
}
