/*
 * Singleton ChargingProfileService backed by HTTPS. fetchChargingProfile starts a
 * ChargingProfileFetchTask as a request thread, and updateChargingProfile cancels pending work and
 * launches a ChargingProfileUploadTask. Both tasks call back into package-visible members:
 * fetching, listeners, gson, notifyListeners and isFailedResponse. Results reach listeners through
 * ListenerNotifyTask posted to the handler, and errors through CommunicationUtils2.
 */
package de.torvatec.android.remote.communication.charging;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;

import java.util.ArrayList;
import java.util.List;

public class NetworkChargingProfileService extends SslBaseHttpCommunication implements ChargingProfileService {

    private static NetworkChargingProfileService instance;

    /**
     * Set and cleared by ChargingProfileFetchTask; a disconnect reports an offline error only
     * while it is true.
     */
    boolean fetching = false;

    /**
     * Read under lock by ListenerNotifyTask; ChargingProfileManager's forwarder is normally one
     * entry.
     */
    List<ChargingProfileListener> listeners = new ArrayList<>();

    /**
     * Shared by fetch tasks to parse the response body.
     */
    Gson gson = new Gson();

    /**
     * Lazily creates the single instance; a non-null listener is added on every call, and
     * duplicates are ignored.
     */
    public static NetworkChargingProfileService getInstance(Context ctx, ChargingProfileListener veGetListener) {
        if (instance == null) {
            instance = new NetworkChargingProfileService(ctx);
        }
        if (veGetListener != null) {
            instance.addListener(veGetListener);
        }
        return instance;
    }

    private NetworkChargingProfileService(Context ctx) {
        super(ctx);
    }

    @Override
    public void fetchChargingProfile(boolean forceFetch) {
        final StateManager stateManager = StateManager.getInstance(this.getContext());
        // Each fetch gets a fresh StateManager lookup and its own task.
        Thread t = new Thread(new ChargingProfileFetchTask(this, stateManager, forceFetch), "Request ChargingProfile thread");
        this.startRequestThread(t);
    }

    @Override
    public void refresh() {
        this.fetchChargingProfile(false);
    }

    @Override
    public void updateChargingProfile(ChargingProfile profile) {
        L.debug("Weekly planner", "sending charging profile");
        // Pending requests are cancelled before the upload thread starts.
        this.cancelAll();
        Thread t = new Thread(new ChargingProfileUploadTask(this, profile), "Update ChargingProfile thread");
        this.launchThread(t);
    }

    @Override
    public void reset() {
        // Clears the flag so a later disconnect does not report offline for a cancelled fetch.
        this.fetching = false;
        // This also removes ChargingProfileManager's forwarder, which the manager adds back after
        // calling reset.
        this.listeners.clear();
        this.cancelAll();
    }

    @Override
    public void addListener(ChargingProfileListener listener) {
        if (!listContains(listeners, listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ChargingProfileListener listener) {
        // Loops until listContains finds no match, so duplicate entries are all removed.
        while (listContains(listeners, listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    protected void onConnectionStateChanged(boolean connected) {
        // An offline error is raised only for a fetch in progress; a disconnect during an upload
        // is not reported here.
        if (!connected && this.fetching) {
            notifyOffline();
        }
    }

    void notifyListeners(ChargingProfile profile, boolean cached) {
        // A null profile is not posted, so listeners never get null through this path.
        if ((profile != null) && (listeners != null)) {
            this.getHandler().post(new ListenerNotifyTask(this, profile, cached));
        }
    }

    private void notifyOffline() {
        handleError(new CommunicationError("offline", "unknown"));
    }

    boolean isFailedResponse(SslBaseHttpCommunication.RemoteHttpResponse response) {
        // Failure is a null response, a code of 400, or code 0 with null data. For example, 200
        // with a body passes, 0 with data passes, and 404 also counts as success here.
        return ((response == null) || (response.getCode() == 400) || ((response.getData() == null) && (response.getCode() == 0)));
    }

    @Override
    public void onRequestException(final String tag, final Exception e) {
    }

    @Override
    protected void handleError(final CommunicationError error) {
        // Posts the error to each listener through the handler; the list is not locked here.
        for (ChargingProfileListener l : this.listeners) {
            CommunicationUtils2.postError(this.getHandler(), l, error);
        }
    }

}
