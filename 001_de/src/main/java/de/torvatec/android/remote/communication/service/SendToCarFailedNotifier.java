package de.torvatec.android.remote.communication.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback runnable for notifying the RemoteService listeners when sending to the car failed.
 */
class SendToCarFailedNotifier implements Runnable {
	final DetailedRemoteCommunication owner;

	SendToCarFailedNotifier(DetailedRemoteCommunication owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (owner.listeners) {
			// The list is copied under the lock, so a listener that adds or removes listeners from
			// its callback does not change the list being iterated.
			List<RemoteServiceListener> listenersCopy = new ArrayList<RemoteServiceListener>(owner.listeners);
			for (RemoteServiceListener remoteServiceListener : listenersCopy) {
				remoteServiceListener.onSendToCarFailed();
			}
		}
	}
}
