/*
 * Serves the watch's remote requests. A status request from the watch or a broadcast goes to
 * updateStatus, which posts a task to a private looper thread. Status results fill one shared
 * VehicleInfo, which is pushed to the watch after each result or error. Remote commands go to the
 * remote communication, whose progress comes back through a main-thread Handler. Destination and
 * contact lists are read from the local POI store, and geocoding and POI sending run through
 * GeocodeTask with callbacks into this handler. start2 must finish before any message or broadcast
 * arrives, because both use the looper thread and the communications it creates.
 */
package de.torvatec.android.mcv.wearable.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.ops.Ops;
import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;

import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.ops.GetLastDestinationsOperation;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.presenter.hero.mobility.geocode.GeocodeTask;
import de.torvatec.android.mcv.wearable.McvWearableService;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.auth.AuthListener;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.service.RemoteCommandApi;
import de.torvatec.android.remote.communication.service.RemoteServiceListener;
import de.torvatec.android.remote.communication.vehicles.VehicleServiceListener;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusRequester;
import de.torvatec.android.remote.model.dto.AccountSupportList;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.RemoteStatus;
import de.torvatec.mcv.wear.common.VehicleInfo;
import de.torvatec.mcv.wear.common.messages.GeocodeRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetContactsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetContactsResponseMessage;
import de.torvatec.mcv.wear.common.messages.GetDestinationsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetDestinationsResponseMessage;
import de.torvatec.mcv.wear.common.messages.LaunchAppActionMessage;
import de.torvatec.mcv.wear.common.messages.RemoteServiceRequestMessage;
import de.torvatec.mcv.wear.common.messages.RemoteServiceStatusMessage;
import de.torvatec.mcv.wear.common.messages.SendPoiRequestMessage;
import de.torvatec.mcv.wear.common.messages.SendPoiResponseMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusRequestMessage;
import de.torvatec.mcv.wear.common.util.UnitsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers the watch's requests for the vehicle status, remote services, destinations, contacts, geocoding and
 * sending a POI to the car.
 */
