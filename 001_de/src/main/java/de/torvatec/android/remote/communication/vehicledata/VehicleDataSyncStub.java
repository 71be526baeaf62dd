/*
 * Hands out one shared instance that keeps the listeners passed to getInstance, ignoring null and
 * ones already present, until reset clears them.
 */
package de.torvatec.android.remote.communication.vehicledata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VehicleDataSyncStub implements VehicleDataSync {

	private static VehicleDataSyncStub instance;

	final List<VehicleDataSyncListener> listeners = new ArrayList<VehicleDataSyncListener>();

	public static synchronized VehicleDataSyncStub getInstance(final Context context, final VehicleDataSyncListener listener) {
		if (instance == null) {
			instance = new VehicleDataSyncStub();
		}
		if (listener != null && !instance.listeners.contains(listener)) {
			instance.listeners.add(listener);
		}
		return instance;
	}

	@Override
	public void reset() {
		// Clears only the listener list; the instance itself survives, so the next getInstance
		// call registers into the same object.
		listeners.clear();
	}
}
