package de.torvatec.android.remote.communication.charginstations;

import de.torvatec.android.remote.communication.common.CommunicationErrorListener;
import de.torvatec.android.remote.model.dto.Poi;

import java.util.List;

/**
 * Callbacks are delivered through the communication's handler. List results arrive as copies, the
 * detail result as one shared object.
 */
@Deprecated
public interface ChargingStationListener extends CommunicationErrorListener {

	/**
	 * Callback for a {@link List} of {@link Poi}
	 * 
	 * @param chargingStations
	 *            The list of {@link Poi}
	 * @param offline
	 *            indicates whether the received data is from an offline destination search or not
	 */
	void onReceivedChargingStations(List<Poi> chargingStations, boolean offline);

	/**
	 * Callback for a {@link List} of {@link Poi}
	 * 
	 * @param chargingStations
	 *            The list of {@link Poi}
	 * @param offline
	 *            indicates whether the received data is from an offline destination search or not
	 */
	void onReceivedChargingStationsDynamicdata(List<Poi> chargingStations, boolean offline);
	
	/**
	 * Callback for a single {@link Poi}
	 * 
	 * @param chargingStation
	 *            the received chargingStation detail
	 */
	void onReceivedChargingStation(Poi chargingStation);

}
