/*
 * Bridges a local broadcast to the watch. While the handler runs, each broadcast with ACTION_DEBUG
 * sends one GetDebugInfoRequestMessage through the service. Registration starts in start2 and ends
 * in stop, so broadcasts outside that window go unheard. Every message the watch sends to this
 * handler is ignored.
 */
package de.torvatec.android.mcv.wearable.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;

import de.torvatec.android.mcv.wearable.McvWearableService;
import de.torvatec.mcv.wear.common.messages.debuginfo.GetDebugInfoRequestMessage;

/**
 * Asks the watch for its debug information (its database as a file) when the settings screen broadcasts DEBUG.
 */
public class DebugInfoHandler extends BaseHandler {

	public static final String ACTION_DEBUG = "de.torvatec.android.mcv.wearable.handlers.IRemoteHandler.DEBUG";

	/**
	 * Runs for each matching broadcast. The intent's extras are not read, so any ACTION_DEBUG
	 * broadcast triggers a request.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getService().sendMessage(new GetDebugInfoRequestMessage());
		}
	};

	public DebugInfoHandler(final McvWearableService service) {
		super(service);
	}

	@Override
	public void start2() {
		super.start2();
		getService().registerReceiver(receiver, new IntentFilter(ACTION_DEBUG));
	}

	@Override
	public void stop() {
		getService().unregisterReceiver(receiver);
		super.stop();
	}

	@Override
	public void onMessageReceived(final AbstractTransport transport, final String nodeId, final AbstractMessage msg) {
	}
}
