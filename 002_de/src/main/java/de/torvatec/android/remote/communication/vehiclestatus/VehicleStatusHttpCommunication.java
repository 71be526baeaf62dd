/*
 * Fetches the selected vehicle's status over HTTPS on a background thread and hands results to
 * registered listeners through the base class handler. Each request first posts the status stored
 * on the vehicle as local data. When the last call is too old, or an update is forced, it then
 * calls the web API, stores a matching response on the vehicle through the data manager, and posts
 * the result as non-local data. Listeners live in one list on a lazily created singleton. Network
 * loss reported by the base class reaches every listener as an offline error.
 */
package de.torvatec.android.remote.communication.vehiclestatus;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatusContainer;
import de.torvatec.android.remote.model.security.SecuredSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class VehicleStatusHttpCommunication extends SslBaseHttpCommunication implements VehicleStatusCommunication {

	/**
	 * Registered listeners. Registration skips duplicates, and error delivery iterates this list
	 * under its own lock.
	 */
	private final List<VehicleStatusListener> mListener = new ArrayList<VehicleStatusListener>();
	private final Gson mGson = new Gson();
	private static VehicleStatusHttpCommunication sInstance;
	/**
	 * Query keys for device longitude and latitude. They are added only when both coordinates are
	 * given.
	 */
	private static final String LONGITUDE_PARAM = "dlon";
	private static final String LATITUDE_PARAM = "dlat";

	/**
	 * Holds only the most recently started request thread; each call replaces it.
	 */
	private Thread mVehicleStatusThread;
	
	private VehicleStatusHttpCommunication(Context context) {
		super(context);
	}

	/**
	 * The instance is created on the first call and reused afterwards, so a context passed later
	 * is ignored. A non-null listener is registered on every call, with duplicates skipped.
	 */
	public static VehicleStatusCommunication getInstance(Context context, VehicleStatusListener listener) {
		if (sInstance == null) {
			sInstance = new VehicleStatusHttpCommunication(context);
		}
		if (listener != null) {
			sInstance.registerListener(listener);
		}
		return sInstance;
	}

	/**
	 * Delegates with no device coordinates, so the URL carries only the device time parameter.
	 */
	@Override
	public void requestVehicleStatus(final boolean forceUpdate) {
		requestVehicleStatus(forceUpdate, null, null);
	}

	@Override
	public void requestVehicleStatus() {
		requestVehicleStatus(false, null, null);
	}

	/**
	 * The whole fetch runs on a new thread started through the base class, which also registers a
	 * network status receiver. The thread unregisters that receiver when it finishes and logs the
	 * time elapsed since this call.
	 */
	@Override
	public void requestVehicleStatus(final boolean forceUpdate, final Double deviceLatitude, final Double deviceLongitude) {
		final long start = System.currentTimeMillis();
		mVehicleStatusThread = new Thread(new Runnable() {

			@Override
			public void run() {
				VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
				String vin = null;
				if (vehicle != null) {
					vin = vehicle.getVin();
				}
				// Without a selected vehicle no request is made; listeners get a not-found error
				// instead.
				if (vehicle != null) {
					VehicleStatus vehicleStatus = vehicle.getVehicleStatus();
					if (vehicleStatus != null) {
						// The cached status is posted first, flagged local, before any network
						// work.
						postVehicleStatus(vehicleStatus, true);
					}
					boolean hadCommunicationError = false;
					if (lastCallTimestampTooOld() || forceUpdate) {
						L.i("WebApi_Log", "forceUpdate -----" + forceUpdate + ", ");
						try {
							boolean hadNetworkAccess = true;

							String urlParams = getUrlParams(deviceLatitude, deviceLongitude);

							RemoteHttpResponse response = callWebApi(HttpVerb.GET, getBuildEnvironment().getBaseResourcePathUser() + "vehicles/" + vin + "/status" + urlParams,
									null);
							VehicleStatusContainer vehicleStatusContainer = mGson.fromJson(response.getData(), VehicleStatusContainer.class);
							L.i("remote", response.getCode() + " - " + response.getData());
							// A response is accepted only if its status VIN equals the selected
							// vehicle's VIN. Otherwise the stored status stays unchanged, and the
							// cached copy, if any, is what gets posted below as non-local data.
							if (vehicleStatusContainer != null && vehicleStatusContainer.getVehicleStatus() != null && vin != null
									&& vin.equals(vehicleStatusContainer.getVehicleStatus().getVin())) {
								vehicleStatus = vehicleStatusContainer.getVehicleStatus();
								vehicleStatus.setArrivalTime(System.currentTimeMillis());
								// Missing check control and CBS lists become empty lists, so the
								// stored status always carries both lists.
								if (vehicleStatus.getCheckControlMessages() == null) {
									List<VehicleStatus.CheckControlMessage> ccms = new ArrayList<VehicleStatus.CheckControlMessage>();
									vehicleStatus.setCheckControlMessages(ccms);
								}
								if (vehicleStatus.getCbsData() == null) {
									List<VehicleStatus.CbsData> cbss = new ArrayList<VehicleStatus.CbsData>();
									vehicleStatus.setCbsData(cbss);
								}

								if (vehicle != null) {
									vehicle.setVehicleStatus(vehicleStatus);
									getDataManager().createOrUpdateVehicle(vehicle);
								}
							}
							// A response code of 0 marks a communication error only when the
							// secured preferences hold an authData entry or cannot be read.
							if (response.getCode() == 0) {
								try {
									if (SecuredSharedPreferences.getInstance(getContext()).contains("authData")) {
										hadCommunicationError = true;
									}
								} catch (Throwable t) {
									hadCommunicationError = true;
								}
							}
							// The error flag is set on whichever status is posted, fresh or
							// cached. When neither exists, listeners hear nothing from this
							// branch.
							if (vehicleStatus != null) {
								if (hadNetworkAccess) {
									vehicleStatus.setHadCommunicationError(hadCommunicationError);
								}
								postVehicleStatus(vehicleStatus, false);
							}
						} catch (Exception e) {
							handleException("get", e);
							L.e(e);
						}
					} else {
						// When the data is fresh enough and no update is forced, the cached status
						// is posted as local data a second time.
						if (vehicleStatus != null) {
							postVehicleStatus(vehicleStatus, true);
						}
					}
				} else {
					postError(new CommunicationError("404 - not found", "get", "No vehicle for selected VIN saved in the database"));
				}
				L.d("requestVehicleStatus needs :" + (System.currentTimeMillis() - start) + "ms");
				removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
			}
		}, "Get VehicleStatus Thread");
		startGetThreadAndRegisterNetworkStatusReceiver(mVehicleStatusThread);
	}

	/**
	 * Stops request threads through the base class; listeners stay registered.
	 */
	@Override
	public void reset() {
		stopCurrentThreads();
	}

	@Override
	public void registerListener(VehicleStatusListener listener) {
		if (!isListenerAlreadyRegistered(mListener, listener)) {
			mListener.add(listener);
		}
	}

	/**
	 * Repeats removal while the base check still finds the listener, removing one occurrence per
	 * pass.
	 */
	@Override
	public void unregisterListener(VehicleStatusListener listener) {
		while (isListenerAlreadyRegistered(mListener, listener)) {
			mListener.remove(listener);
		}
	}

	@Override
	protected void handleException(String httpVerb, Exception e) {
	}

	/**
	 * Only loss of network is reported, as an offline error; regaining the network posts nothing.
	 */
	@Override
	protected void onNetworkStatusChanged(boolean hasNetwork) {
		if (!hasNetwork) {
			postOfflineError();
		}
	}

	/**
	 * Delivery runs through the handler and iterates the live listener list under its lock.
	 */
	@Override
	protected void postError(final CommunicationError error) {
		if (mListener != null) {
			getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (mListener) {
						for (VehicleStatusListener listener : mListener) {
							listener.onVehicleStatusError(error);
						}
					}
				}
			});
		}
	}

	private void postOfflineError() {
		CommunicationError error = new CommunicationError("offline", "unknown");
		postError(error);
	}

	/**
	 * Copies the listener list on the calling thread, so changes made before the handler runs do
	 * not affect this delivery.
	 */
	protected void postVehicleStatus(final VehicleStatus status, final boolean localData) {
		final List<VehicleStatusListener> copyListener = new ArrayList<VehicleStatusListener>(mListener);
		if (copyListener != null) {
			getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (copyListener) {
						for (VehicleStatusListener listener : copyListener) {
							listener.onReceivedVehicleStatus(status, localData);
						}
					}
				}
			});
		}
	}

	/**
	 * Builds the query string with the device time parameter always last. For example, latitude
	 * 48.1 and longitude 11.5 give "?dlat=48.1&dlon=11.5&" followed by that time parameter. If
	 * either coordinate is null, only "?" plus the time parameter is returned.
	 */
	private String getUrlParams(Double deviceLatitude, Double deviceLongitude) {
		String deviceTime = buildDeviceTimeParam();
		String urlParams = "?" + deviceTime;
		if (deviceLatitude != null && deviceLongitude != null) {
			urlParams = "?" + LATITUDE_PARAM + "=" + deviceLatitude + "&" + LONGITUDE_PARAM + "=" + deviceLongitude + "&" + deviceTime;
		}
		return urlParams;
	}

}
