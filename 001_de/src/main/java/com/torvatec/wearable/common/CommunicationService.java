/*
 * Android service that owns one Wear and one Gear transport and connects them to the application's
 * CommunicationListeners. onCreate builds both transports and subscribes a single internal
 * TransportListener to each. Every transport event is then forwarded to all registered listeners,
 * and each listener call is wrapped so that a failing listener is logged while the rest still run.
 * Outgoing messages, files and data maps go to every transport in turn. Clients start the service,
 * bind to obtain the instance through LocalBinder, and register listeners, whose count is passed
 * on to the transports.
 */
package com.torvatec.wearable.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.torvatec.wearable.transport.gear.GearTransport;
import com.torvatec.wearable.transport.wear.WearTransport;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;

import de.torvatec.android.common.util.L;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The communication local service connecting the transports with the single application.
 */
public class CommunicationService extends Service {
	/**
	 * One shared adapter that only forwards each transport callback to the matching private
	 * handler. The same instance is added in onCreate and removed in onDestroy.
	 */
	private final AbstractTransport.TransportListener transportListener = new AbstractTransport.TransportListener() {
		@Override
		public void onTransportPeerConnected(AbstractTransport transport, String connectedPeerId, int numNearbyNodes, Node node) {
			handleOnPeerConnected(transport, connectedPeerId, numNearbyNodes, node);
		}

		@Override
		public void onTransportPeerDisconnected(AbstractTransport transport, String disconnectedPeerId, int numNearbyNodes) {
			handleOnPeerDisconnected(transport, disconnectedPeerId, numNearbyNodes);
		}

		@Override
		public void onTransportMessageReceived(AbstractTransport transport, String remoteNodeId, String path, byte[] data) {
			handleOnMessageReceived(transport, remoteNodeId, path, data);
		}

		@Override
		public void onTransportMessageReceived(AbstractTransport transport, String remoteNodeId, AbstractMessage msg) {
			handleOnMessageReceived(transport, remoteNodeId, msg);
		}

		@Override
		public void onTransportDataChanged(DataEventBuffer dataEventBuffer, GoogleApiClient gapiClient) {
			handleOnDataChanged(dataEventBuffer, gapiClient);
		}
	};
	/**
	 * HashSet iteration order is unspecified, so sends and peer merges visit the transports in no
	 * fixed order.
	 */
	private final Set<AbstractTransport> transports = new HashSet<AbstractTransport>();
	/**
	 * Copy-on-write, so a listener can unregister itself during dispatch without disturbing the
	 * loop, and a repeated registration is kept once.
	 */
	private final Set<CommunicationListener> listeners = new CopyOnWriteArraySet<CommunicationListener>();

	/**
	 * Starts the communication service
	 */
	public static void startService(Context context) {
		Intent intent = new Intent(context, CommunicationService.class);
		// Starting the service, rather than only binding to it, keeps it alive after all clients
		// unbind. onStartCommand returns START_STICKY, so the system also restarts it after
		// killing it.
		context.startService(intent);
	}

	/**
	 * Binds to the communication service with BIND_AUTO_CREATE, creating the
	 * service if it is not running yet.
	 * 
	 * @param context
	 * @param connection
	 */
	public static void bindService(Context context, ServiceConnection connection) {
		Intent intent = new Intent(context, CommunicationService.class);
		context.bindService(intent, connection, BIND_AUTO_CREATE);
	}

	public static boolean isHostAppInstalled(final Context context) {
		// True if either the Wear check or the Gear check succeeds. Both checks are static and
		// need no running service.
		return WearTransport.isAndroidWearAppInstalled(context) || GearTransport.isGearManagerInstalled(context);
	}

	/**
	 * Listener for events of the communication service.
	 */
	public interface CommunicationListener {

		void onPeerConnected(AbstractTransport transport, String connectedPeerId, int numNearbyNodes, Node node);

		void onPeerDisconnected(AbstractTransport transport, String disconnectedPeerId, int numNearbyNodes);

		void onMessageReceived(AbstractTransport transport, String remoteNodeId, String path, byte[] data);

		void onMessageReceived(AbstractTransport transport, String remoteNodeId, AbstractMessage msg);

		void onDataChanged(DataEventBuffer dataEvents, GoogleApiClient gapiClient);
	}

	/**
	 * Class for client binding.
	 * 
	 */
	public static class LocalBinder extends Binder {
		/**
		 * Works only for clients in the same process, which can cast the binder and call
		 * getService to reach the service object directly.
		 */
		private final CommunicationService service;

		public LocalBinder(CommunicationService service) {
			this.service = service;
		}

		public CommunicationService getService() {
			return service;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		transports.add(new WearTransport());
		transports.add(new GearTransport());
		for (AbstractTransport transport : transports) {
			// The listener is registered before the transport's onCreate, so events a transport
			// raises while starting up are already forwarded.
			transport.addListener(transportListener);
			transport.onCreate(this);
		}
	}

	public Set<AbstractTransport> getTransports() {
		return transports;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but every binder wraps this same service instance.
		return new LocalBinder(this);
	}

	@Override
	public void onDestroy() {
		// Clients are dropped first, so nothing is dispatched to them while the transports shut
		// down. Each transport is unsubscribed before its onDestroy runs.
		listeners.clear();
		for (AbstractTransport transport : transports) {
			transport.removeListener(transportListener);
			transport.onDestroy();
		}
		super.onDestroy();
	}

