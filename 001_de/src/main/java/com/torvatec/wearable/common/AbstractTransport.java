/*
 * Base for device transports. Subclasses report peer connections, messages and data changes
 * through the protected handle methods, which keep the table of connected peers and forward each
 * event to every registered TransportListener. Incoming bytes are decoded with
 * AbstractMessage.getMessage. They are delivered as a typed message, or as the raw path and data
 * when decoding yields null. Peer events carry a count of nearby peers, computed from the table
 * after it has been updated. getContext returns null until onCreate has run, and sending is left
 * to subclasses.
 */
package com.torvatec.wearable.common;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;

import de.torvatec.android.common.util.L;

import java.io.File;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class AbstractTransport {

	public static final String DEBUG_TIMESTAMP = "timestamp";
	public static final String DEBUG_FILE = "debugFile";
	public static final String DEBUG_FILENAME = "debugFileNAME";
	/**
	 * Maps each peer id to its Node, which may be null. getConnectedPeerIds hands out this same
	 * map, so callers see later changes.
	 */
	private HashMap<String, Node> connectedPeerIds = new HashMap<String, Node>();
	/**
	 * Copy-on-write set: dispatch loops iterate over a snapshot, so listeners may add or remove
	 * themselves while being called. Adding the same listener twice keeps a single entry.
	 */
	private final Set<TransportListener> listeners = new CopyOnWriteArraySet<>();

	protected Context context;

	protected void onCreate(Context context) {
		this.context = context;
	}

	protected void onDestroy() {
	}

	protected Context getContext() {
		return context;
	}

	public HashMap<String, Node> getConnectedPeerIds() {
		return connectedPeerIds;
	}

	protected void handleOnPeerConnected(String connectedPeerId, Node node) {
		// A peer already in the table is ignored, so repeated connect reports notify listeners
		// only once.
		if (!connectedPeerIds.containsKey(connectedPeerId)) {
			L.d("handleOnPeerConnected: " + connectedPeerId + " " + (node != null ? node.getDisplayName() : ""));
			connectedPeerIds.put(connectedPeerId, node);
			// Notified after the put, so the nearby count passed to listeners already includes
			// this peer.
			notifyOnPeerConnected(connectedPeerId, node);
		}
	}

	protected void handleOnPeerDisconnected(String disconnectedPeerId, Node node) {
		// Unknown peers are ignored, so a disconnect is reported only for a peer previously
		// reported as connected.
		if (connectedPeerIds.containsKey(disconnectedPeerId)) {
			L.d("handleOnPeerDisconnected: " + disconnectedPeerId + " " + (node != null ? node.getDisplayName() : ""));
			connectedPeerIds.remove(disconnectedPeerId);
			// Notified after the removal, so the nearby count no longer includes this peer.
			notifyOnPeerDisconnected(disconnectedPeerId);
		}
	}

	protected void handleOnMessageReceived(String remoteNodeId, String path, byte[] data) {
		AbstractMessage message = AbstractMessage.getMessage(path, data);

		if (message != null) {
			// call listener with converted message.
			for (TransportListener listener : listeners) {
				listener.onTransportMessageReceived(this, remoteNodeId, message);
			}
		} else {
			// if no abstract message was recognized call listener with raw data
			for (TransportListener listener : listeners) {
				listener.onTransportMessageReceived(this, remoteNodeId, path, data);
			}
		}
	}

	protected void handleOnDataChanged(DataEventBuffer events, GoogleApiClient gApiClient) {
		for (TransportListener listener : listeners) {
			L.d("onTransportDataChanged listener:" + listener);
			listener.onTransportDataChanged(events, gApiClient);
		}
	}

	private void notifyOnPeerConnected(String connectedPeerId, Node node) {
		for (TransportListener listener : listeners) {
			listener.onTransportPeerConnected(this, connectedPeerId, getNearbyNodes(), node);
		}
	}

	private void notifyOnPeerDisconnected(String disconnectedPeerId) {
		for (TransportListener listener : listeners) {
			listener.onTransportPeerDisconnected(this, disconnectedPeerId, getNearbyNodes());
		}
	}

	private int getNearbyNodes() {
		int nearbyNodes = 0;
		// peers without node information count as nearby
		for (Node nodeConnected : connectedPeerIds.values()) {
			// Example: three peers whose nodes are null, nearby and not nearby give a count of 2.
			if ((nodeConnected == null) || ((nodeConnected != null) && (nodeConnected.isNearby()))) {
				nearbyNodes++;
			}
		}

		return nearbyNodes;
	}

	/**
	 * The number of Clients of the Service.
	 * 
	 * @param numberOfClients
	 */
	public void setNumClients(int numberOfClients) {
	}

	public void addListener(TransportListener listener) {
		listeners.add(listener);
		L.d(listeners.size() + " " + listener);
	}

	public void removeListener(TransportListener listener) {
		listeners.remove(listener);
		L.d(listeners.size() + " " + listener);
	}

	/**
	 * Sends a DataMap object to the wearable device. Does nothing unless overridden by a transport.
	 * 
	 * @param dataMap
	 *            PutDataMapRequest HugeData Object
	 */
	public void sendData(PutDataMapRequest dataMap, SendDataResultCallback mSendDataResultCallback) {
	}

	public abstract void sendMessage(File file);

	public abstract void sendMessage(AbstractMessage msg);

	public abstract void sendMessage(byte[] bytes);

	public interface TransportListener {
		void onTransportPeerConnected(AbstractTransport transport, String connectedPeerId, int numNearbyNodes, Node node);

		void onTransportPeerDisconnected(AbstractTransport transport, String disconnectedPeerId, int numNearbyNodes);

		void onTransportMessageReceived(AbstractTransport transport, String remoteNodeId, String path, byte[] data);

		void onTransportMessageReceived(AbstractTransport transport, String remoteNodeId, AbstractMessage msg);

		void onTransportDataChanged(DataEventBuffer dataEventBuffer, GoogleApiClient gapiClient);
	}

	/**
	 * Callback for the result of sending data.
	 * 
	 */
	public interface SendDataResultCallback {
		public void onResult(Status status);
	}

}
