/*
 * Passes failed Mechanoid operation results to the owning McvBaseActivity's onError.
 */
package de.torvatec.android.mcv.presenter;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.OperationServiceListener;

class OperationCallbackListener extends OperationServiceListener {
    final McvBaseActivity activity;

    OperationCallbackListener(McvBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOperationComplete(int requestId, OperationResult result) {
        // A success, or a failure without an error object, is dropped, so onError never receives
        // null.
        if (!result.isOk() && result.getError() != null) {
            activity.onError(result.getError());
        }
    }
}
