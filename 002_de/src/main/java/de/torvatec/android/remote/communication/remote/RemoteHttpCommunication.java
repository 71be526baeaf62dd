/*
 * Sends remote vehicle commands and points of interest for the currently selected vehicle to the
 * server over HTTPS, and reports the outcomes to registered listeners. Each command method builds
 * a Bundle holding the service type and its options, then passes it to sendRemoteServiceRequest.
 * That method runs the POST on a background thread, returns early while another call is still in
 * progress, and records each step in the shared StateManager. A parsed status is posted to the
 * handler, where the state is updated first and each listener is told afterwards. The listener
 * list also serves as the lock for all notifications, and getInstance hands out one shared
 * instance.
 */
package de.torvatec.android.remote.communication.remote;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.state.StateManager.RemoteState;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.PoiSenderContainer;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class RemoteHttpCommunication extends SslBaseHttpCommunication implements RemoteCommunication {

	/**
	 * Bundle keys for the repeat count and for the service type name that sendRemoteServiceRequest
	 * reads back with ServiceType.valueOf.
	 */
	private static final String COUNT = "count";
	private static final String SERVICE_TYPE = "serviceType";
	/**
	 * Created on the first getInstance call and returned unchanged afterwards, so the context
	 * passed to later calls is ignored.
	 */
	private static RemoteHttpCommunication mInstance = null;
	/**
	 * Registered listeners in insertion order; notification code also synchronizes on this list.
	 */
	private final List<RemoteListener> mListener = new ArrayList<>();
	private final Gson mGson;
	/**
	 * Repeat count sent with the horn and light-flash requests.
	 */
	private static final int DEFAULT_COUNT = 2;

	protected RemoteHttpCommunication(Context context) {
		super(context);
		this.mGson = new Gson();

		// ensure state manager is loaded
		getStateManager();
	}

	/**
	 * Returns the instance
	 * 
	 * @return the single instance of this class
	 */
	public static RemoteHttpCommunication getInstance(Context context, RemoteListener listener) {
		if (mInstance == null) {
			mInstance = new RemoteHttpCommunication(context);
		}
		// A null listener still returns the instance, just without registering anything.
		if (listener != null) {
			mInstance.registerListener(listener);
		}
		return mInstance;
	}

	@Override
	protected void onNetworkStatusChanged(boolean online) {
		// Only a change to offline is reported; coming back online produces no callback.
		if (!online) {
			postOfflineError();
		}
	}

	/**
	 * Posts that the app is now in offline mode.
	 */
	private void postOfflineError() {
		CommunicationError error = new CommunicationError("offline", "unknown");
		postError(error);
	}

	/**
	 * Has no body, so an exception passed here has no effect beyond the logging and state changes
	 * done at each call site.
	 */
	@Override
	protected void handleException(String type, Exception e) {
	}

	private void sendRemoteServiceRequest(final Vehicle vehicle, final Bundle params) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Returns without sending while a previous call is initiated or active on the
				// server or the vehicle, so a second command issued during a running one is
				// dropped silently.
				if ((getStateManager().getRemoteCallState() == RemoteState.REMOTE_STATE_ACTIVE_SERVER) || (getStateManager().getRemoteCallState() == RemoteState.REMOTE_STATE_ACTIVE_VEHICLE) || (getStateManager().getRemoteCallState() == RemoteState.REMOTE_STATE_INITIATED)) {
					return;
				}
				// The bundle must carry a ServiceType constant name; every public command method
				// stores one via name().
				final ServiceType serviceType = ServiceType.valueOf(params.getString(SERVICE_TYPE));
				getStateManager().setLastRemoteType(serviceType);
				try {
					// The state becomes initiated before the network call, so the check above
					// blocks further requests while this one is in flight.
					getStateManager().setRemoteCallStateInitiated();
					L.i("remoteFunction", " executing remote service " + params.getString(SERVICE_TYPE));
					RemoteHttpResponse response = callWebApi(HttpVerb.POST, getBuildEnvironment().getBaseResourcePathUser() + "vehicles/" + vehicle.getVin() + "/executeService", params);

					// A null response or an empty body counts as a server error; only non-empty
					// data is parsed as ServiceStatusData.
					if ((response != null) && (response.getData() != null) && (response.getData().length() > 0)) {
						ServiceStatusData status = mGson.fromJson(response.getData(), ServiceStatusData.class);
						L.i("remoteFunction", "received State: " + status.getServiceStatus().getStatus() + " - " + status.getServiceStatus().getServiceType());

						// The active-server state is set here on the worker thread, while the
						// state that depends on the status is set later on the handler thread in
						// postRemoteStateReceived.
						getStateManager().setRemoteCallStateActiveServer();
						processResponse(status);
					} else {
						L.i("remoteFunction", " response was null");
						getStateManager().setRemoteCallStateErrorServer();
					}
				} catch (Exception e) {
					handleException("get", e);
					L.e(e);
					getStateManager().setRemoteCallStateErrorServer();
				}
			}
		}, "Remote Service Thread");
		// The thread is started by the base class rather than directly.
		startGetThreadAndRegisterNetworkStatusReceiver(thread);
	}

	/**
	 * Processes the response received from the server.
	 * 
	 * @param status
	 */
	private void processResponse(ServiceStatusData status) {
		postRemoteStateReceived(status);
	}

	/**
	 * Updates the state manager with the received remote state and posts it to the listeners.
	 */
	protected void postRemoteStateReceived(final ServiceStatusData status) {
		// Both the state update and the listener calls run in one posted Runnable on the handler,
		// so listeners see the state already changed for this status.
		if (mListener != null) {
			getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (mListener) {
						// EXECUTED stores the status as a successful finish, TIMED_OUT and
						// NOT_EXECUTED reset to inactive, INITIATED asks for the pending state of
						// that service type, and PENDING leaves the state unchanged.
						switch (status.getServiceStatus().getStatus()) {
							case EXECUTED:
								getStateManager().setRemoteCallStateInactiveSuccess(status);
								break;
							case PENDING:
								break;
							case TIMED_OUT:
							case NOT_EXECUTED:
								getStateManager().setRemoteCallStateInactive();
								break;
							case INITIATED:
								getStateManager().requestPendingState(status.getServiceStatus().getServiceType(), false);
								break;
							default:
								break;
						}


						// Only EXECUTED maps to onVehicleServiceSucess and only INITIATED maps to
						// onServerSucess; PENDING, NOT_EXECUTED, TIMED_OUT and any other status
						// all call onServerError.
						for (int i = 0; i < mListener.size(); i++) {
							RemoteListener listener = mListener.get(i);
							switch (status.getServiceStatus().getStatus()) {
								case EXECUTED:
									listener.onVehicleServiceSucess(status.getServiceStatus().getServiceType());
									break;
								case INITIATED:
									listener.onServerSucess(status.getServiceStatus().getServiceType());
									break;
								case NOT_EXECUTED:
									listener.onServerError(status.getServiceStatus().getServiceType());
									break;
								case PENDING:
									listener.onServerError(status.getServiceStatus().getServiceType());
									break;
								default:
									listener.onServerError(status.getServiceStatus().getServiceType());
									break;
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void unlockDoors(boolean extendedStatusUpdates) {
		// The vehicle is read on the caller's thread, and its VIN later builds the request path.
		Vehicle vehicle = getDataManager().getSelectedVehicle();
		Bundle params = new Bundle();
		params.putString(SERVICE_TYPE, ServiceType.DOOR_UNLOCK.name());
		// The flag is sent as the string "true" or "false", not as a boolean extra.
		params.putString("extendedStatusUpdates", extendedStatusUpdates ? "true" : "false");
		sendRemoteServiceRequest(vehicle, params);
	}

	@Override
	public void lockDoors(boolean extendedStatusUpdates) {
		Vehicle vehicle = getDataManager().getSelectedVehicle();
		Bundle params = new Bundle();
		params.putString(SERVICE_TYPE, ServiceType.DOOR_LOCK.name());
		params.putString("extendedStatusUpdates", extendedStatusUpdates ? "true" : "false");
		sendRemoteServiceRequest(vehicle, params);
	}

	@Override
	public void blowHorn(boolean extendedStatusUpdates) {
		Vehicle vehicle = getDataManager().getSelectedVehicle();
		Bundle params = new Bundle();
		params.putString(SERVICE_TYPE, ServiceType.HORN_BLOW.name());
		params.putString("extendedStatusUpdates", extendedStatusUpdates ? "true" : "false");
		// For example, the count key holds 2, taken from DEFAULT_COUNT.
		params.putInt(COUNT, DEFAULT_COUNT);
		sendRemoteServiceRequest(vehicle, params);
	}

	@Override
	public void flashLight(boolean extendedStatusUpdates) {
		Vehicle vehicle = getDataManager().getSelectedVehicle();
		Bundle params = new Bundle();
		params.putString(SERVICE_TYPE, ServiceType.LIGHT_FLASH.name());
		params.putString("extendedStatusUpdates", extendedStatusUpdates ? "true" : "false");
		params.putInt(COUNT, DEFAULT_COUNT);
		sendRemoteServiceRequest(vehicle, params);
	}

	@Override
	public void climatizeNow(boolean extendedStatusUpdates) {
		Vehicle vehicle = getDataManager().getSelectedVehicle();
		Bundle params = new Bundle();
		params.putString(SERVICE_TYPE, ServiceType.CLIMATE_NOW.name());
		params.putString("extendedStatusUpdates", extendedStatusUpdates ? "true" : "false");
		sendRemoteServiceRequest(vehicle, params);
	}

	@Override
	public void vehicleFinder(boolean extendedStatusUpdates) {
		Vehicle vehicle = getDataManager().getSelectedVehicle();
		Bundle params = new Bundle();
		params.putString(SERVICE_TYPE, ServiceType.VEHICLE_FINDER.name());
		params.putString("extendedStatusUpdates", extendedStatusUpdates ? "true" : "false");
		sendRemoteServiceRequest(vehicle, params);
	}

	@Override
	public void chargeNow() {
		// Unlike the other commands, no extendedStatusUpdates parameter is sent.
		Vehicle vehicle = getDataManager().getSelectedVehicle();
		Bundle params = new Bundle();
		params.putString(SERVICE_TYPE, ServiceType.CHARGE_NOW.name());
		sendRemoteServiceRequest(vehicle, params);
	}

	@Override
	public void saveChargingProfile(ChargingProfileData.ChargingProfile chargingProfile) {
		Vehicle vehicle = getDataManager().getSelectedVehicle();
		Bundle params = new Bundle();
		// The profile is wrapped in ChargingProfileData and sent as JSON under the "data" key,
		// alongside the CHARGING_CONTROL service type.
		String data = new Gson().toJson(new ChargingProfileData(chargingProfile));
		L.d("Charging Profile data", data);
		params.putString("data", data);
		params.putString(SERVICE_TYPE, ServiceType.CHARGING_CONTROL.name());
		sendRemoteServiceRequest(vehicle, params);
	}

	@Override
	@Deprecated
	public void sendPoiToCar(final PoiSenderContainer poiContainer) {
		// This path skips the StateManager: there is no in-progress check and no state change, and
		// results arrive only through the send-to-car callbacks and postError.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Bundle params = new Bundle();
				Gson gson = new Gson();
				Vehicle vehicle = getDataManager().getSelectedVehicle();
				params.putString("data", gson.toJson(poiContainer));
				try {
					RemoteHttpResponse response = callWebApi(HttpVerb.POST, getBuildEnvironment().getBaseResourcePathUser() + "vehicles/" + vehicle.getVin() + "/sendpoi", params);
					if (response != null) {
						// Both 200 and 204 count as success; any other code posts an error built
						// from the code and the body, then a failure callback.
						switch (response.getCode()) {
							case HttpsURLConnection.HTTP_OK:
							case HttpsURLConnection.HTTP_NO_CONTENT:
								postSendToCarSuccessful();
								break;
							default:
								CommunicationError e = new CommunicationError(Integer.toString(response.getCode()),
										response.getData());
								postError(e);
								postSendToCarFailed();
						}
					} else {
						// A null response posts only the error, without calling onSendToCarFailed.
						CommunicationError e = new CommunicationError("No Response", "No Response");
						postError(e);
					}
				} catch (Exception e) {
					handleException("get", e);
					postSendToCarFailed();
					L.e(e);
				}
			}
		}, "Send Poi to Car Thread");
		startPushPutThreadAndRegisterNetworkStatusReceiver(thread);
	}

	/**
	 * Request a remote function. This will initiate a call
	 */
	@Override
	public void sendPoiToCar(Poi poi) {
		// A null or empty subject is filled in first from the type's constant name, or from the
		// name when there is no type; this changes the passed Poi itself.
		if ((poi.getSubject() == null) || (poi.getSubject().equalsIgnoreCase(""))) {
			if (poi.getType() != null) {
				poi.setSubject(poi.getType().name());
			} else {
				poi.setSubject(poi.getName());
			}
		}
		PoiSenderContainer convertedPoi = new PoiSenderContainer(poi);
		sendPoiToCar(convertedPoi);
	}

	@Override
	public void reset() {
		// Drops all listeners as well as stopping running threads, so callers must register again
		// after a reset.
		mListener.clear();
		stopCurrentThreads();
	}

	@Override
	public void registerListener(RemoteListener listener) {
		// Adding a listener that is already present does nothing.
		if (!isListenerAlreadyRegistered(mListener, listener)) {
			mListener.add(listener);
		}
	}

	@Override
	public void unregisterListener(RemoteListener listener) {
		// Removes repeatedly until the listener is no longer found, so it clears any duplicate
		// entries as well.
		while (isListenerAlreadyRegistered(mListener, listener)) {
			mListener.remove(listener);
		}
	}

	@Override
	public StateManager getStateManager() {
		// Looked up on every call rather than cached in a field.
		return StateManager.getInstance(getContext());
	}

	private void postSendToCarSuccessful() {
		if (mListener != null) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					synchronized (mListener) {
						// Listeners are called on a snapshot of the list, so a listener that
						// registers or unregisters during its callback does not disturb the loop.
						List<RemoteListener> listerCopy = new ArrayList<>(mListener);
						for (RemoteListener listener : listerCopy) {
							listener.onSendToCarSuccessful();
						}
					}
				}
			});
		}
	}

	protected void postSendToCarFailed() {
		if (mListener != null) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					synchronized (mListener) {
						List<RemoteListener> listerCopy = new ArrayList<>(mListener);
						for (RemoteListener listener : listerCopy) {
							listener.onSendToCarFailed();
						}
					}
				}
			});
		}
	}

	@Override
	protected void postError(CommunicationError error) {
		if (mListener != null) {
			synchronized (mListener) {
				for (int i = 0; i < mListener.size(); i++) {
					RemoteListener listener = mListener.get(i);
					CommunicationUtils2.postError(getHandler(), listener, error);

				}
			}
		}
	}
}
