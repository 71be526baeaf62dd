package de.torvatec.android.remote.communication.rangespider;

/**
 * Implemented by RangeSpiderCommunication2. The default methods only forward to the abstract ones
 * under other names.
 */
public interface RangeSpiderController {

    void refresh();

    void addListener(RangeSpiderListener2 listener);

    void requestRangeSpider2(boolean smooth);

    void requestRangeSpiderWithFlags(boolean smooth, boolean forceFetch);

    void removeListener(RangeSpiderListener2 listener);

    // the names the logout and the reload tasks call refresh and requestRangeSpider2 by
    default void reset() { refresh(); }
    /**
     * Despite its name this starts a range spider request; nothing is stored.
     */
    default void setAlternateEnabled(boolean smooth) { requestRangeSpider2(smooth); }

    // the name the car selection calls
    default void requestRangeSpider(boolean smooth, boolean forceFetch) { requestRangeSpiderWithFlags(smooth, forceFetch); }
    // the name the mobility hero calls
    default void requestRangeSpider(boolean smooth) { requestRangeSpider2(smooth); }
}
