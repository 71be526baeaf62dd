package de.torvatec.android.remote.communication.vehicleimage;

public interface VehicleImageCommunication {


    public enum VehicleImageView {
        FRONTSIDE, FRONT, REARSIDE, REAR, SIDE, DASHBOARD, DRIVERDOOR, REARBIRDSEYE
    }
    ;

    void refresh();

    void reset();

}
