/*
 * Simulates the vehicle status fetch without a server, on a thread started by the base class.
 * After a fixed delay it loads a status container for the selected VIN through MockDataLoader.
 * Each request first posts the stored status as local data, or an empty one when none is stored.
 * It then stores and posts the loaded status as non-local when its VIN matches. Listeners are kept
 * in one list on a lazily created singleton, and delivery goes through the base class handler.
 */
package de.torvatec.android.remote.communication.vehiclestatus;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.BaseMockCommunication;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatusContainer;

import java.util.ArrayList;
import java.util.List;

public class VehicleStatusMockCommunication extends BaseMockCommunication implements VehicleStatusCommunication {

	private final List<VehicleStatusListener> mListener = new ArrayList<VehicleStatusListener>();

	private static VehicleStatusMockCommunication mInstance;
	/**
	 * Static flag raised while a simulated load is in progress; the non-local post below is
	 * skipped while it is true.
	 */
	private static boolean sAccessingNetwork;

	private VehicleStatusMockCommunication(Context context) {
		super(context);
	}

	/**
	 * The instance is created on the first call and reused afterwards, so a later context is
	 * ignored. A non-null listener is registered on every call, with duplicates skipped.
	 */
	public static VehicleStatusMockCommunication getInstance(Context context, VehicleStatusListener listener) {
		if (mInstance == null) {
			mInstance = new VehicleStatusMockCommunication(context);
		}
		if (listener != null) {
			mInstance.registerListener(listener);
		}
		return mInstance;
	}

	/**
	 * Unlike the HTTP version, device coordinates are ignored here.
	 */
	@Override
	public void requestVehicleStatus(final boolean noCacheLoad, Double deviceLatitude, Double deviceLongitude) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
				String vin = "";
				if (vehicle != null) {
					vin = vehicle.getVin();
				}
				if (vehicle != null) {
					VehicleStatus vehicleStatus = vehicle.getVehicleStatus();
					// Listeners always get a local post first, using an empty VehicleStatus when
					// the vehicle has none stored.
					if (vehicleStatus != null) {
						postVehicleStatus(vehicleStatus, true);
					} else {
						postVehicleStatus(new VehicleStatus(), true);
					}
					VehicleStatusContainer vehicleStatusContainer = null;
					// Loading happens only when the base class reports the last call as stale or a
					// reload is forced. Otherwise the container stays null, and the stored status,
					// if any, is posted again below as non-local.
					if (lastCallTimestampTooOld() || noCacheLoad) {
						try {
							sAccessingNetwork = true;
							// Waits 3000 ms before reading mock data, while the flag stays true.
							Thread.sleep(3000);
							vehicleStatusContainer = MockDataLoader.getVehicleStatus(getContext(), vin);
							// If the load throws, this line is not reached and the flag stays
							// true, so the non-local post below is skipped.
							sAccessingNetwork = false;
						} catch (Exception e) {
							handleException("get", e);
							L.e(e);
						}
					}
					// Mock data is stored on the vehicle only if its VIN matches the selected
					// vehicle's VIN.
					if (vehicleStatusContainer != null && vehicleStatusContainer.getVehicleStatus() != null && vin != null
							&& vin.equals(vehicleStatusContainer.getVehicleStatus().getVin())) {
						vehicleStatus = vehicleStatusContainer.getVehicleStatus();
						vehicleStatus.setArrivalTime(System.currentTimeMillis());
						vehicle.setVehicleStatus(vehicleStatus);
						getDataManager().createOrUpdateVehicle(vehicle);
					}
					// Because the flag is static, another request thread still inside its load
					// also suppresses this post.
					if (!sAccessingNetwork && vehicleStatus != null) {
						L.d("statuscommunication", "posting online status");
						postVehicleStatus(vehicleStatus, false);
					}
				} else {
					postError(new CommunicationError("404 - not found", "get", "No vehicle for selected VIN saved in the database"));
				}
				removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
			}
		}, "Request vehicles thread");
		startGetThreadAndRegisterNetworkStatusReceiver(thread);
	}

	/**
	 * Does nothing: no thread is stopped, and listeners stay registered.
	 */
	@Override
	public void reset() {
	}

	@Override
	public void requestVehicleStatus(boolean noCacheLoad) {
		requestVehicleStatus(noCacheLoad, null, null);
	}

	@Override
	public void requestVehicleStatus() {
		requestVehicleStatus(false, null, null);
	}

	@Override
	public void registerListener(VehicleStatusListener listener) {
		if (!isListenerAlreadyRegistered(mListener, listener)) {
			mListener.add(listener);
		}
	}

	@Override
	public void unregisterListener(VehicleStatusListener listener) {
		while (isListenerAlreadyRegistered(mListener, listener)) {
			mListener.remove(listener);
		}
	}

	/**
	 * Network changes are ignored, so the mock never posts an offline error.
	 */
	@Override
	protected void onNetworkStatusChanged(boolean hasNetwork) {
	}

	/**
	 * Iterates the live list by index under its lock, through the handler, without taking a copy.
	 */
	protected void postVehicleStatus(final VehicleStatus status, final boolean localData) {
		if (mListener != null) {
			getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (mListener) {
						for (int i = 0; i < mListener.size(); i++) {
							VehicleStatusListener listener = mListener.get(i);
							listener.onReceivedVehicleStatus(status, localData);
						}
					}
				}
			});
		}
	}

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

	/**
	 * Gson-mappable wrapper for a JSON object whose vehicleStatuses array holds status containers.
	 */
	public class VehicleStatusContainerList {
		@SerializedName("vehicleStatuses")
		private List<VehicleStatusContainer> vehicleStatuses;

		public List<VehicleStatusContainer> getVehicleStatusList() {
			return vehicleStatuses;
		}
	}

}
