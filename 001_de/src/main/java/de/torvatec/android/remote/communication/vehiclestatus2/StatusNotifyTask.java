/*
 * Runnable posted by VehicleListCommunication.postStatus that hands one status and its cached flag
 * to each listener. It reads the owner's live list by index while holding that list's lock.
 */
package de.torvatec.android.remote.communication.vehiclestatus2;

import de.torvatec.android.remote.model.dto.VehicleStatus;

class StatusNotifyTask implements Runnable {
    final VehicleStatus status;
    final boolean cached;
    final VehicleListCommunication owner;

    StatusNotifyTask(VehicleListCommunication owner, VehicleStatus vehicleStatus, boolean cached) {
        this.owner = owner;
        this.status = vehicleStatus;
        this.cached = cached;
    }

    @Override
    public void run() {
        synchronized (owner.listeners) {
            // The list size is read again on every pass, not once before the loop.
            for (int i = 0; i < owner.listeners.size(); i++) {
                VehicleStatusListener2 vehicleStatusListener2 = owner.listeners.get(i);
                vehicleStatusListener2.onReceivedVehicleStatus(status, cached);
            }
        }
    }
}
