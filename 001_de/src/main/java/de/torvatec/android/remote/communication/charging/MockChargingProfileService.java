/*
 * Singleton ChargingProfileService that runs in place of the network one. Fetches go through
 * MockChargingProfileFetchTask, and uploads go through MockChargingStartTask, which only simulates
 * the state changes. It keeps its own listener list and a connected flag. Profiles reach listeners
 * through MockListenerNotifyTask posted to the handler, and errors are posted to each listener
 * through CommunicationUtils2.
 */
package de.torvatec.android.remote.communication.charging;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SilentCommunication;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;

import java.util.ArrayList;
import java.util.List;

public class MockChargingProfileService extends SilentCommunication implements ChargingProfileService {

    private static MockChargingProfileService instance;

    /**
     * Read under lock by MockListenerNotifyTask.
     */
    final List<ChargingProfileListener> listeners = new ArrayList<>();

    /**
     * Updated by onConnectionStateChanged; MockChargingStartTask does nothing while it is false.
     */
    boolean connected;

    private MockChargingProfileService(Context ctx) {
        super(ctx);
    }

    /**
     * A non-null listener is added on every call; duplicates are filtered by addListener.
     */
    public static MockChargingProfileService getInstance(Context ctx, ChargingProfileListener veGetListener) {
        if (instance == null) {
            instance = new MockChargingProfileService(ctx);
        }
        if (veGetListener != null) {
            instance.addListener(veGetListener);
        }
        return instance;
    }

    @Override
    public void fetchChargingProfile(boolean forceFetch) {
        final StateManager stateManager = StateManager.getInstance(this.getContext());
        Thread t = new Thread(new MockChargingProfileFetchTask(this, stateManager, forceFetch), "Request ChargingProfile thread");
        this.startRequestThread(t);
    }

    @Override
    public void refresh() {
        // Equivalent to a fetch that is not forced.
        this.fetchChargingProfile(false);
    }

    @Override
    public void updateChargingProfile(ChargingProfile profile) {
        L.debug("Weekly planner", "sending charging profile");
        // Pending requests are cancelled before the simulated upload starts.
        this.cancelAll();
        // The profile argument is not passed to the task, so the mock upload sends no profile
        // data.
        Thread t = new Thread(new MockChargingStartTask(this), "Update ChargingProfile thread");
        this.launchThread(t);
    }

    @Override
    public void reset() {
        // Listeners are cleared before requests are cancelled; unlike the network reset, there is
        // no fetching flag to clear.
        this.listeners.clear();
        this.cancelAll();
    }

    @Override
    public void addListener(ChargingProfileListener listener) {
        if (!listContains(this.listeners, listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ChargingProfileListener listener) {
        // Loops until listContains reports no match, so any duplicate entries are all removed.
        while (listContains(this.listeners, listener)) {
            this.listeners.remove(listener);
        }
    }

    @Override
    protected void onConnectionStateChanged(boolean connected) {
        // Every disconnect raises an offline error to all listeners, not only while a fetch is
        // running.
        if (connected == false) {
            this.notifyOffline();
        }
        this.connected = connected;
    }

    void notifyListeners(ChargingProfile profile, boolean cached) {
        // A null profile is dropped silently and no listener is called.
        if ((profile != null) && (this.listeners != null)) {
            this.getHandler().post(new MockListenerNotifyTask(this, profile, cached));
        }
    }

    private void notifyOffline() {
        this.handleError(new CommunicationError("offline", "unknown"));
    }

    /**
     * Intentionally empty; the tasks do their own logging.
     */
    @Override
    public void onRequestException(final String tag, final Exception e) {
    }

    @Override
    protected void handleError(final CommunicationError error) {
        // Each error is posted through the handler rather than called directly on the calling
        // thread.
        for (ChargingProfileListener l : this.listeners) {
            CommunicationUtils2.postError(this.getHandler(), l, error);
        }
    }

    /**
     * Gson shape for a body with a "chargingProfiles" array; the shown mock tasks do not use it.
     */
    public class ChargingProfilesResponse {
        @SerializedName("chargingProfiles")
        private List<ChargingProfileData> chargingProfiles;

        public List<ChargingProfileData> getChargingProfiles() {
            return this.chargingProfiles;
        }
    }
}
