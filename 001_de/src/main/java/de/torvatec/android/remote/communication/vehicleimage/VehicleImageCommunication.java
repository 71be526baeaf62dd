/*
 * Contract for vehicle image communication. The refresh default calls reset, which implementations
 * must supply. The download and listener members default to doing nothing, so implementations
 * override only what they use.
 */
package de.torvatec.android.remote.communication.vehicleimage;

public interface VehicleImageCommunication {


    public enum VehicleImageView {
        FRONTSIDE, FRONT, REARSIDE, REAR, SIDE, DASHBOARD, DRIVERDOOR, REARBIRDSEYE
    }
    ;

    default void refresh() { reset(); }

    void reset();

    // the members the wear app's implementations (VehicleImageHttpCommunication, VehicleImageMockCommunication) offer
    default void downloadVehicleImage(String vin, VehicleImageView view, int width, int height) { }
    default void registerListener(VehicleImageCommunicationListener listener) { }
    default void unregisterListener(VehicleImageCommunicationListener listener) { }

}
