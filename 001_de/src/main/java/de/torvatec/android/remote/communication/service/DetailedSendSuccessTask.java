/*
 * Posted to the handler by postSendSuccess. It calls onSendToCarSuccessful on a copy of the
 * listeners taken under their lock, so a listener that changes the list during its callback does
 * not disturb the loop.
 */
package de.torvatec.android.remote.communication.service;

import java.util.ArrayList;

class DetailedSendSuccessTask implements Runnable{
	
	final DetailedRemoteCommunication observer;
	
	DetailedSendSuccessTask(DetailedRemoteCommunication observer){
		 this.observer = observer;
	}
	
	@Override
	public void run() {
		synchronized( observer.listeners) {
			ArrayList<RemoteServiceListener> copy = new ArrayList<RemoteServiceListener>(observer.listeners);
			for( RemoteServiceListener l: copy) {
				l.onSendToCarSuccessful();
			}
		}
	}
}
