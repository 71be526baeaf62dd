/*
 * Singleton facade that the app's screens use for charging profiles. It forwards every request to
 * the NetworkChargingProfileService singleton and registers a ChargingProfileForwarder there, so
 * network results pass through the forwarder before reaching this manager's own listeners. It also
 * keeps the last profile the user sent in currentProfile. While a charging-control service is
 * running, the forwarder posts that profile instead of the server's; otherwise the forwarder
 * clears it.
 */
package de.torvatec.android.remote.communication.charging;

import android.content.Context;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;

import java.util.ArrayList;
import java.util.List;

public class ChargingProfileManager implements ChargingProfileService {

    /**
     * Created lazily by the first getInstance call; later contexts are ignored.
     */
    private static ChargingProfileManager instance;

    private NetworkChargingProfileService service;

    private StateManager stateManager;

    /**
     * Set by updateChargingProfile and cleared by reset or by the forwarder once charging control
     * is no longer active; package-visible so the forwarder can read and clear it.
     */
    ChargingProfile currentProfile;

    /**
     * Stores all callback handlers
     */
    private List<ChargingProfileListener> listeners = new ArrayList<>();

    /**
     * Helper instance that receives updates then forwards them to all registered listeners.
     */
    private ChargingProfileListener forwarder = new ChargingProfileForwarder(this);

    /**
     * Every call may add a listener; repeated calls with the same listener are ignored by
     * addListener.
     */
    public static ChargingProfileManager getInstance(Context ctx, ChargingProfileListener listener) {
        if (instance == null) {
            instance = new ChargingProfileManager(ctx, StateManager.getInstance(ctx));
        }
        if (listener != null) {
            instance.addListener(listener);
        }
        return instance;
    }

    private ChargingProfileManager(Context ctx, StateManager stateManager) {
        // The forwarder is created in a field initializer and therefore exists before this line
        // registers it with the network service.
        this.service = NetworkChargingProfileService.getInstance(ctx, this.forwarder);
        this.stateManager = stateManager;
    }

    @Override
    public void updateChargingProfile(ChargingProfile profile) {
        // Kept before the upload starts so the forwarder can show the pending profile while the
        // remote service runs.
        this.currentProfile = profile;
        this.service.updateChargingProfile(profile);
    }

    @Override
    public void addListener(ChargingProfileListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ChargingProfileListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void refresh() {
        this.service.refresh();
    }

    @Override
    public void fetchChargingProfile(boolean forceFetch) {
        this.service.fetchChargingProfile(forceFetch);
    }

    @Override
    public void reset() {
        this.currentProfile = null;
        this.service.reset();
        // The network service's reset clears all of its listeners, including the forwarder, so it
        // has to be registered again or this manager would stop receiving results.
        this.service.addListener(this.forwarder);
    }

    /**
     * True only when every status level is present, the type is CHARGING_CONTROL and the service
     * is running; any null level yields false.
     */
    final boolean isChargingControlActive() {
        return this.stateManager.getServiceStatus()!=null
                && this.stateManager.getServiceStatus().getServiceStatus() != null
                && this.stateManager.getServiceStatus().getServiceStatus().getServiceType() == ServiceType.CHARGING_CONTROL
                && this.stateManager.isServiceRunning();
    }

    /**
     * Invoke onReceivedChargingProfile on all listeners.
     * @param profile
     * @param cached
     */
    void notifyListeners(ChargingProfile profile, boolean cached) {
        // Runs on whatever thread the forwarder is called on, which for network results is the
        // handler that ListenerNotifyTask is posted to.
        for (ChargingProfileListener l : listeners) {
            l.onReceivedChargingProfile(profile, cached);
        }
    }

    /**
     * Propagate errors
     * @param error
     */
    void notifyError(CommunicationError error) {
        for (ChargingProfileListener l : this.listeners) {
            l.onError(error);
        }
    }
}
