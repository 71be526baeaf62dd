/*
 * Runnable posted to the listener's Handler that delivers one change event to every
 * OpsQueueChangeListener registered on a SurveillanceOpsServiceListener. It passes the request id,
 * the new state, and the size of the SparseArray from o.c() read at delivery time.
 */
package de.torvatec.android.communicate;

import com.robotoworks.mechanoid.ops.o;

import java.util.ArrayList;
import java.util.List;

class OpsQueueNotifier implements Runnable
{

    OpsQueueNotifier(final SurveillanceOpsServiceListener listener, final int requestId, final SurveillanceOpsServiceListener.OpsState opsState)
    {
        this.listener = listener;
        this.requestId = requestId;
        this.opsState = opsState;
    }

    final SurveillanceOpsServiceListener listener;
    final int requestId;
    final SurveillanceOpsServiceListener.OpsState opsState;

    @Override
    public void run()
    {
        // Avoid concurrency exception
        synchronized (listener.listeners)
        {
            // Iterating a copy lets a callback register further listeners without a
            // ConcurrentModificationException. The lock still keeps other threads from registering
            // during delivery.
            final List<SurveillanceOpsServiceListener.OpsQueueChangeListener> tmplisteners
                    = new ArrayList<SurveillanceOpsServiceListener.OpsQueueChangeListener>(listener.listeners);
            for ( SurveillanceOpsServiceListener.OpsQueueChangeListener listener : tmplisteners)
            {
                listener.onOpsQueueChanged(requestId, opsState,
                        o.c().size());
            }
        }
    }
}
