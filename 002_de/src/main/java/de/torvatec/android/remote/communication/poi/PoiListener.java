/*
 * Callbacks for POI results; each delivers the POI list plus a flag that is set when the list came
 * from local storage rather than a fetch.
 */
package de.torvatec.android.remote.communication.poi;

import de.torvatec.android.remote.communication.common.CommunicationErrorListener;
import de.torvatec.android.remote.model.dto.Poi;

import java.util.List;

public interface PoiListener extends CommunicationErrorListener {

    void onReceivedPois(List<Poi> pois, boolean isLocalData);

    @Deprecated
    void onReceivedLastDestinations(List<Poi> result, boolean isLocalData);

}
