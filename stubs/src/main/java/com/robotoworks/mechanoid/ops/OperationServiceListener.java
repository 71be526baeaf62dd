// Replacement for Mechanoid's OperationServiceListener (not served; the product's build also left it as `ops.r`):
// told on the main thread when an operation starts, completes or is aborted.
package com.robotoworks.mechanoid.ops;

import android.content.Intent;
import android.os.Bundle;

public abstract class OperationServiceListener {

    public void onOperationStarting(int requestId, Intent intent, Bundle data) {
    }

    public void onOperationComplete(int requestId, OperationResult result) {
    }

    public void onOperationAborted(int requestId, Intent intent, int reason, Bundle data) {
    }
}
