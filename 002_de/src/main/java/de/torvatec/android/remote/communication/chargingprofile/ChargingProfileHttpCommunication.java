/*
 * Shared instance that loads and saves the selected vehicle's charging profile on background
 * threads and reports to listeners through the handler. A request first posts a clone of the
 * vehicle's stored profile as local data. It then may GET the chargingprofile endpoint, pad the
 * timers to three, store the result on the vehicle and post it again as non-local. A save sends
 * the profile as a CHARGING_CONTROL executeService POST and moves the StateManager through its
 * remote-call states. mRequesting marks a running fetch, so that going offline during it posts an
 * offline error.
 */
package de.torvatec.android.remote.communication.chargingprofile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains methods for getting and modifying the {@link de.torvatec.android.remote.model.dto.ChargingProfileData} from the server.
 * 
 */
public class ChargingProfileHttpCommunication extends SslBaseHttpCommunication implements ChargingProfileCommunication {

	private static ChargingProfileHttpCommunication mInstance;
	/**
	 * True only between the start and end of a fetch thread's work. onNetworkStatusChanged reads
	 * it.
	 */
	private boolean mRequesting = false;

	private List<ChargingProfileListener> mListener = new ArrayList<ChargingProfileListener>();
	private Gson mGson = new Gson();

	private ChargingProfileHttpCommunication(Context context) {
		super(context);
	}

	public static ChargingProfileHttpCommunication getInstance(Context context, ChargingProfileListener chargingProfileListener) {
		if (mInstance == null) {
			mInstance = new ChargingProfileHttpCommunication(context);
		}
		if (chargingProfileListener != null) {
			mInstance.registerListener(chargingProfileListener);
		}
		return mInstance;
	}

	@Override
	public void requestChargingProfile() {
		requestChargingProfile(false);
	}

