/*
 * Acts as a Samsung Accessory provider agent that accepts socket connections from watch peers,
 * keeps them in a static map keyed by a generated id, and reports connects, disconnects and
 * received bytes to the GearTransport singleton. Outgoing data arrives through
 * GearProviderInterface.sendMessage and is written to every open connection on channel 120. While
 * at least one connection exists, a repeating alarm sends a broadcast that the service's own
 * receiver turns into an UPDATE broadcast. onCreate builds that alarm's pending intent and
 * registers the receiver, so it must run before any timer update; onDestroy clears the connections
 * and cancels the alarm.
 */
package com.torvatec.wearable.transport.gear;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import de.torvatec.android.common.util.L;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GearProviderService extends SAAgent implements GearTransport.GearProviderInterface {

	private static final String UPDATE_STATUS_ACTION = "com.torvatec.wearable.transport.gear.GearProviderService.UPDATE_STATUS";
	private static final int UPDATE_STATUS_REQUEST_CODE = 6351;
	/**
	 * Repeat interval in milliseconds (20 s) for the status alarm, which is scheduled only while
	 * the connection map is non-empty.
	 */
	private static final int STATUS_UPDATE_INTERVAL_WITH_CONNECTED_GEAR = 20000;

	/**
	 * Passed to SAAgent so the accessory framework builds sockets as Connection instances;
	 * onServiceConnectionResponse relies on this when it casts the socket.
	 */
	private static final Class<? extends SASocket> connectionClazz = Connection.class;
	

	/**
	 * the channel ID used for outgoing messages
	 */
	private static final int CHANNEL_ID = 120;

	private PendingIntent updateStatusPendingIntent;

	private final UpdateStatusReceiver updateStatusReceiver = new UpdateStatusReceiver();
	
	/**
	 * Static and concurrent because entries are added in onServiceConnectionResponse, removed in
	 * onServiceConnectionLost and read from sender threads at the same time.
	 */
	static final Map<Integer, Connection> connections = new ConcurrentHashMap<Integer, Connection>();
	

	public GearProviderService() {
		super(GearProviderService.class.getName(), connectionClazz);

	}

	public class Connection extends SASocket {
		/**
		 * Assigned once the connection is accepted; it is the map key and the suffix of the
		 * "gear." peer id reported on disconnect.
		 */
		int mConnectionId;

		public Connection() {
			super(Connection.class.getName());
		}

		@Override
		public void onError(int channelId, String errorString, int error) {
			L.e("GEAR " + getConnectionInfoText(this) + " channelId=" + channelId + ", errorString=" + errorString + ", error=" + error);
		}

		@Override
		public void onReceive(int channelId, byte[] data) {
			L.b("GEAR onReceive " + getConnectionInfoText(Connection.this));

			if (GearTransport.getInstance() != null) {
				GearTransport.getInstance().notifyOnMessageReceived("gear." + channelId, data);
			} else {
				L.e("GearTransport.getInstance() == null " + getConnectionInfoText(Connection.this));
			}
		}

		@Override
		public void onServiceConnectionLost(int reason) {
			L.e("GEAR " + getConnectionInfoText(this) + " onServiceConnectionLost: " + reason);
			// Removing the entry first lets updateStatusUpdateTimer see the smaller size, so the
			// alarm stops when the last connection drops.
			connections.remove(mConnectionId);

			updateStatusUpdateTimer();

			if (GearTransport.getInstance() != null) {
				GearTransport.getInstance().notifyOnPeerDisconnected("gear." + mConnectionId);
			}
		}
	}

	@Override
	public void onDestroy() {
		if (GearTransport.getInstance() != null)
			GearTransport.getInstance().setGearProviderInterface(null);
		
		// Clearing before the timer update makes it cancel the alarm without re-arming it.
		connections.clear();
		updateStatusUpdateTimer();

		unregisterReceiver(updateStatusReceiver);

		L.b("GEAR destroy");
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		{
			final Intent statusUpdateIntent = new Intent(UPDATE_STATUS_ACTION);
			// The same action and request code yield the same pending intent each time, so cancel
			// in updateStatusUpdateTimer matches the alarm set earlier.
			updateStatusPendingIntent = PendingIntent.getBroadcast(this, UPDATE_STATUS_REQUEST_CODE, statusUpdateIntent, 0);
		}

		{
			final IntentFilter intentFilter = new IntentFilter(UPDATE_STATUS_ACTION);
			registerReceiver(updateStatusReceiver, intentFilter);

		}

		if (GearTransport.getInstance() != null)
			GearTransport.getInstance().setGearProviderInterface(this);

		L.b("GEAR create");
	}

	@Override
	protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {

		// Registering again here covers a transport instance created after this service's
		// onCreate.
		if (GearTransport.getInstance() != null)
			GearTransport.getInstance().setGearProviderInterface(this);

		// 0: connection established, 1029: connection already exists
		if (result == 0 || result == 1029) {
			L.b("GEAR result=" + result + ", socket=" + getConnectionInfoText(peerAgent));
			if (socket != null) {
				Connection connection = (Connection) socket;

				// Keeps the low 28 bits of the clock so the id is never negative; e.g. millis
				// 0x18F3A2B4C5D gives 0xA2B4C5D, reported as peer "gear.170609757".
				connection.mConnectionId = (int) (System.currentTimeMillis() & 0xFFFFFFF);
				connections.put(connection.mConnectionId, connection);

				updateStatusUpdateTimer();

				if (GearTransport.getInstance() != null) {
					GearTransport.getInstance().notifyOnPeerConnected("gear." + connection.mConnectionId, getConnectionInfoText(connection));
				}
			}
		} else {
			L.e("GEAR result=" + result + ", socket=" + getConnectionInfoText((Connection) socket));
		}
	}

	private class UpdateStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			updateStatus();
		}
	}

	private void updateStatus() {
		L.b("GEAR broadcast updateStatus");
		sendBroadcast(new Intent("de.torvatec.android.mcv.wearable.handlers.IRemoteHandler.UPDATE"));
	}

	/**
	 * Called after every change to the connection map: cancels any pending alarm, then re-arms it
	 * only while a connection exists.
	 */
	private void updateStatusUpdateTimer() {
		L.b("GEAR updateStatusUpdateTimer");
		final AlarmManager alarmManager = ((AlarmManager) getSystemService(ALARM_SERVICE));

		alarmManager.cancel(updateStatusPendingIntent);

		// A trigger time of 1000 ms after boot is already past, so the first broadcast fires at
		// once and then roughly every 20 s; the inexact variant lets the system batch it.
		if (connections.size() > 0)
			alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, STATUS_UPDATE_INTERVAL_WITH_CONNECTED_GEAR, updateStatusPendingIntent);
	}

	@Override
	protected void onFindPeerAgentResponse(SAPeerAgent peerAgent, int result) {
		// A found peer is asked for a connection; the outcome arrives later in
		// onServiceConnectionResponse.
		L.b("GEAR agent=" + getConnectionInfoText(peerAgent));

		if (peerAgent != null)
			requestServiceConnection(peerAgent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder(this);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void sendMessage(final byte[] data) {
		// Runs on a new thread per call so the caller is not blocked by socket writes; the
		// concurrent map allows iterating while connections come and go, and a failed send is
		// logged before moving on to the next connection.
		final Thread thread = new Thread() {
			public void run() {
				final String msgString = new String(data);
				for (Connection connection : connections.values()) {
					try {
						L.b("GEAR:" + getConnectionInfoText(connection) + " [" + connection.mConnectionId + "] " + msgString);
						connection.send(CHANNEL_ID, data);
					} catch (IOException e) {
						L.e("GEAR:" + e.getMessage());
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Returns the peer accessory's vendor id and product id separated by a space, or an empty
	 * string when the connection or its peer is null.
	 */
	private String getConnectionInfoText(final Connection connection) {
		return connection != null ? getConnectionInfoText(connection.getConnectedPeerAgent()) : "";
	}
	
	private String getConnectionInfoText(final SAPeerAgent peerAgent) {
		if (peerAgent == null)
			return "";
		return peerAgent.getAccessory().getVendorId() + " " + peerAgent.getAccessory().getProductId();
	}

	/**
	 * Hands a client bound in the same process the service instance itself.
	 */
	public static class LocalBinder extends Binder {

		private final GearProviderService service;

		public LocalBinder(GearProviderService service) {
			this.service = service;
		}

		public GearProviderService getService() {
			return service;
		}

	}
}
