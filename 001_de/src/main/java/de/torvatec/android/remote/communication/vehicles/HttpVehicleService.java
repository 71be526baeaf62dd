/*
 * Singleton HTTP vehicle service: fetches run FetchVehiclesTask and attribute changes run
 * UpdateVehicleAttributesTask on request threads, and both feed results back through this class.
 * processVehicleList filters and stores the fetched list, then posts notifier runnables through
 * getHandler2(). Those notifiers lock the shared listener list while calling it. Selecting a
 * different vehicle stores its VIN, unregisters the push token for the old VIN and resets the
 * remote communication's state manager before announcing the choice.
 */
package de.torvatec.android.remote.communication.vehicles;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.service.RemoteServiceListener;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.VehicleAttribute;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class HttpVehicleService extends SslBaseHttpCommunication implements VehicleService {

	private static HttpVehicleService instance;

	/**
	 * Only the first call's context is used; later calls just register the non-null listener.
	 */
	public static HttpVehicleService getInstance(final Context context, final VehicleServiceListener listener) {
		if (instance == null) {
			instance = new HttpVehicleService(context);
		}
		if (listener != null) {
			instance.addListener(listener);
		}
		return instance;
	}

	/**
	 * Order matters: single-target callbacks (no vehicle, unavailable selection, update not
	 * needed, attributes updated) reach only the last listener in this list.
	 */
	final List<VehicleServiceListener> listeners = new ArrayList<VehicleServiceListener>();

	private VehicleFilter vehicleFilter;
	/**
	 * Package-visible so FetchVehiclesTask can parse the response with it.
	 */
	final Gson gson = new Gson();

	private HttpVehicleService(final Context context) {
		super(context);
	}

	@Override
	public void refresh() {
		fetchVehicles(false);
	}

	@Override	
	public void fetchVehicles(final boolean forceRefresh) {
		L.c("REST", "Call Vehicle list");
		// Taken here rather than in the task, so the timings FetchVehiclesTask reports include any
		// wait before its thread starts.
		final long currentTimeMillis = System.currentTimeMillis();
		startRequestThread(new Thread(new FetchVehiclesTask(this, forceRefresh, currentTimeMillis), "Get Vehicle Thread"));
	}

	void processVehicleList(final VehicleList vehicleList) {
		if (vehicleList != null) {
			final ArrayList<Vehicle> filteredVehicles = new ArrayList<VehicleList.Vehicle>();
			// Without a filter every vehicle is dropped; only matching vehicles are kept.
			for (Vehicle vehicle : vehicleList.getVehicleList()) {
				if (vehicleFilter != null && vehicleFilter.matches(vehicle)) {
					filteredVehicles.add(vehicle);
					L.c("VIN CHECK", "Filter added car " + vehicle.getVin());
				} else {
					L.c("VIN CHECK", "Filter removed car " + vehicle.getVin());
				}
			}
			if (vehicleFilter == null) {
				L.e("Vehicle Filter is null!");
			}
			boolean vehicleStillAvailable = true;
			// An empty filtered list fires the no-vehicle callback, and processing continues so an
			// existing selection is still cleared.
			if (filteredVehicles.size() == 0) {
				notifyNoVehicle();
			}
			// A selected vehicle stays available only if some filtered VIN equals its VIN ignoring
			// case. With none selected, any list, even an empty one, is stored.
			if (getSelectedVehicle3() != null) {
				vehicleStillAvailable = false;
				for (final Vehicle filteredVehicle : filteredVehicles) {
					L.b("VIN CHECK",
							"compare " + filteredVehicle.getVin()
									+ (filteredVehicle.getVin().equals(getSelectedVehicle3().getVin()) ? " == " : " != ") + getSelectedVehicle3().getVin());
					vehicleStillAvailable |= filteredVehicle.getVin().equalsIgnoreCase(getSelectedVehicle3().getVin());
				}
			}

			// Built before the branch because the unavailable path also passes the filtered list
			// on.
			final VehicleList newVehicleList = new VehicleList(filteredVehicles);
			// Otherwise the stored list is kept, the selected VIN is cleared, and the last
			// listener learns whether vehicles remain.
			if (vehicleStillAvailable) {
				getDataManager2().createOrUpdateVehicleList(newVehicleList, true);
				notifyVehiclesReceived(newVehicleList, false);
			} else {
				L.c("VIN CHECK", "REMOVED " + !filteredVehicles.isEmpty());
				getDataManager2().createOrUpdateSelectedVin(null);
				notifySelectedVehicleNotAvailable(!filteredVehicles.isEmpty(), newVehicleList);
			}

		}
	}

	protected void notifyNoVehicle() {
		if (listeners != null) {
			getHandler2().post(new NoVehicleNotifier(this));
		}
	}

	protected void notifySelectedVehicleNotAvailable(final boolean vehicleListNotEmpty, final VehicleList vehicleList) {
		if (listeners != null) {
			getHandler2().post(new SelectedVehicleUnavailableNotifier(this, vehicleListNotEmpty, vehicleList));
		}
	}

	protected void notifyUpdateNotNecessary() {
		if (listeners != null) {
			getHandler2().post(new UpdateNotNecessaryNotifier(this));
		}
	}

	@Override
	public void updateVehicleAttributes(final Vehicle vehicle) {
		L.c("REST", "Call Vehicle Attributes Update");
		startRequestThread(new Thread(new UpdateVehicleAttributesTask(this, vehicle), "Update Vehicle Attributes Thread"));
	}

	String buildAttributesJson(final Vehicle vehicle) {
		final VehicleAttribute va = new VehicleAttribute(vehicle);
		// Wraps the Gson form of a VehicleAttribute built from the vehicle in a top-level
		// "vehicle" object, giving {"vehicle": {...}}.
		return "{\"vehicle\": " + new Gson().toJson(va) + "}";
	}

	void notifyUpdatedVehicleAttributes(final Vehicle vehicle) {
		if (listeners != null) {
			getHandler2().post(new VehicleAttributesNotifier(this, vehicle));
		}
	}

	@Override
	public void selectVehicle(final Vehicle vehicle) {
		// A null or different previous VIN counts as a change, and the new VIN is stored before
		// listeners hear of it.
		final String oldVin = getDataManager2().getSelectedVin();
		getDataManager2().createOrUpdateSelectedVin(vehicle.getVin());
		applySelectedVehicle(vehicle, oldVin == null || !oldVin.equals(vehicle.getVin()), oldVin);
	}

	@Override
	public void removeListener(final VehicleServiceListener listener) {
		// Repeats until listContains no longer finds the listener, so duplicates are removed too.
		while (listContains(listeners, listener)) {
			listeners.remove(listener);
		}
	}

	@Override
	public void addListener(final VehicleServiceListener listener) {
		if (!listContains(listeners, listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void reset() {
		listeners.clear();
		cancelAll();
	}

	@Override
	protected void onConnectionStateChanged(boolean isAlive) {
		if (!isAlive) {
			notifyOffline();
		}
	}

	private void notifyOffline() {
		this.handleError(new CommunicationError("offline", "unknown"));
	}

	@Override
	public void onRequestException(final String method, final Exception e) {
		// Every request failure maps to one "get"/"unknown" error, whatever the method or
		// exception.
		this.handleError(new CommunicationError("get", "unknown"));
	}

	@Override
	protected void handleError(final CommunicationError error) {
		for (VehicleServiceListener vehicleServiceListener : listeners) {
			CommunicationUtils2.postError(getHandler2(), vehicleServiceListener, error);
		}
	}

	void notifyVehiclesReceived(final VehicleList vehicleList, final boolean localCopy) {
		if (listeners != null) {
			getHandler2().post(new VehiclesReceivedNotifier(this, vehicleList, localCopy));
		}
	}

	void applySelectedVehicle(final Vehicle vehicle, final boolean vehicleChanged, final String oldVin) {
		if (vehicleChanged) {
			CommunicationFactory2.getPushNotificationCommunication(getContext2()).unregisterPushToken(oldVin, false);
			// Only on a real change: the push token for the old VIN is unregistered and the remote
			// state manager is reset.
			CommunicationFactory2.getRemoteCommunication(getContext2(), (RemoteServiceListener) null).getStateManager().reset();
		}
		if (listeners != null) {
			getHandler2().post(new SelectedVehicleNotifier(this, vehicle, vehicleChanged));
		}
	}

	@Override
	public void reset2() {
		// Republishes the stored selection on its own thread with vehicleChanged false, so no
		// token unregistering or state reset happens.
		runThread(new Thread(new SelectedVehicleLoader(this), "Insert vehicle Thread"));
	}

	@Override
	public void setVehicleFilter(VehicleFilter filter) {
		vehicleFilter = filter;
	}

}