public class WearableRemoteHandler extends BaseHandler implements VehicleStatusListener2, RemoteServiceListener, AuthListener,
		VehicleServiceListener {

	public static final String ACTION_UPDATE = "de.torvatec.android.mcv.wearable.handlers.IRemoteHandler.UPDATE";
	/**
	 * ACTION_UPDATE only refreshes the status. REGISTER_LISTENER also marks the user logged in and
	 * registers the listeners again.
	 */
	public static final String ACTION_REGISTER_LISTENER = "de.torvatec.android.mcv.wearable.handlers.IRemoteHandler.REGISTER_LISTENER";

	/** Asks the backend for the selected vehicle's status (none before a car is chosen: the login's REGISTER_LISTENER comes earlier). */
	class ProfileClient {
		final VehicleStatusRequester requester;

		ProfileClient(VehicleStatusRequester requester) {
			this.requester = requester;
		}

		void refresh(boolean forcePoll) {
			// With no selected car the request is skipped, and no status arrives.
			if (CommunicationFactory2.getDataManager(getService()).getSelectedVehicle() != null) {
				requester.requestStatus(forcePoll);
			}
		}
	}

	/**
	 * One instance for the handler's life. Each result updates its fields and the same object is
	 * sent again, so an error keeps the last vehicle and status and only sets offline.
	 */
	final VehicleInfo vehicleInfo = new VehicleInfo();
	/**
	 * A Boolean rather than a boolean: it is null until a login, a logout or a REGISTER_LISTENER
	 * broadcast has been seen.
	 */
	Boolean loggedOut;
	ProfileClient profileClient;
	private RemoteCommandApi remoteCommunication;
	private LooperThread looperThread;

	/** Passes the remote service's progress, as the state manager reports it, on to the watch. */
	private final Handler remoteStateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is passed on as the state code. A message without a ServiceStatusData
			// object gives a null service type.
			ServiceType type = msg.obj == null ? null : ((ServiceStatusData) msg.obj).getServiceStatus().getServiceType();
			getService().sendMessage(new RemoteServiceStatusMessage(new RemoteStatus(msg.what, type)));
		}
	};

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registering first restores listeners that a logout or car change may have cleared.
			// Both actions then fall through to a status update.
			if (ACTION_REGISTER_LISTENER.equals(intent.getAction())) {
				loggedOut = false;
				registerListeners();
			}
			updateStatus();
		}
	};

	public WearableRemoteHandler(final McvWearableService service) {
		super(service);
	}

	@Override
	public void start2() {
		super.start2();
		looperThread = new LooperThread();
		looperThread.start();
		// Waits in 1 ms steps until the looper thread has made its Handler. updateStatus posts to
		// it, and it may be called as soon as the listeners below are in place.
		while (looperThread.getHandler() == null) {
			SystemClock.sleep(1);
		}
		// The handler is passed as the status listener, so results come back to
		// onReceivedVehicleStatus.
		profileClient = new ProfileClient(CommunicationFactory2.getVehicleStatusCommunication(getService(), this));
		remoteCommunication = CommunicationFactory2.getRemoteCommunication(getService(), this);
		registerListeners();
		CommunicationFactory2.registerAuthListener(getService(), this);
		IntentFilter filter = new IntentFilter(ACTION_UPDATE);
		filter.addAction(ACTION_REGISTER_LISTENER);
		// The receiver is registered last, after every field it uses has been set.
		getService().registerReceiver(receiver, filter);
	}

	@Override
	public void stop() {
		getService().unregisterReceiver(receiver);
		profileClient.requester.removeListener(this);
		remoteCommunication.removeListener(this);
		remoteCommunication.getStateManager().unregisterHandler(remoteStateHandler);
		CommunicationFactory2.getVehicleCommunication(getService(), null).removeListener(this);
		CommunicationFactory2.getLoginCommunication(getService(), null).removeListener(this);
		looperThread.interrupt();
		super.stop();
	}

	/**
	 * Registers for the remote services' results and progress, and for the car selection: the car selection clears
	 * the remote communication's listeners and the state manager's handlers, a logout the vehicle service's listeners.
	 */
	private void registerListeners() {
		remoteCommunication.addListener(this);
		remoteCommunication.getStateManager().registerHandler(remoteStateHandler);
		// Called for its side effect: passing this to the factory registers the handler for the
		// car selection, and the result is not kept.
		CommunicationFactory2.getVehicleCommunication(getService(), this);
	}

	@Override
	public void onMessageReceived(final AbstractTransport transport, final String nodeId, final AbstractMessage msg) {
		if (msg instanceof VehicleStatusRequestMessage) {
			updateStatus();
		} else if (msg instanceof RemoteServiceRequestMessage) {
			executeRemoteService(((RemoteServiceRequestMessage) msg).getServiceType());
		} else if (msg instanceof GetDestinationsRequestMessage) {
			// Destinations are an empty list when no car is selected. Otherwise the filter is last
			// destinations of type DESTINATION for that car's VIN.
			List<Poi> destinations = new ArrayList<Poi>();
			VehicleList.Vehicle vehicle = CommunicationFactory2.getDataManager(getService()).getSelectedVehicle();
			if (vehicle != null) {
				destinations = loadPois(SQuery.c().a("localSearchId", " = ", PoiHelper.PoiUsage.LAST_DESTINATION.getValue())
						.a("type", " = ", Poi.DestinationType.DESTINATION.name()).a("vin", " = ", vehicle.getVin()));
			}
			getService().sendMessage(new GetDestinationsResponseMessage(destinations));
		} else if (msg instanceof GetContactsRequestMessage) {
			// Contacts are filtered only by usage, not by car.
			getService().sendMessage(new GetContactsResponseMessage(
					loadPois(SQuery.c().a("localSearchId", " = ", PoiHelper.PoiUsage.CONTACT.getValue()))));
		} else if (msg instanceof GeocodeRequestMessage) {
			String address = ((GeocodeRequestMessage) msg).getAddress();
			// Geocoding runs as an async task, and its answer reaches the watch through
			// GeocodeResponder, not through this method.
			new GeocodeTask(getService(), new GeocodeResponder(this, address)).execute(address);
		} else if (msg instanceof SendPoiRequestMessage) {
			Poi poi = ((SendPoiRequestMessage) msg).getPoi();
			// SENDING goes out at once, before any geocoding. The final status follows from the
			// send-to-car callbacks below.
			getService().sendMessage(new SendPoiResponseMessage(SendPoiResponseMessage.Status.SENDING));
			// Coordinates of exactly 0, 0 are taken as missing. The street is geocoded first, and
			// SendToCarGeocodeCallback continues the sending.
			if (poi.getLatitude() == 0 && poi.getLongitude() == 0) {
				new GeocodeTask(getService(), new SendToCarGeocodeCallback(this, poi)).execute(poi.getStreet());
			} else {
				sendPoiToCar(poi);
			}
		} else if (msg instanceof LaunchAppActionMessage) {
			Intent intent = getService().getPackageManager().getLaunchIntentForPackage(getService().getPackageName());
			if (intent != null) {
				// The flag is needed because the activity is started from a service context, not
				// from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getService().startActivity(intent);
			}
		}
	}

	/**
	 * Each record the query yields must be a PoiRecord and is converted with PoiHelper.toPoi, in
	 * order. No records gives an empty list.
	 */
	private static List<Poi> loadPois(SQuery query) {
		List<Poi> pois = new ArrayList<Poi>();
		for (Object record : query.a(CDCommContract.Poi.CONTENT_URI)) {
			pois.add(PoiHelper.toPoi((PoiRecord) record));
		}
		return pois;
	}

	void updateStatus() {
		// Moves the status work onto the looper thread, off the caller's thread. This needs start2
		// to have set looperThread.
		looperThread.getHandler().post(new UpdateStatusTask(this));
	}

	void pushVehicleInfo(VehicleInfo info) {
		getService().sendMessage(new VehicleStatusMessage(info));
	}

	private void executeRemoteService(ServiceType type) {
		// The type's ordinal picks a case through the lookup table. Each case issues one remote
		// command, and a type with no case does nothing.
		switch (ServiceTypeSwitchMap.$SwitchMap$de$bmw$android$remote$model$dto$ServiceStatusData$ServiceType[type.ordinal()]) {
		case 1:
			remoteCommunication.climateNow(false);
			break;
		case 2:
			remoteCommunication.lightFlash(false);
			break;
		case 3:
			remoteCommunication.doorLock(false);
			break;
		case 4:
			remoteCommunication.doorUnlock(false);
			break;
		case 5:
			remoteCommunication.hornBlow(false);
			break;
		case 6:
			remoteCommunication.refresh();
			break;
		}
	}

	void sendPoiToCar(Poi poi) {
		remoteCommunication.sendPoi(poi);
	}

	/** The car's status is stored: its last destinations can be asked for now (the car selection asks before a new car's is). */
	@Override
	public void onReceivedVehicleStatus(VehicleStatus vehicleStatus, boolean fromDatabase) {
		Ops.a(GetLastDestinationsOperation.newIntent(false));
		vehicleInfo.setVehicle(CommunicationFactory2.getDataManager(getService()).getSelectedVehicle());
		vehicleInfo.setVehicleStatus(vehicleStatus);
		vehicleInfo.setOffline(false);
		// Metric unless the stored units setting equals the IMPERIAL ordinal. With nothing stored,
		// the default 0 is compared.
		vehicleInfo.setUsingMetric(getService().getSharedPreferences("MCV_UNIT_PREFS", Context.MODE_PRIVATE)
				.getInt("units_configuration", 0) != UnitsConstants.Units.IMPERIAL.ordinal());
		pushVehicleInfo(vehicleInfo);
	}

	@Override
	public void onVehicleStatusError(CommunicationError communicationError) {
		// The last vehicle and status stay in vehicleInfo; only the offline flag changes before it
		// is pushed.
		vehicleInfo.setOffline(true);
		pushVehicleInfo(vehicleInfo);
	}

	@Override
	public void onSendToCarSuccessful() {
		getService().sendMessage(new SendPoiResponseMessage(SendPoiResponseMessage.Status.SUCCESS));
	}

	@Override
	public void onSendToCarFailed() {
		getService().sendMessage(new SendPoiResponseMessage(SendPoiResponseMessage.Status.FAILURE));
	}

	@Override
	public void onVehicleServiceSucess(ServiceType type) {
	}

	@Override
	public void onServerSucess(ServiceType type) {
	}

	@Override
	public void onServerError(ServiceType type) {
	}

	@Override
	public void onError(CommunicationError error) {
	}

	@Override
	public void onLoginSuccess() {
		// Only the flag changes; no status is pushed here.
		loggedOut = false;
	}

	@Override
	public void onLogoutSuccess() {
		loggedOut = true;
		// The flag is set before the status task is posted, so the task runs after the logout is
		// recorded.
		updateStatus();
	}

	@Override
	public void onPasswordResetDataReceived(AccountSupportList accountList) {
	}

	@Override
	public void onSetSelectedVehicle(VehicleList.Vehicle vehicle, boolean hasChanged) {
		// A car selection clears the remote listeners and the state handlers, so they are added
		// again here.
		registerListeners();
	}

	@Override
	public void onNoBmwiVehicleAvailable() {
	}

	@Override
	public void onReceivedVehicles(List<VehicleList.Vehicle> vehicleList, boolean localCopy) {
	}

	@Override
	public void onSelectedVehicleNotAvailable(boolean hasVehicles, VehicleList vehicleList) {
	}

	@Override
	public void onUpdatedVehicleAttributes(VehicleList.Vehicle vehicle) {
	}

	@Override
	public void onUpdateNotNecessary() {
	}
}