	public HashMap<String, Node> getConnectedPeers() {
		HashMap<String, Node> peers = new HashMap<String, Node>();
		for (AbstractTransport transport : transports) {
			// putAll overwrites by key, so a peer id known to two transports keeps the Node from
			// whichever transport is visited last.
			peers.putAll(transport.getConnectedPeerIds());
		}
		return peers;
	}

	public HashMap<String, Node> getConnectedNearbyPeers() {
		HashMap<String, Node> peers = new HashMap<String, Node>();
		for (AbstractTransport transport : transports) {
			for (Map.Entry<String, Node> nodeEntry : transport.getConnectedPeerIds().entrySet()) {
				// peers without node information count as nearby
				if (nodeEntry.getValue() == null || nodeEntry.getValue().isNearby()) {
					peers.put(nodeEntry.getKey(), nodeEntry.getValue());
				}
			}
		}
		return peers;
	}

	public void addListener(CommunicationListener listener) {
		listeners.add(listener);
		// Every transport learns the new client count. Adding a listener that is already present
		// leaves the count unchanged.
		for (AbstractTransport transport : transports) {
			transport.setNumClients(listeners.size());
		}
	}

	public void removeListener(CommunicationListener listener) {
		listeners.remove(listener);
		// Removing an unknown listener still reports the unchanged count.
		for (AbstractTransport transport : transports) {
			transport.setNumClients(listeners.size());
		}
	}

	private void handleOnPeerConnected(AbstractTransport transport, String connectedPeerId, int numNearbyNodes, Node node) {
		for (CommunicationListener listener : listeners) {
			try {
				listener.onPeerConnected(transport, connectedPeerId, numNearbyNodes, node);
			} catch (Throwable e) {
				L.e("Error in listener.onTransportPeerConnected", e.getMessage());
			}
		}
	}

	private void handleOnPeerDisconnected(AbstractTransport transport, String disconnectedPeerId, int numNearbyNodes) {
		for (CommunicationListener listener : listeners) {
			try {
				listener.onPeerDisconnected(transport, disconnectedPeerId, numNearbyNodes);
			} catch (Throwable e) {
				L.e("Error in listener.onTransportPeerDisconnected", e.getMessage());
			}
		}
	}

	private void handleOnMessageReceived(AbstractTransport transport, String remoteNodeId, String path, byte[] data) {
		for (CommunicationListener listener : listeners) {
			try {
				listener.onMessageReceived(transport, remoteNodeId, path, data);
			} catch (Exception e) {
				L.e(e);
			}
		}
	}

	private void handleOnMessageReceived(AbstractTransport transport, String remoteNodeId, AbstractMessage msg) {
		// AbstractTransport calls this path only with a decoded, non-null message.
		L.v(msg.getClass().getSimpleName() + " listeners:" + listeners.size());
		for (CommunicationListener listener : listeners) {
			try {
				listener.onMessageReceived(transport, remoteNodeId, msg);
			} catch (Exception e) {
				L.e(e.getMessage() + " " + msg.getClass().getSimpleName());
				L.e(e);
			}
		}
	}

	private void handleOnDataChanged(DataEventBuffer events, GoogleApiClient gApiClient) {
		L.d(events.getCount() + "");
		for (CommunicationListener listener : listeners) {
			try {
				L.d("handleOnDataChanged " + listener);
				listener.onDataChanged(events, gApiClient);
			} catch (Exception e) {
				L.e(e);
			}
		}
	}

	/**
	 * Sends a message through all transports.
	 * 
	 * @param message
	 *            The {@link AbstractMessage} to be sent.
	 */
	public void sendMessage(AbstractMessage message) {
		if (message == null) {
			// The message is rejected before logging or sending, so no transport receives part of
			// a broadcast.
			throw new NullPointerException("message is null");
		}
		L.d("sendMessage: " + message);
		for (AbstractTransport transport : transports) {
			transport.sendMessage(message);
		}
	}

	public void sendMessage(File file) {
		for (AbstractTransport transport : transports) {
			// The file is handed unchanged to every transport, and each transport decides how to
			// send it.
			transport.sendMessage(file);
		}
	}

	/**
	 * Sends a raw ByteArray through all transports.
	 * 
	 * @param buffer
	 *            The bytes to be sent.
	 */
	public void sendMessage(byte[] buffer) {
		if (buffer == null) {
			throw new NullPointerException("data is null");
		}
		L.d("sendMessage: " + buffer.length + " bytes to " + transports.size() + " transports");
		for (AbstractTransport transport : transports) {
			transport.sendMessage(buffer);
		}
	}

	/**
	 * Sends a DataMap object to the wearable device through all transports.
	 * 
	 * @param dataMap
	 *            PutDataMapRequest HugeData Object
	 */
	public void sendData(PutDataMapRequest dataMap) {
		// Delegates with no result callback. The base transport ignores both arguments, so only
		// transports that override sendData act on the request.
		sendData(dataMap, null);
	}

	/**
	 * Sends a DataMap object to the wearable device through all transports.
	 * 
	 * @param dataMap
	 *            PutDataMapRequest HugeData Object
	 */
	public void sendData(PutDataMapRequest dataMap, AbstractTransport.SendDataResultCallback mSendDataResultCallback) {
		if (dataMap == null) {
			throw new NullPointerException("data is null");
		}
		for (AbstractTransport transport : transports) {
			transport.sendData(dataMap, mSendDataResultCallback);
		}
	}
}
