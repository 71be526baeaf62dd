package de.torvatec.android.remote.communication.timers;

public interface TimersCommunication {

    public enum TimerState {
        ON, OFF,
        SWITCHING_ON, SWITCHING_OFF
    }

    public enum TimerPosition {
        TIMER1, TIMER2
    }

    /**
     * In TimersHttpCommunication this cancels requests and drops all listeners.
     */
    void refresh();

    // the name the logout calls refresh by
    default void reset() { refresh(); }
}
