package de.torvatec.android.remote.communication.rangespider;

/**
 * Requests run asynchronously; results and errors reach only the listeners registered at delivery
 * time.
 */
public interface RangeSpiderCommunication
{
    public void registerListener(RangeSpiderListener listener);

    public void unregisterListener(RangeSpiderListener listener);

    /**
     * this results in call to listener.onReceivedRangeSpider
     */
    public void requestRangeSpider();

    /**
     * this results in call to listener.onReceivedRangeSpider
     */
    public void requestRangeSpider(boolean smooth);

    /**
     * this results in call to listener.onReceivedRangeSpider
     */
    public void requestRangeSpider(boolean checkSmoothing, boolean forceUpdate);

    /**
     * Drops all listeners and stops running request threads.
     */
    public void reset();
}
