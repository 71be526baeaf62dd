/*
 * Runnable that the mock service posts to its handler to deliver one profile to each of the
 * service's listeners. The cached flag is passed through unchanged.
 */
package de.torvatec.android.remote.communication.charging;

import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;

class MockListenerNotifyTask implements Runnable {

    final MockChargingProfileService service;

    final ChargingProfile profile;

    final boolean cached;

    MockListenerNotifyTask(MockChargingProfileService service, ChargingProfile profile, boolean cached) {
        this.service = service;
        this.profile = profile;
        this.cached = cached;
    }

    @Override
    public void run() {
        // Holds the list's monitor for the whole loop, so any code that synchronizes on the same
        // list waits until all listeners have been called.
        synchronized (this.service.listeners) {
            for (ChargingProfileListener l : this.service.listeners) {
                l.onReceivedChargingProfile(this.profile, this.cached);
            }
        }

    }
}
