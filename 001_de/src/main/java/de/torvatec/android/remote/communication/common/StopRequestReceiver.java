package de.torvatec.android.remote.communication.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver for REMOTE CONTROL SERVICE broadcasts.
 * 
 */
class StopRequestReceiver extends BroadcastReceiver {

	// ---------------------------------------------------------------------------------------------
	// Private / protected members
	// ---------------------------------------------------------------------------------------------

	/** Reference to the {@link BaseCommunication2} object. */
	final BaseCommunication2 communication;

	// ---------------------------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------------------------

	/**
	 * Default constructor.
	 * @param communication {@link BaseCommunication2} object.
	 */
	StopRequestReceiver(final BaseCommunication2 communication) {

		super();
		this.communication = communication;
	}

	// ---------------------------------------------------------------------------------------------
	// Overridden functions
	// ---------------------------------------------------------------------------------------------

	/**
	 * Called on broadcasted messages with the "REMOTE CONTROL SERVICE" action. The method checks the 'StopRequestThread' tag of the intent object
	 * and stops all active requests if indicated.
	 * @param context App context.
	 * @param intent Broadcasted intent.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {

		// Only the value "true", ignoring case, triggers the stop. A missing extra gives null and
		// is ignored.
		String value = intent.getStringExtra("StopRequestThread");
		if ("true".equalsIgnoreCase(value)) {

			// The interrupts run on a worker thread and ServiceStopTask goes to the Handler, so
			// both finish after onReceive returns. Unregistering here means further stop
			// broadcasts are missed until launchThread registers the receiver again.
			this.communication.refresh();
			this.communication.getHandler2().post(new ServiceStopTask(this));
			this.communication.unregisterStopReceiver();
		}
	}
}
