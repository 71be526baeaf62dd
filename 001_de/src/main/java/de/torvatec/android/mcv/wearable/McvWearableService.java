/*
 * On creation, maps each Gear message id to its class name in GearTransport and then registers the
 * handlers. Registering adds a handler to the list, adds it as a listener and starts it. The
 * navigation handler also sits in its own field so that selectNavigationHandler can replace it.
 * onDestroy stops every handler still in the list, and bound clients get a ServiceBinder that
 * returns this service.
 */
package de.torvatec.android.mcv.wearable;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.CommunicationService;
import com.torvatec.wearable.common.MapCoordinatesMessage;
import com.torvatec.wearable.transport.gear.GearTransport;

import de.torvatec.android.mcv.wearable.handlers.BaseHandler;
import de.torvatec.android.mcv.wearable.handlers.DebugInfoHandler;
import de.torvatec.android.mcv.wearable.handlers.MapTileHandler;
import de.torvatec.android.mcv.wearable.handlers.NavigationHandler;
import de.torvatec.android.mcv.wearable.handlers.WearableRemoteHandler;
import de.torvatec.mcv.wear.common.messages.GeocodeRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetContactsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetDestinationsRequestMessage;
import de.torvatec.mcv.wear.common.messages.LaunchAppActionMessage;
import de.torvatec.mcv.wear.common.messages.RemoteServiceRequestMessage;
import de.torvatec.mcv.wear.common.messages.SendPoiRequestMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusRequestMessage;
import de.torvatec.mcv.wear.common.messages.map.GetMapTileRequestMessage;
import de.torvatec.mcv.wear.common.messages.navigation.GetVehiclePositionRequestMessage;
import de.torvatec.mcv.wear.common.messages.navigation.GuidingStopMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's communication service towards the watch: its handlers answer the wearable's requests.
 */
public class McvWearableService extends CommunicationService {

	/**
	 * Every handler currently registered; register and unregister keep this list in step with the
	 * service's listeners.
	 */
	private final List<BaseHandler> handlers = new ArrayList<BaseHandler>();
	/**
	 * The current navigation handler, also held in handlers, and null until onCreate selects one.
	 */
	private NavigationHandler navigationHandler;

	/**
	 * Binder that hands the service object itself to a client that binds.
	 */
	public static class ServiceBinder extends Binder {
		private final McvWearableService service;

		public ServiceBinder(McvWearableService service) {
			this.service = service;
		}

		public McvWearableService getService() {
			return service;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// the Gear names a message by its id only: the classes of the requests that the handlers answer
		mapGearMessage(VehicleStatusRequestMessage.MSG_ID, VehicleStatusRequestMessage.class);
		mapGearMessage(RemoteServiceRequestMessage.MSG_ID, RemoteServiceRequestMessage.class);
		mapGearMessage(GetDestinationsRequestMessage.MSG_ID, GetDestinationsRequestMessage.class);
		mapGearMessage(GetContactsRequestMessage.MSG_ID, GetContactsRequestMessage.class);
		mapGearMessage(GeocodeRequestMessage.MSG_ID, GeocodeRequestMessage.class);
		mapGearMessage(SendPoiRequestMessage.MSG_ID, SendPoiRequestMessage.class);
		mapGearMessage(LaunchAppActionMessage.MSG_ID, LaunchAppActionMessage.class);
		mapGearMessage(GetMapTileRequestMessage.MSG_ID, GetMapTileRequestMessage.class);
		mapGearMessage(GetVehiclePositionRequestMessage.MSG_ID, GetVehiclePositionRequestMessage.class);
		mapGearMessage(MapCoordinatesMessage.MSG_ID, MapCoordinatesMessage.class);
		mapGearMessage(GuidingStopMessage.MSG_ID, GuidingStopMessage.class);
		// All message mappings are in place before any handler is registered and started.
		register(new WearableRemoteHandler(this));
		register(new MapTileHandler(this));
		register(new DebugInfoHandler(this));
		// The navigation handler is registered last, through the same path that later replaces it.
		selectNavigationHandler();
	}

	private static void mapGearMessage(String msgId, Class<? extends AbstractMessage> messageClass) {
		// GearTransport is given the class name, not the class.
		GearTransport.addMessageIdToClassMapping(msgId, messageClass.getName());
	}

	private void register(BaseHandler handler) {
		handlers.add(handler);
		addListener(handler);
		// The handler already listens when start2 runs.
		handler.start2();
	}

	private void unregister(BaseHandler handler) {
		// Unregistering reverses register: the handler leaves the list, then the listeners, and is
		// then stopped.
		handlers.remove(handler);
		removeListener(handler);
		handler.stop();
	}

	/**
	 * Starts a new navigation handler for the currently selected vehicle.
	 */
	public void selectNavigationHandler() {
		// The old handler is stopped and removed first, so at most one navigation handler listens
		// at a time.
		if (navigationHandler != null) {
			unregister(navigationHandler);
		}
		navigationHandler = new NavigationHandler(this);
		register(navigationHandler);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder around the same service.
		return new ServiceBinder(this);
	}

	@Override
	public void onDestroy() {
		// The loop runs over a copy because unregister removes from handlers; iterating the list
		// itself would throw ConcurrentModificationException.
		for (BaseHandler handler : new ArrayList<BaseHandler>(handlers)) {
			unregister(handler);
		}
		// Handlers are stopped before the base service shuts down.
		super.onDestroy();
	}
}
