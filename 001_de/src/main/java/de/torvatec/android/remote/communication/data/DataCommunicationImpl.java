/*
 * Hands out one shared instance and collects the listeners passed to getInstance, skipping null
 * and ones already registered.
 */
package de.torvatec.android.remote.communication.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DataCommunicationImpl implements DataCommunication {

	private static DataCommunicationImpl instance;

	final List<DataCommunicationListener> listeners = new ArrayList<DataCommunicationListener>();

	/**
	 * Synchronized on the class, so creation and the listener check-then-add cannot interleave
	 * between threads; the context is ignored.
	 */
	public static synchronized DataCommunicationImpl getInstance(final Context context, final DataCommunicationListener listener) {
		if (instance == null) {
			instance = new DataCommunicationImpl();
		}
		if (listener != null && !instance.listeners.contains(listener)) {
			instance.listeners.add(listener);
		}
		return instance;
	}
}
