package de.torvatec.android.remote.communication.chargingstationsfilter;

import de.torvatec.android.remote.communication.common.CommunicationErrorListener;
import de.torvatec.android.remote.model.dto.ChargingStationFilterOptions;

/**
 * A request can call back twice: first with cached options and true, then with loaded options and
 * false. Callbacks run on the communication's handler.
 */
@Deprecated
public interface ChargingStationFilterOptionsListener extends CommunicationErrorListener {

	/**
	 * This method returns all charging stations filter options
	 * 
	 * @param chargingStationsFilterOptions
	 *            the charging stations filter options
	 * 
	 * @param onlineStatus
	 *            is offline if true
	 */
	public void onReceivedChargingStationFilterOptions(ChargingStationFilterOptions chargingStationsFilterOptions, boolean onlineStatus);

}
