/*
 * Hands out one shared instance that collects listeners from getInstance, skipping null and
 * duplicates, until reset empties the list.
 */
package de.torvatec.android.remote.communication.vehicledata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VehicleDataSyncHttp implements VehicleDataSync {

	private static VehicleDataSyncHttp instance;

	final List<VehicleDataSyncListener> listeners = new ArrayList<VehicleDataSyncListener>();

	public static synchronized VehicleDataSyncHttp getInstance(final Context context, final VehicleDataSyncListener listener) {
		if (instance == null) {
			instance = new VehicleDataSyncHttp();
		}
		if (listener != null && !instance.listeners.contains(listener)) {
			instance.listeners.add(listener);
		}
		return instance;
	}

	@Override
	public void reset() {
		// Only the listeners are dropped; the shared instance stays, and later getInstance calls
		// register listeners again.
		listeners.clear();
	}
}
