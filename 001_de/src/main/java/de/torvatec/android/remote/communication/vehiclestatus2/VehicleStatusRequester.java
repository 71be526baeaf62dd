package de.torvatec.android.remote.communication.vehiclestatus2;

/**
 * Request contract shared by the HTTP and mock communications. Every default method forwards to
 * one of the five abstract methods.
 */
public interface VehicleStatusRequester {

    public void requestStatus(boolean forcePoll);

    public void refresh();

    public void addListener(VehicleStatusListener2 vehicleStatusListener2);

    public void removeListener(VehicleStatusListener2 vehicleStatusListener2);

    public void reset2();
    

    // the names the logout and the reload tasks call reset2 and requestStatus by
    default void reset() { reset2(); }
    /**
     * Arguments are passed through unchanged. Only the no-argument requestVehicleStatus always
     * asks without forcing.
     */
    default void setAlternateEnabled(boolean forcePoll) { requestStatus(forcePoll); }
    // the name the status hero's screens call it by
    default void requestVehicleStatus() { requestStatus(false); }

    // the names the car selection calls: a new car drops what runs for the old one and asks for its status
    default void clearCache() { reset2(); }
    default void requestVehicleStatus(boolean forcePoll) { requestStatus(forcePoll); }
    // the names the status hero calls: hear the car's status while shown, ask for it anew
    default void subscribe(VehicleStatusListener2 listener) { addListener(listener); refresh(); }
    default void unsubscribe(VehicleStatusListener2 listener) { removeListener(listener); }
    default void refresh(boolean forcePoll) { requestStatus(forcePoll); }
}
