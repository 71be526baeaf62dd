/*
 * Delivers one status value to every listener of a TimersHttpCommunication while holding that
 * owner's listener list as a lock. TimersHttpCommunication.updateStatus posts it to its handler,
 * so the callbacks run from that handler.
 */
package de.torvatec.android.remote.communication.timers;

import de.torvatec.android.remote.communication.state.ServiceStatus;

import java.util.Iterator;

class StatusNotifier implements Runnable {

    final TimersHttpCommunication owner;
    final ServiceStatus status;

    StatusNotifier(TimersHttpCommunication owner, ServiceStatus status) {
        this.owner = owner;
        this.status = status;
    }

    public void run() {
        synchronized (owner.listeners) {
            for (Iterator<TimersStatusListener> it = owner.listeners.iterator(); it.hasNext(); ) {
                TimersStatusListener listener = it.next();
                listener.onStatusChanged(status);
            }
        }
    }
}
