package de.torvatec.android.remote.communication.charging;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;

/**
 * This callback handler is used internally to forward updates to all registered listeners.
 */
class ChargingProfileForwarder implements ChargingProfileListener {

    final ChargingProfileManager manager;

    ChargingProfileForwarder(ChargingProfileManager manager) {
        this.manager = manager;
    }

    /**
     * While a charging-control service runs, the profile last passed to updateChargingProfile
     * replaces the received one and is marked cached. Once no such service runs, that temporary
     * profile is cleared and received profiles pass through unchanged.
     */
    @Override
    public void onReceivedChargingProfile(ChargingProfile profile, boolean isCached) {
        if (manager.isChargingControlActive() == true) {
            // Stored profile may be missing, then forward the received profile.
            if (manager.currentProfile == null) {
                manager.notifyListeners(profile, isCached);
                return;
            }
            manager.notifyListeners(manager.currentProfile, true);
        }
        else {
            if (manager.currentProfile != null) {
                // Reset temporary profile.
                manager.currentProfile = null;
            }
            manager.notifyListeners(profile, isCached);
        }
    }

    @Override
    public void onError(CommunicationError error) {
        manager.notifyError(error);
    }

}
