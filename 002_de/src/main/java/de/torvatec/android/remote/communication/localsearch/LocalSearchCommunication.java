package de.torvatec.android.remote.communication.localsearch;

/**
 * Makes calls to the server to do a local search
 * 
 * 
 */
public interface LocalSearchCommunication {

    /**
     * Search for POIs
     * 
     * @param latitude Center point latitude
     * @param longitude Center point longitude
     * @param maxResults Number of maximum results
     * @param searchTerm Search query
     * @param radius search radius
     */
    public void searchForPois(double latitude, double longitude, double radius,
            String searchTerm, int maxResults);

    /**
     * Registers the given listener for notifications from this
     * {@link LocalSearchHttpCommunication}.<br>
     * The listener can be registered multiple times without differentiation
     * between the different purposes of the calling class
     * 
     * @param listener object which implements the
     *            {@link LocalSearchListener}
     */
    void registerListener(final LocalSearchListener listener);

    /**
     * Unregister the given listener from observing this
     * {@link LocalSearchHttpCommunication}
     * 
     * @param listener object which implements the
     *            {@link LocalSearchListener}
     */
    void unregisterListener(final LocalSearchListener listener);

    /**
     * Stops all threads and clears listeners.
     */
    public void reset();

}
