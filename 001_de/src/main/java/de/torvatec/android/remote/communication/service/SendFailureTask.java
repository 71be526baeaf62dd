/*
 * Posted by StateRemoteCommunication.postSendFailure. It calls onSendToCarFailed on a copy of the
 * listeners made under their lock, so callbacks that change the list do not affect the loop.
 */
package de.torvatec.android.remote.communication.service;

import java.util.ArrayList;

class SendFailureTask implements Runnable{
	
	final StateRemoteCommunication observer;
	
	SendFailureTask(StateRemoteCommunication observer){
		 this.observer = observer;
	}
		
	@Override
	public void run() {
		synchronized( observer.listeners) {
			ArrayList<RemoteServiceListener> copy = new ArrayList<RemoteServiceListener>(observer.listeners);
			for( RemoteServiceListener l: copy) {
				l.onSendToCarFailed();
			}
		}
	}
	
}
