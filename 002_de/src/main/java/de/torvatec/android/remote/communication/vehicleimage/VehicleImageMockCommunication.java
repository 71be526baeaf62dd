/*
 * Stands in for the image download. After a fixed three-second delay on a worker thread, it stores
 * a bundled mock bitmap for the VIN, untrimmed, through the data manager. Listeners get the same
 * handler-posted started, no-internet and finished notifications as the HTTP version. Here,
 * though, finished is sent after every attempt, whether it failed or not. The requested view and
 * size do not affect what is stored.
 */
package de.torvatec.android.remote.communication.vehicleimage;

import android.content.Context;
import android.graphics.Bitmap;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.ServiceStatusData;

import java.util.ArrayList;
import java.util.List;

public class VehicleImageMockCommunication extends SslBaseHttpCommunication implements
        VehicleImageCommunication {

    private static final String TAG = "VehicleImageMockCommunication";

    /**
     * Shared instance, created by the first getInstance call.
     */
    private static VehicleImageMockCommunication instance;

    protected VehicleImageMockCommunication(Context context) {
        super(context);
    }

    /**
     * Guarded by its own monitor in registration, removal, reset and every notification.
     */
    private final List<VehicleImageCommunicationListener> listeners =
            new ArrayList<VehicleImageCommunicationListener>();;

    /**
     * Lazily creates the shared instance with the first caller's context and registers a non-null
     * listener if it is not already present.
     */
    public static VehicleImageCommunication getInstance(Context context,
            VehicleImageCommunicationListener listener) {
        if (instance == null) {
            instance = new VehicleImageMockCommunication(context);
        }

        if (listener != null) {
            instance.registerListener(listener);
        }

        return instance;
    }

    @Override
    public void downloadVehicleImage(final String vin, final VehicleImageView view,
            final int imageWidth, final int imageHeight) {
        Thread getImageThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Posted before the delay, so listeners see started about three seconds before
                    // the image is stored.
                    notifyStarted();
                    L.i(TAG, " executing remote service " + ServiceStatusData.ServiceType.GET_VEHICLE_IMAGE);
                    // An interrupt during this sleep throws InterruptedException, which the catch
                    // reports as no internet connection.
                    Thread.sleep(3000);
                    // A failure here is reported as no internet connection, and finished still
                    // follows.
                    saveImage(vin);
                } catch (Exception e) {
                    L.e(e);
                    notifyNoInternetConnection();
                }
                // Sits outside the try, so a failed attempt posts no-internet and then finished,
                // in that order.
                notifyFinished();
            }
        });
        startGetThreadAndRegisterNetworkStatusReceiver(getImageThread);
    }

    private RemoteHttpResponse makeGetImageCall(String vin, VehicleImageView view, int imageWidth, int imageHeight) {
        String environmentPath = getBuildEnvironment().getBaseResourcePathUser();
        RemoteHttpResponse response = callWebApiForBytes(HttpVerb.GET,
                environmentPath + "vehicles/" + vin + "/image?width=" + String.valueOf(imageWidth) + "&height=" + String.valueOf(imageHeight) + "&view=" + view.name(), null,
                true);
        return response;        
    }    

    private void saveImage(String vin) {
        // Only the VIN selects the bitmap; view and size are not passed on.
        Bitmap image = MockDataLoader.getMockVehicleImage(getContext(),vin);
        getDataManager().saveVehicleImage(image, vin);
    }

    /**
     * Network changes are ignored, so going offline triggers no callback.
     */
    @Override
    protected void onNetworkStatusChanged(boolean online) {
    }

    /**
     * Errors reported through the base class are dropped.
     */
    @Override
    protected void postError(CommunicationError error) {
    }

    @Override
    public void registerListener(VehicleImageCommunicationListener listener) {
        synchronized (listeners) {
            // Checked under the lock, so a listener already found by isListenerAlreadyRegistered
            // is not added twice.
            if (!isListenerAlreadyRegistered(listeners, listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterListener(VehicleImageCommunicationListener listener) {
        synchronized (listeners) {
            // Removes one occurrence, which is enough because registration skips listeners already
            // found.
            listeners.remove(listener);
        }

    }

    private void notifyStarted() {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    // we need to create a copy to avoid a
                    // concurrent modification
                    // which appears when we use a standard iterator
                    List<VehicleImageCommunicationListener> copy = new ArrayList<VehicleImageCommunicationListener>(
                            listeners);
                    for (VehicleImageCommunicationListener listener : copy) {
                        // Null entries are skipped rather than failing the round.
                        if (listener != null) {
                            listener.onDownloadStarted();
                        }
                    }
                }
            }
        });

    }

    private void notifyFinished() {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    // we need to create a copy to avoid a
                    // concurrent modification
                    // which appears when we use a standard iterator
                    List<VehicleImageCommunicationListener> copy = new ArrayList<VehicleImageCommunicationListener>(
                            listeners);
                    for (VehicleImageCommunicationListener listener : copy) {
                        if (listener != null) {
                            listener.onDownloadedFinished();
                        }
                    }
                }

            }
        });
    }

    private void notifyNoInternetConnection() {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    // we need to create a copy to avoid a
                    // concurrent modification
                    // which appears when we use a standard iterator
                    List<VehicleImageCommunicationListener> copy = new ArrayList<VehicleImageCommunicationListener>(
                            listeners);
                    for (VehicleImageCommunicationListener listener : copy) {
                        if (listener != null) {
                            listener.onNoInternetConnection();
                        }
                    }
                }

            }
        });

    }

    @Override
    public void reset() {
        // Threads stop before listeners are cleared; the shared instance itself is kept.
        stopCurrentThreads();
        synchronized (listeners) {
            listeners.clear();
        }

    }
}
