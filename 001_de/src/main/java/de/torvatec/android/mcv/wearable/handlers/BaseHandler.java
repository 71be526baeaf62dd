/*
 * Base for the watch message handlers. It keeps the owning service and gives empty bodies to every
 * listener callback except the decoded-message onMessageReceived, which each subclass must
 * implement. start2 and stop are empty hooks that the service calls when it registers or
 * unregisters the handler.
 */
package de.torvatec.android.mcv.wearable.handlers;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Node;
import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.torvatec.wearable.common.CommunicationService;

import de.torvatec.android.mcv.wearable.McvWearableService;

/**
 * A handler of the watch's messages, registered with the {@link McvWearableService} while it runs.
 */
public abstract class BaseHandler implements CommunicationService.CommunicationListener {

	private final McvWearableService service;

	public BaseHandler(final McvWearableService service) {
		this.service = service;
	}

	public McvWearableService getService() {
		return service;
	}

	/**
	 * Called by the service after the handler is added as a listener; empty unless a subclass
	 * overrides it.
	 */
	public void start2() {
	}

	/**
	 * Called by the service after the handler is removed as a listener.
	 */
	public void stop() {
	}

	@Override
	public void onPeerConnected(AbstractTransport transport, String peerId, int numNearbyNodes, Node node) {
	}

	@Override
	public void onPeerDisconnected(AbstractTransport transport, String peerId, int numNearbyNodes) {
	}

	/**
	 * The raw path-and-bytes variant is ignored by default; a subclass overrides it only if it
	 * needs undecoded data.
	 */
	@Override
	public void onMessageReceived(AbstractTransport transport, String nodeId, String path, byte[] data) {
	}

	/**
	 * Declared abstract again so that every concrete handler must handle decoded messages.
	 */
	@Override
	public abstract void onMessageReceived(AbstractTransport transport, String nodeId, AbstractMessage msg);

	@Override
	public void onDataChanged(DataEventBuffer dataEvents, GoogleApiClient gapiClient) {
	}
}
