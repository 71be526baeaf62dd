package de.torvatec.android.remote.communication.intermodalrouting;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.CommunicationErrorListener;
import de.torvatec.android.remote.model.dto.IntermodalRouteList;

public interface IntermodalRoutingListener extends CommunicationErrorListener {

	void onReceivedIntermodalRouting(IntermodalRouteList intermodalRouteList);

	void onIntermodalRoutingError(CommunicationError error);

}
