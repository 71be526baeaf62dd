/*
 * Callbacks delivered to each registered listener: last-trip and all-trips statistics with an
 * offline flag, true for the cached copy posted first, plus the reset outcome. Errors arrive
 * through CommunicationErrorListener.
 */
package de.torvatec.android.remote.communication.statistics2;

import de.torvatec.android.remote.communication.common.CommunicationErrorListener;
import de.torvatec.android.remote.model.dto.AllTripsContainer;
import de.torvatec.android.remote.model.dto.LastTripContainer;

public interface StatisticsListener extends CommunicationErrorListener
{
    void onReceivedLastTripData(LastTripContainer.StatisticsDataLastTrip statisticsData, boolean offline);
    void onReceivedAllTripsData(AllTripsContainer.StatisticsDataAllTrips statisticsData, boolean offline);
    void onStatisticResetResult(boolean wasSuccessful);
}
