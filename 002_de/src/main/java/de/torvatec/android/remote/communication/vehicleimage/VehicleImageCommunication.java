package de.torvatec.android.remote.communication.vehicleimage;

public interface VehicleImageCommunication {

    /**
     * In the HTTP implementation, name() is sent verbatim as the view query parameter.
     */
    public static enum VehicleImageView {
        FRONTSIDE,
        FRONT,
        REARSIDE,
        REAR,
        SIDE,
        DASHBOARD,
        DRIVERDOOR,
        REARBIRDSEYE;
    }

    /**
     * Requests the vehicle image with the given vin
     * 
     * @param vin vehicle identification number
     * @param view - vehicle image view
     * @param width target image width
     * @param height target image height
     */
    void downloadVehicleImage(String vin, VehicleImageView view, int width, int height);

    /**
     * Removes the given listener from the list of listeners
     * 
     * @param listener the listener to remove
     */
    void unregisterListener(VehicleImageCommunicationListener listener);

    /**
     * Adds a listener to receive messages.
     * 
     * @param listener - listener which will receive the messages
     */
    void registerListener(VehicleImageCommunicationListener listener);

    /**
     * In the implementations, this stops running download threads and drops all listeners.
     */
    void reset();
}
