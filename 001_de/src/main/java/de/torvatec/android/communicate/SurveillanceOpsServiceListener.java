package de.torvatec.android.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.OperationServiceListener;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;

import java.util.ArrayList;
import java.util.List;

public class SurveillanceOpsServiceListener extends OperationServiceListener
{

    public interface OpsQueueChangeListener
    {
        /**
         * Callback when there were some changes in the Operations Queue.
         *
         * @param requestType int The ID of the current request.
         * @param state       OpsState The state.
         * @param queueSize   An indication of the queue size.
         */
        void onOpsQueueChanged(int requestType, OpsState state, int queueSize);
    }

    /**
     * All possible states of Operation.
     */
    public enum OpsState
    {
        START,
        ABORTED,
        COMPLETED,
        DEAD, ERROR,
    }

    private static SurveillanceOpsServiceListener instance;
    private final Handler mOpsHandler;

    private static OpsState lastState = OpsState.DEAD;
    private static int lastRequest = -1;

    /**
     * Constructor.
     */
    protected SurveillanceOpsServiceListener()
    {
        if ( CommunicationUtils2.isMainThread()) {
            mOpsHandler = new Handler();
        }
        else {
            throw new RuntimeException(getClass().getSimpleName() + ": Class was not instanciated by the main thread");
        }
    }

    /**
     * @return Handler
     * <p/>
     * Returns the Handler to be used to notifiy change events
     */
    protected Handler getHandler()
    {
        return mOpsHandler;
    }

    /**
     * Returns the instance and registers a listener for Operation Queue changes.
     *
     * @param listener the registered listener
     * @return the instance ofthe listener
     */
    public static SurveillanceOpsServiceListener getInstance(OpsQueueChangeListener listener)
    {
        if ( instance == null)
        {
            instance = new SurveillanceOpsServiceListener();
        }

        if ( listener != null)
        {
            instance.registerListener( listener);
        }

        return instance;
    }

    /**
     * A list of listeners registered at this service listener
     */
    final List<OpsQueueChangeListener> listeners = new ArrayList<OpsQueueChangeListener>();

    /**
     * Registers a listener.
     *
     * @param listener the registered listener
     */
    public void registerListener( final OpsQueueChangeListener listener)
    {
        synchronized (listeners)
        {
            // Let's be sure not to register this listener again
            if ( !isListenerAlreadyRegistered( listeners, listener))
            {
                listeners.add(listener);
            }
        }
    }

    /**
     * Unregisters a listener.
     *
     * @param listener the registered listener
     */
    public void unregisterListener( final OpsQueueChangeListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    /**
     * Verifies if a listener is already registered.
     *
     * @param listenerList the list with registered listeners
     * @param listener     the listener
     */
    protected boolean isListenerAlreadyRegistered( final List<?> listenerList, final Object listener)
    {
        return listenerList != null && listener != null && listenerList.contains( listener);
    }

    /**
     * Callback when a Operation object has been finished.
     *
     * @param requestID       Mechanoids's internal RequestID
     * @param operationResult Mechanoids's OperationResult
     */
    @Override
    public void onOperationComplete(final int requestID, final OperationResult operationResult)
    {
        if ( operationResult.isOk())
        {
            checkIfOpsChanged( requestID, OpsState.COMPLETED);
        }

        else
        {
            checkIfOpsChanged( requestID, OpsState.ERROR);

        }
    }

    /**
     * Callback when a Operation has been cancelled or encountered an uncaught error.
     *
     * @param requestID      Mechanoids's internal RequestID
     * @param originalIntent - Mechanoids's Intent itself (as sent by the client)
     */
    @Override
    public void onOperationAborted(final int requestID, final Intent originalIntent, final int resultCode, final Bundle data)
    {
        checkIfOpsChanged( requestID, OpsState.ABORTED);
    }

    /**
     * Callback to log meta info when an operation starts.
     *
     * @param requestID      Mechanoids's internal RequestID
     * @param originalIntent Mechanoids's Intent itself (as sent by the client)
     * @param data           Mechanoids's Bundle itself (as sent by the client).
     */
    @Override
    public void onOperationStarting(final int requestID, final Intent originalIntent, final Bundle data)
    {
        checkIfOpsChanged( requestID, OpsState.START);
    }

    /**
     * Compare with present state and if different, fire listeners.
     *
     * @param id      the id
     * @param opState the state
     */
    private void checkIfOpsChanged(int id, OpsState opState)
    {
        if ( (lastState == opState) && (lastRequest == id))
        {
            L.debug(opState.name() + " skip " + id);
        }

        else
        {
            lastState = opState;
            lastRequest = id;

            long start = System.currentTimeMillis();
            notifyOpsChanged( id, opState);
            L.debug(opState.name() + " time:" + (System.currentTimeMillis() - start) + " msec");
        }
    }

    /**
     * @param id      the id
     * @param opState the state
     */
    private void notifyOpsChanged( final int id, final OpsState opState)
    {
        getHandler().post( new OpsQueueNotifier( this, id, opState));
    }

}
