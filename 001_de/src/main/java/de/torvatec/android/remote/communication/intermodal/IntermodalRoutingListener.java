/*
 * Callbacks for an intermodal route request: one delivers the parsed route list, the other a
 * communication error, alongside whatever the inherited error listener declares.
 */
package de.torvatec.android.remote.communication.intermodal;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.ErrorListener;
import de.torvatec.android.remote.model.dto.IntermodalRouteList;

public interface IntermodalRoutingListener extends ErrorListener {

	void onReceivedIntermodalRouting(IntermodalRouteList intermodalRouteList);

	void onIntermodalRoutingError(CommunicationError error);

}
