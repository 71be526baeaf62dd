package de.torvatec.android.remote.communication.vehiclestatus2;

public interface VehicleStatusRequester {

    public void requestStatus(boolean forcePoll);

    public void refresh();

    public void addListener(VehicleStatusListener2 vehicleStatusListener2);

    public void removeListener(VehicleStatusListener2 vehicleStatusListener2);

    public void reset2();
    
}
