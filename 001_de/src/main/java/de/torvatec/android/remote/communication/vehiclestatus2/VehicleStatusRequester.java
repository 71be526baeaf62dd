package de.torvatec.android.remote.communication.vehiclestatus2;

public interface VehicleStatusRequester {

    public void requestStatus(boolean forcePoll);

    public void refresh();

    public void addListener(VehicleStatusListener2 vehicleStatusListener2);

    public void removeListener(VehicleStatusListener2 vehicleStatusListener2);

    public void reset2();
    

    // the names the logout and the reload tasks call reset2 and requestStatus by
    default void reset() { reset2(); }
    default void setAlternateEnabled(boolean forcePoll) { requestStatus(forcePoll); }
    // the name the status hero's screens call it by
    default void requestVehicleStatus() { requestStatus(false); }
}
