package de.torvatec.android.remote.communication.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Stops the running requests when the connection is lost and tells the communication about the new state.
 */
class ConnectivityReceiver extends BroadcastReceiver {

	final BaseCommunication2 communication;

	ConnectivityReceiver(final BaseCommunication2 communication) {

		super();
		this.communication = communication;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		// A missing extra counts as connected, because the default false means connectivity is
		// present.
		boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		if (!connected) {
			// Running requests are cancelled before the communication is told about the lost
			// connection.
			this.communication.cancelAll();
		}
		this.communication.onConnectionStateChanged(connected);
	}
}
