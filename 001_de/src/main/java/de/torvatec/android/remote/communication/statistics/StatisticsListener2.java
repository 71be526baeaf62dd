/*
 * Receives statistics results and, through ErrorListener, errors from the statistics services.
 */
package de.torvatec.android.remote.communication.statistics;

import de.torvatec.android.remote.communication.common.ErrorListener;
import de.torvatec.android.remote.model.dto.AllTripsContainer.StatisticsDataAllTrips;
import de.torvatec.android.remote.model.dto.LastTripContainer.StatisticsDataLastTrip;

/**
 * Listener that reacts to Statistics updates.
 */
public interface StatisticsListener2 extends ErrorListener {

	/**
	 * fromCache true means the data came from the stored vehicle.
	 */
	void onReceivedLastTripData(StatisticsDataLastTrip lastTrip, boolean fromCache);

	void onReceivedAllTripsData(StatisticsDataAllTrips allTrips, boolean fromCache);

	/**
	 * result is true only if the reset request returned 204.
	 */
	void onStatisticResetResult(boolean result);

}
