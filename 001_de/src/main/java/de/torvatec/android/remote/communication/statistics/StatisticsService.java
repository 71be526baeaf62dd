package de.torvatec.android.remote.communication.statistics;

/**
 * Interface for remote statistic services.
 */
public interface StatisticsService {

	/**
	 * refresh last trip statistics
	 */
	void refresh();

	/**
	 * remove registered listener
	 */
	void removeListener(StatisticsListener2 listener);

	/**
	 * fetch last trip data
	 */
	void fetchLastTrip(boolean force);

	/**
	 * refresh all trips statistics
	 */
	void reset2();

	/**
	 * add listener
	 */
	void addListener(StatisticsListener2 listener);

	/**
	 * resets the trip statistics data on the server
	 */
	void resetStatistics();

	/**
	 * fetch all trips data
	 */
	void fetchAllTrips(boolean force);

	/**
	 * unregisters the listeners and cancels all running threads, but does NOT
	 * call the server.
	 */
	void clearState();

	// the names the logout and the reload tasks call clearState, fetchAllTrips and fetchLastTrip by
	default void reset() { clearState(); }
	/**
	 * Primary and secondary both load all trips, and alternate loads the last trip. force is
	 * passed through, and false leaves the decision to shouldUpdate.
	 */
	default void setPrimaryEnabled(boolean force) { fetchAllTrips(force); }
	default void setSecondaryEnabled(boolean force) { fetchAllTrips(force); }
	default void setAlternateEnabled(boolean force) { fetchLastTrip(force); }

	// the names the car selection calls: last trip and all trips of the new car
	default void clearCache() { clearState(); }
	/**
	 * Both requests run on separate threads, and their order of arrival is not fixed.
	 */
	default void requestTripStatistics(boolean force) { fetchLastTrip(force); }
	default void requestStatistics(boolean force) { fetchAllTrips(force); }
}
