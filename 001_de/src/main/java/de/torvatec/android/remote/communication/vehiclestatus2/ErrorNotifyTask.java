/*
 * Runnable that reports one communication error to each listener of a
 * VehicleStatusHttpCommunication2. handleError posts it to the owner's handler, so these callbacks
 * run on that handler's thread.
 */
package de.torvatec.android.remote.communication.vehiclestatus2;

import de.torvatec.android.remote.communication.common.CommunicationError;

class ErrorNotifyTask implements Runnable {
    final CommunicationError error;
    final VehicleStatusHttpCommunication2 owner;

    ErrorNotifyTask(final VehicleStatusHttpCommunication2 owner, CommunicationError communicationError) {
        this.owner = owner;
        this.error = communicationError;
    }

    @Override
    public void run() {
        // Iterates the owner's live listener list, not a copy, while holding that list's monitor.
        synchronized (owner.listeners) {
            for (VehicleStatusListener2 vehicleStatusListener2 : owner.listeners) {
                vehicleStatusListener2.onVehicleStatusError(error);
            }
        }
    }
}
