/*
 * Runnable that hands one vehicle status to each listener in the list it was given.
 * VehicleStatusHttpCommunication2.postStatus passes a fresh copy of its listener list, so the set
 * of listeners is fixed when the task is built.
 */
package de.torvatec.android.remote.communication.vehiclestatus2;

import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.List;

class ListenerNotifyTask implements Runnable {
    final List listeners;
    final boolean fromDatabase;
    final VehicleStatus status;
    final VehicleStatusHttpCommunication2 owner;

    ListenerNotifyTask(final VehicleStatusHttpCommunication2 owner, List vehicleStatusListeners, VehicleStatus vehicleStatus, boolean fromDatabase) {
        this.owner = owner;
        listeners = vehicleStatusListeners;
        status = vehicleStatus;
        this.fromDatabase = fromDatabase;
    }

    @Override
    public void run() {
        // Locks the list that was passed in, which is that copy rather than the owner's list.
        synchronized (listeners) {
            for (VehicleStatusListener2 vehicleStatusListener2 : (List<VehicleStatusListener2>) listeners) {
                vehicleStatusListener2.onReceivedVehicleStatus(status, fromDatabase);
            }
        }
    }
}
