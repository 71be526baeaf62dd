package de.torvatec.android.remote.communication.charging;

import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;

/**
 * Shared contract of the network service, the mock service and the manager. The default methods
 * are aliases that delegate directly to the abstract ones.
 */
public interface ChargingProfileService {

    public void addListener(ChargingProfileListener listener);

    public void removeListener(ChargingProfileListener listener);

    public void refresh();

    /**
     * forceFetch requests a server fetch even when the usual update conditions say no.
     */
    void fetchChargingProfile(boolean forceFetch);

    public void updateChargingProfile(ChargingProfile profile);

    /**
     * Cancel all running requests, clear all existing callback handlers and reset state data.
     */
    void reset();

    // the name the reload tasks call fetchChargingProfile by
    default void setAlternateEnabled(boolean forceFetch) { fetchChargingProfile(forceFetch); }
    // the names the weekly planner calls them by
    default void requestChargingProfile() { fetchChargingProfile(false); }
    default void sendChargingProfile(ChargingProfile profile) { updateChargingProfile(profile); }

    // the names the car selection calls
    default void clearCache() { reset(); }
    default void requestChargingProfile(boolean forceFetch) { fetchChargingProfile(forceFetch); }
}
