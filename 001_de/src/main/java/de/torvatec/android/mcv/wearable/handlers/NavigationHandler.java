package de.torvatec.android.mcv.wearable.handlers;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;

import de.torvatec.android.mcv.wearable.McvWearableService;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusRequester;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.messages.navigation.GetVehiclePositionRequestMessage;
import de.torvatec.mcv.wear.common.messages.navigation.GetVehiclePositionResponseMessage;

/**
 * Answers the watch's request for the position of the selected vehicle.
 */
public class NavigationHandler extends BaseHandler implements VehicleStatusListener2 {

	private VehicleStatusRequester requester;
	private boolean positionRequested;

	public NavigationHandler(final McvWearableService service) {
		super(service);
	}

	@Override
	public void start2() {
		super.start2();
		requester = CommunicationFactory2.getVehicleStatusCommunication(getService(), this);
	}

	@Override
	public void stop() {
		requester.removeListener(this);
		super.stop();
	}

	@Override
	public void onMessageReceived(final AbstractTransport transport, final String nodeId, final AbstractMessage msg) {
		if (msg instanceof GetVehiclePositionRequestMessage) {
			positionRequested = true;
			requester.requestStatus(false);
		}
	}

	@Override
	public void onReceivedVehicleStatus(VehicleStatus vehicleStatus, boolean fromDatabase) {
		if (positionRequested && vehicleStatus.getPosition() != null) {
			positionRequested = false;
			Poi poi = new Poi(Poi.PoiType.UNDEFINED);
			poi.setLocation(vehicleStatus.getPosition().getLatitude(), vehicleStatus.getPosition().getLongitude());
			getService().sendMessage(new GetVehiclePositionResponseMessage(poi));
		}
	}

	@Override
	public void onVehicleStatusError(CommunicationError communicationError) {
		if (positionRequested) {
			positionRequested = false;
			getService().sendMessage(new GetVehiclePositionResponseMessage(null));
		}
	}
}
