/*
 * Callbacks through which an image download reports that it began, that it finished, or that it
 * failed to connect.
 */
package de.torvatec.android.remote.communication.vehicleimage;

/**
 * Callback for vehicle image communication
 */
public interface VehicleImageCommunicationListener {

    public void onDownloadStarted();

    public void onNoInternetConnection();

    public void onDownloadedFinished();

}
