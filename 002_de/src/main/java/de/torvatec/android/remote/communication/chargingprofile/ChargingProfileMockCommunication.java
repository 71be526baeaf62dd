/*
 * Simulates the HTTP charging-profile communication with data from MockDataLoader and fixed
 * three-second sleeps, as a single shared instance. Requests follow the HTTP flow: post the local
 * clone, then possibly load a mock profile, pad the timers to three, store it on the vehicle and
 * post it as non-local. Saves run only while the last network callback reported online. They move
 * MockStateManager through initiated and active-server states and request the pending state.
 * onNetworkStatusChanged sets mOnline and posts offline errors.
 */
package de.torvatec.android.remote.communication.chargingprofile;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.BaseMockCommunication;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.state.MockStateManager;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.List;

public class ChargingProfileMockCommunication extends BaseMockCommunication implements ChargingProfileCommunication {
	
	private static ChargingProfileMockCommunication mInstance;
 
	private final List<ChargingProfileListener> mListener = new ArrayList<ChargingProfileListener>();
	
	/**
	 * False until the first network status callback, so saves made before that do nothing.
	 */
	private boolean mOnline;



	private ChargingProfileMockCommunication(Context context) {
		super(context);
	}
		
	public static ChargingProfileMockCommunication getInstance(Context context, ChargingProfileListener chargingProfileListener) {
		if (mInstance == null) {
			mInstance = new ChargingProfileMockCommunication(context);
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
	
	@Override
	public void requestChargingProfile(boolean forceUpdate) {
		final StateManager mStateManager = StateManager.getInstance(getContext());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
				String vin = "";
				ChargingProfileData.ChargingProfile chargingProfile = null;
				if (vehicle != null) {
					vin = vehicle.getVin();
				}
				if (vehicle != null) {

					if (vehicle.getChargingProfile() != null) {
						chargingProfile = vehicle.getChargingProfile().clone();
					}
					if (chargingProfile != null) {
						postReceivedProfile(chargingProfile, true);
						L.d("Posted profile from local data: " + chargingProfile);
					}
					if ((!mStateManager.isActive()
							|| mStateManager.getLastServiceStatus() == null
							|| mStateManager.getLastServiceStatus().getServiceStatus() == null
							|| mStateManager.getLastServiceStatus().getServiceStatus().getServiceType() != ServiceStatusData.ServiceType.CHARGING_CONTROL)
							&& lastCallTimestampTooOld()
							|| forceUpdate
							|| chargingProfile == null) {
						try {

							// Simulates network latency
							try {
								// An interrupt is only printed, and loading continues.
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							// Replaces the local clone. If the loader returns null or throws, the
							// default profile below is used, not the clone.
							chargingProfile = MockDataLoader.getChargingProfile(getContext(), vin);
						} catch (Exception e) {
							handleException("get", e);
							L.e(e);
						}
						if (chargingProfile == null) {
							chargingProfile = new ChargingProfileData().getChargingProfile();
						}
						List<ChargingProfileData.ChargingProfile.Timer> timerList = chargingProfile.getTimers();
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

						// Always true inside this block. Unlike the HTTP version, there is no
						// check that the selection is still the same.
						if (vehicle != null) {
							L.d("Received mock charging profile: " + chargingProfile);
							vehicle.setChargingProfile(chargingProfile);
							getDataManager().createOrUpdateVehicle(vehicle);
						}
					}
					postReceivedProfile(chargingProfile, false);
				
					removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
				}
			}
		}, "Request ChargingProfile thread");
		startGetThreadAndRegisterNetworkStatusReceiver(thread);
	}

	@Override
	public void saveChargingProfile(ChargingProfileData.ChargingProfile chargingProfile) {
		L.d("Weekly planner", "sending charging profile");
		stopCurrentThreads();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Reflects the last network status callback, not the state at save time.
				if (mOnline) {
					MockStateManager mStateManager = MockStateManager.getInstance(getContext());
					if (!mStateManager.isActive()) {
						
						try {
							mStateManager.setLastRemoteType(ServiceStatusData.ServiceType.CHARGING_CONTROL);
							mStateManager.setRemoteCallStateInitiated();
							Thread.sleep(3000);
							// The loaded status is discarded. Only an exception from this call has
							// an effect.
							MockDataLoader.getServiceStatus(getContext(), "INITIATED");
							mStateManager.setRemoteCallStateActiveServer();
                            mStateManager.requestPendingState(ServiceStatusData.ServiceType.CHARGING_CONTROL,
        							false);				
						
						} catch (Exception e) {
							handleException("get", e);
							L.e(e);
							// Any exception in the try, including an interrupted sleep, ends in
							// the error-server state.
							mStateManager.setRemoteCallStateErrorServer();
						}
					}
				}
				
				removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
			}
		}, "Update ChargingProfile thread");
		startPushPutThreadAndRegisterNetworkStatusReceiver(thread);
	}

    public void reset() {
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
		while (isListenerAlreadyRegistered(mListener, chargingProfileListener)) {
			mListener.remove(chargingProfileListener);
		}
	}

	@Override
	protected void onNetworkStatusChanged(boolean networkIsOnline) {
		// Posts on every offline change, whether or not a request is running.
		if (!networkIsOnline) {
			postOfflineError();
		}
		mOnline = networkIsOnline;
	}

	private void postReceivedProfile(final ChargingProfileData.ChargingProfile chargingProfileData, final boolean localData) {
		if (chargingProfileData != null && mListener != null) {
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
	
	@Override
	protected void handleException(String method, Exception e) {
		
	}
	
	/**
	 * Gson reads the "chargingProfiles" JSON array into chargingProfileList.
	 */
	public class ChargingProfileList {
		@SerializedName("chargingProfiles")
		private List<ChargingProfileData> chargingProfileList;
		
		public List<ChargingProfileData> getChargingProfileList() {
			return chargingProfileList;
		}
	}
}