	/**
	 * Posts the locally stored charging profile first. The profile is then fetched from the server when no
	 * charging control service is pending and the last call is too old, or when an update is forced.
	 * Missing timers are filled up to three entries before the profile is stored and posted.
	 *
	 * @param forceUpdate fetch from the server regardless of the last call time
	 */
	@Override
	public void requestChargingProfile(boolean forceUpdate) {
		final StateManager mStateManager = StateManager.getInstance(getContext());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				RemoteHttpResponse httpResponse;
				VehicleList.Vehicle vehicle = getSelectedVehicle();
				// vin stays empty without a vehicle, but the thread then does nothing at all.
				String vin = "";
				if (vehicle != null) {
					vin = vehicle.getVin();
				}
				if (vehicle != null) {
					mRequesting = true;
					ChargingProfileData.ChargingProfile chargingProfileToPost = null;
					if (vehicle.getChargingProfile() != null) {
						// A clone is posted, so the vehicle's stored object is not the one handed
						// to listeners.
						chargingProfileToPost = vehicle.getChargingProfile().clone();
					}
					if (chargingProfileToPost != null) {
						postReceivedProfile(chargingProfileToPost, true);
						L.d("Posted profile from local data: " + chargingProfileToPost);
					}
					// && binds tighter than ||, so this means (no charging-control service pending
					// AND the last call is too old) OR forceUpdate. For example, with an active
					// charging-control service and forceUpdate false, there is no fetch, and the
					// local clone is posted again as non-local below.
					if ((!mStateManager.isActive()
							|| mStateManager.getLastServiceStatus() == null
							|| mStateManager.getLastServiceStatus().getServiceStatus() == null
							|| mStateManager.getLastServiceStatus().getServiceStatus().getServiceType() != ServiceStatusData.ServiceType.CHARGING_CONTROL)
							&& lastCallTimestampTooOld()
							|| forceUpdate) {
						httpResponse = callWebApi(HttpVerb.GET, getBuildEnvironment().getBaseResourcePathUser() + "vehicles/" + vin + "/chargingprofile", null);

						if (httpResponse == null || TextUtils.isEmpty(httpResponse.getData())) {
							// Without data, the local clone, if any, stays the profile to post.
							resetNetworkAccessTimestamp();
						} else {
							ChargingProfileData chargingProfileData = null;
							try {
								chargingProfileData = mGson.fromJson(httpResponse.getData(), ChargingProfileData.class);
							} catch (JsonParseException e) {
								// Cannot parse data
							}
							if (chargingProfileData != null && chargingProfileData.getChargingProfile() != null) {
								chargingProfileToPost = chargingProfileData.getChargingProfile();
							}
						}
						// Used when neither the server nor the vehicle supplied a profile: falls
						// back to the profile of a new ChargingProfileData.
						if (chargingProfileToPost == null) {
							chargingProfileToPost = new ChargingProfileData().getChargingProfile();
						}

						// Pads or repairs the first three slots. For example, [t0] gains new
						// timers at indexes 1 and 2, and [null, t1] gets index 0 replaced and
						// index 2 added. Entries past index 2 are kept.
						List<ChargingProfileData.ChargingProfile.Timer> timerList = chargingProfileToPost.getTimers();
						if (timerList.size() < 1) {
							timerList.add(0, new ChargingProfileData.ChargingProfile.Timer());
						} else if (timerList.get(0) == null) {
							timerList.set(0, new ChargingProfileData.ChargingProfile.Timer());
						}
						if (timerList.size() < 2) {
							timerList.add(1, new ChargingProfileData.ChargingProfile.Timer());
						} else if (timerList.get(1) == null) {
							timerList.set(1, new ChargingProfileData.ChargingProfile.Timer());
						}
						if (timerList.size() < 3) {
							timerList.add(2, new ChargingProfileData.ChargingProfile.Timer());
						} else if (timerList.get(2) == null) {
							timerList.set(2, new ChargingProfileData.ChargingProfile.Timer());
						}

						// Stores only if the selected vin still matches the one fetched. A vehicle
						// switch during the call therefore does not write the profile to the wrong
						// vehicle. The fresh selected vehicle object is updated.
						if (getDataManager().getSelectedVehicle() != null && vin != null
								&& vin.equals(getDataManager().getSelectedVin())) {
							L.d("Received charging profile from network: " + chargingProfileToPost);
							vehicle = getDataManager().getSelectedVehicle();
							if (vehicle != null) {
								vehicle.setChargingProfile(chargingProfileToPost);
								getDataManager().createOrUpdateVehicle(vehicle);
							}
						}
					}
					// Runs even without a fetch. A null profile is dropped by postReceivedProfile,
					// so a vehicle with no stored profile and no fetch posts nothing.
					postReceivedProfile(chargingProfileToPost, false);

					mRequesting = false;

					removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
				}
			}
		}, "Request ChargingProfile thread");
		startGetThreadAndRegisterNetworkStatusReceiver(thread);
	}

	@Override
	public void saveChargingProfile(ChargingProfileData.ChargingProfile chargingProfile) {
		L.d("Weekly planner", "sending charging profile");
		final ChargingProfileData.ChargingProfile chargingProfile1 = chargingProfile;
		stopCurrentThreads();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				VehicleList.Vehicle vehicle = getSelectedVehicle();
					StateManager mStateManager = StateManager.getInstance(getContext());
					// While a remote call is active, the save is skipped silently and no listener
					// is told.
					if (!mStateManager.isActive()) {
						try {
							Bundle bundle = new Bundle();
							String jsonData = new Gson().toJson(new ChargingProfileData(chargingProfile1));
							L.d("Charging Profile data", jsonData);
							bundle.putString("data", jsonData);
							bundle.putString("serviceType",
								ServiceStatusData.ServiceType.CHARGING_CONTROL.name());
							// Order of states: initiated before the POST, then either
							// error-server, or active-server, a pending-state request and
							// active-vehicle.
							mStateManager.setRemoteCallStateInitiated();

							RemoteHttpResponse httpResponse;
							// A null selected vehicle throws here and ends in the catch, which
							// only logs, since handleException is empty.
							httpResponse = callWebApi(HttpVerb.POST, getBuildEnvironment().getBaseResourcePathUser()
									+ "vehicles/" + vehicle.getVin() + "/executeService", bundle);

							if (isSaveChargingProfileResponseInvalid(httpResponse)) {
								// could not send save call
								L.i("remote", " response was null or reponse code is 400.");
								mStateManager.setRemoteCallStateErrorServer();
							} else {
								// everything is fine
								mStateManager.setRemoteCallStateActiveServer();
                                mStateManager.requestPendingState(ServiceStatusData.ServiceType.CHARGING_CONTROL,
                                        false);
                                L.i("POST", httpResponse.getCode() + " :: " + httpResponse.getData());
								mStateManager.setRemoteCallStateActiveVehicle();
							}

						} catch (Exception e) {
							handleException("push", e);
							L.e(e);
						}
					}
				removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
			}
		}, "Update ChargingProfile thread");

		startPushPutThreadAndRegisterNetworkStatusReceiver(thread);
	}


	/**
	 * A response with code 0 but some data, or any code other than 400, counts as sent.
	 */
	private boolean isSaveChargingProfileResponseInvalid(RemoteHttpResponse httpResponse) {
		return  httpResponse == null
						|| (httpResponse.getCode() == HttpURLConnection.HTTP_BAD_REQUEST)
						|| (httpResponse.getData() == null && (httpResponse.getCode() == 0));
	}

	/**
	 * Also removes the cache's listener, which is why the cached layer re-registers after calling
	 * this.
	 */
	public void reset() {
		mRequesting = false;
		mListener.clear();
		stopCurrentThreads();
	}

	@Override
	public void registerListener(ChargingProfileListener chargingProfileListener) {
		if (!isListenerAlreadyRegistered(mListener, chargingProfileListener)) {
			mListener.add(chargingProfileListener);
		}
	}

	@Override
	public void unregisterListener(ChargingProfileListener chargingProfileListener) {
		// Loops so duplicate entries of the same listener are all removed.
		while (isListenerAlreadyRegistered(mListener, chargingProfileListener)) {
			mListener.remove(chargingProfileListener);
		}
	}

	@Override
	protected void onNetworkStatusChanged(boolean networkIsOnline) {
		if (!networkIsOnline && mRequesting) {
			postOfflineError();
		}
	}

	private void postReceivedProfile(final ChargingProfileData.ChargingProfile chargingProfileData, final boolean localData) {
		if (chargingProfileData != null && mListener != null) {
			// The list is read when the handler runs the task, so the listeners registered at that
			// moment receive it.
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					synchronized (mListener) {
						for (ChargingProfileListener listener : mListener) {
							listener.onReceivedChargingProfile(chargingProfileData, localData);
						}
					}
				}
			});
		}
	}

	private void postOfflineError() {
		CommunicationError error = new CommunicationError(
				"offline", "unknown"
		);
		postError(error);
	}

	@Override
	protected void postError(CommunicationError error) {
		for (ChargingProfileListener listener : mListener) {
			CommunicationUtils2.postError(getHandler(), listener, error);
		}
	}

	/**
	 * Empty, so exceptions passed here reach no listener.
	 */
	@Override
	protected void handleException(String method, Exception e) {

	}
}
