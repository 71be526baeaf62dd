/*
 * Callback for range spider results; fromLocal marks the vehicle's stored copy, smoothed repeats
 * the requested smoothing flag.
 */
package de.torvatec.android.remote.communication.rangespider;

import de.torvatec.android.remote.communication.common.CommunicationErrorListener;
import de.torvatec.android.remote.model.dto.RangeSpiderData.RangeSpider;

public interface RangeSpiderListener extends CommunicationErrorListener
{
    void onReceivedRangeSpider(RangeSpider rangespider, boolean fromLocal, boolean smoothed);
}
