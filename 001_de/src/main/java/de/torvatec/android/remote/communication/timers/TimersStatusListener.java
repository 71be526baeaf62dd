/*
 * Callback that StatusNotifier calls once per registered listener for each status change.
 */
package de.torvatec.android.remote.communication.timers;

import de.torvatec.android.remote.communication.state.ServiceStatus;

public interface TimersStatusListener {
    public void onStatusChanged(ServiceStatus status);
}
