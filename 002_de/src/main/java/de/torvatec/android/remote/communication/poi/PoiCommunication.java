package de.torvatec.android.remote.communication.poi;

import de.torvatec.android.remote.model.dto.GeoAddress;
import de.torvatec.android.remote.model.dto.Poi;

import java.util.List;

/**
 * Communication interface to trigger POI server actions.
 *
 */
public interface PoiCommunication {
    /**
     * Searches POIs around center within radiusMeter. Stored POIs are delivered first, and
     * callServer forces a server call even when the last call is recent.
     */
    void searchPois(GeoAddress center, double radiusMeter, String searchTerm, int maxResult, boolean callServer);

    /**
     * Shorthand for the full searchPois. The implementations here use a limit of 50 and always
     * call the server.
     */
    void searchPois(GeoAddress center, double radiusMeter, String searchTerm);

    void createOrUpdatePoi(Poi poi);

    void publishPoi(Poi poi);

    void createOrUpdatePois(List<Poi> pois);

    void deletePoi(Poi poi);

    void requestPois();

    /**
     * Obtain last destinations and return result in listener
     * onReceivedLastDestinations(). Same as requestLastDestinations(false).
     */
    void requestLastDestinations();

    /**
     * Obtain last destinations and return result in listener
     * onReceivedLastDestinations().
     *
     * @param onlyServerCall call the server even if the last call is recent
     */
    void requestLastDestinations(boolean onlyServerCall);

    void resetPois();

    void registerListener(PoiListener listener);

    void unregisterListener(PoiListener listener);
}
