/*
 * Operation for requesting all trip data whose execution sends no request, ignores params and
 * hands OperationResult.b an empty Bundle.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

public class RequestAllTripsDataOperation extends AbstractRequestAllTripsDataOperation {
    
    /**
     * Returns an empty result bundle.
     */
    @Override
    protected OperationResult onExecute(e bc, Extras params) {
        Bundle returnBundle = new Bundle();
        return OperationResult.b(returnBundle);
    }
}
