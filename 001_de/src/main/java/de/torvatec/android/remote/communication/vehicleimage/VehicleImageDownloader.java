/*
 * Keeps one shared vehicle image communication object on the SSL HTTP base, and its only state is
 * a list of listeners. It ignores connection changes and errors, and it does not override the
 * interface's download or registerListener defaults. reset delegates to refresh, which cancels
 * pending work and then clears the listeners. Every access to the list locks on the list itself.
 */
package de.torvatec.android.remote.communication.vehicleimage;

import android.content.Context;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;

import java.util.ArrayList;
import java.util.List;

public class VehicleImageDownloader extends SslBaseHttpCommunication implements VehicleImageCommunication {

    /**
     * The first getInstance call creates this; later calls do not use their context.
     */
    private static VehicleImageDownloader instance;

    private List<VehicleImageListener> listeners = new ArrayList<VehicleImageListener>();

    protected VehicleImageDownloader(Context context) {
        super(context);
    }

    public static VehicleImageCommunication getInstance(Context context, VehicleImageListener listener) {
        if (instance == null) {
            instance = new VehicleImageDownloader(context);
        }
        if (listener != null) {
            instance.addListener(listener);
        }
        return instance;
    }

    public void addListener(VehicleImageListener listener) {
        synchronized (listeners) {
            if (!listContains(listeners, listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    protected void onConnectionStateChanged(boolean connected) {
    }

    @Override
    protected void handleError(CommunicationError error) {

    }

    @Override
    public void refresh() {
        cancelAll();
        synchronized (listeners) {
            listeners.clear();
        }
    }

    @Override
    public void reset() {
        refresh();
    }
}
