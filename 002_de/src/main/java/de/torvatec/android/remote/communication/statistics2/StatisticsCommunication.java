/*
 * Operations for loading a vehicle's trip statistics and resetting them. The methods return
 * nothing; results reach registered listeners instead, and the boolean overloads can force a
 * refresh.
 */
package de.torvatec.android.remote.communication.statistics2;

public interface StatisticsCommunication
{
    public void reset();

    public void registerListener(StatisticsListener mListener);
    public void unregisterListener(StatisticsListener mListener);

    public void requestAllStatisticsData();

    public void requestLastTripData();
    public void requestLastTripData(boolean forceUpdate);

    public void requestAllTripsData();
    public void requestAllTripsData(boolean forceUpdate);

    public void requestResetStatisticData();
}
