/*
 * Records each Mechanoid operation's lifecycle as a row in the OperationLog table, keyed by
 * request id. onOperationStarting inserts a START row with start time, filtered input extras and
 * operation name. Completion and abort look that row up and set the end time and final state. Rows
 * store OpsState ordinals, so reordering the enum changes the meaning of saved rows;
 * CDCommunication's start-up cleanup queries START and writes DEAD.
 */
package de.torvatec.android.communicate;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.OperationServiceListener;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.OperationLogRecord;

public class PersistOpsServiceListener extends OperationServiceListener
{
    
    /**
     * All possible states of Operation.
     */
    public static enum OpsState
    {
        START,
        ABORTED,
        COMPLETED,
        DEAD, ERROR,
    }
    
    /**
     * @param requestID Mechanoids's internal RequestID
     * @param operationResult Mechanoids's OperationResult
     */
    @Override
    public void onOperationComplete( final int requestID, OperationResult operationResult)
    {
        long start = System.currentTimeMillis();
        Bundle data = operationResult.getData();
        // If no row exists for this request, the completion is only logged and nothing is saved.
        OperationLogRecord record = getCurrentLoginfo(requestID);
        if (record != null) {
            record.setEndTime( System.currentTimeMillis());
            if (data != null) {
                // The Bundle's toString text is stored as the row's output data.
                record.setDataOut(data.toString());
            }
            if (operationResult.isOk()) {
                L.debug(OpsState.COMPLETED.name(), requestID + " " + getOperationName(operationResult.getRequest()) + " " + data);
                record.setState( OpsState.COMPLETED.ordinal());
            }
            else {
                record.setState( OpsState.ERROR.ordinal());
                L.error(OpsState.ERROR.name(), requestID + " "
                        + getOperationName(operationResult.getRequest())
                        + " " + operationResult.getError().getMessage() + " data:" + data);
            }
            record.save();
        }
        L.debug("time:" + (System.currentTimeMillis() - start) + " msec");
        
    }
    
    /**
     * Callback when a operation has been cancelled or encountered an uncaught error.
     * @param requestID Mechanoids's internal RequestID
     * @param originalIntent Mechanoids's Intent itself (as sent by the client)
     */
    
    @Override
    public void onOperationAborted( final int requestID, final Intent originalIntent, final int resultCode, Bundle data)
    {
        long start = System.currentTimeMillis();
        
        L.debug(OpsState.ABORTED.name(), getOperationName( originalIntent) + " " + requestID);

        // When no START row exists, a row is inserted already marked ABORTED and then read back,
        // so end time and save follow the same path as an existing row.
        OperationLogRecord record = getCurrentLoginfo( requestID);

        if( record != null)
        {
            record.setState( OpsState.ABORTED.ordinal());
            record.setEndTime( System.currentTimeMillis());
        }else {
            // no record was logged at start, create one now
            insertLogRecord(requestID, originalIntent, OpsState.ABORTED);
            record = getCurrentLoginfo(requestID);
            record.setState(OpsState.ABORTED.ordinal());
            record.setEndTime(System.currentTimeMillis());
        }

        record.save();
        
        L.debug("time:" + (System.currentTimeMillis() - start) + " msec");
    }
    
    @Override
    public void onOperationStarting(final int id, final Intent callerIntent, Bundle extras)
    {
        long start = System.currentTimeMillis();
        L.info(OpsState.START.name(), id + " " + getOperationName(callerIntent) + " " + extras);
        insertLogRecord(id, callerIntent, OpsState.START);
        L.debug("time:" + (System.currentTimeMillis() - start) + " msec");
    }
    
    private void insertLogRecord(int id, Intent callerIntent, OpsState state) {
        String params = getParamsFromBundle(callerIntent);
        // Insert failures are caught and only logged, so a logging problem does not propagate out
        // of the operation callback.
        try {
            CDCommContract.OperationLog.newBuilder()
                .setState(state.ordinal())
                .setStartTime(System.currentTimeMillis())
                .setRequestID(id)
                .setDataIn(params)
                .setOperationName(getOperationName(callerIntent))
                .insert();
        }
        catch ( Exception e)
        {
            L.error(e.getMessage());
        }
    }
    
    /**
     * Builds "name=value" pairs joined by "; " from extras whose key contains ".extras.". It skips
     * Mechanoid's own op extras, null values and values equal to the string "false", and shortens
     * each key to the text after its last dot. For example, extras.QUERY="Berlin" and
     * extras.LIMIT=5 give "QUERY=Berlin; LIMIT=5", in keySet order.
     */
    private String getParamsFromBundle(Intent callerIntent)
    {
        String out = "";
        Bundle b = callerIntent.getExtras();
        
        if (b != null)
        {
            for (String key : b.keySet())
            {
                if (key.contains(".extras.") && !key.contains("com.robotoworks.mechanoid.op.extras"))
                {
                    if (b.get(key) != null && !b.get(key).equals("false"))
                    {
                        out += "; " + key.substring(key.lastIndexOf(".") + 1) + "=" + (b.get(key));
                        L.verbose("[" + key + "=" + b.get(key) + "]");
                    }
                }
            }
            if (out.length() > 0)
            {
                // Drops the leading "; " added before the first pair.
                out = out.substring(2);
            }
        }
        return out;
    }
    
    private String getOperationName(Intent callerIntent)
    {
        // Returns the action after its last dot, e.g. "…actions.GET_LOCAL_SEARCH" gives
        // "GET_LOCAL_SEARCH". A null action throws a NullPointerException.
        return callerIntent.getAction().substring(callerIntent.getAction().lastIndexOf(".") + 1);
    }
    
    private OperationLogRecord getCurrentLoginfo(int requestID)
    {
        SQuery whereBuilder = SQuery.newQuery().expr("requestID", " = ", requestID);
        // If several rows share the request id, the one that sorts first by startTime is returned.
        OperationLogRecord record = (OperationLogRecord) whereBuilder.selectFirst(CDCommContract.OperationLog.CONTENT_URI,
                "startTime");
        return record;
    }
    
}
