// Replacement for Mechanoid's Ops (not served; the product's build also left it as `ops.s`): starts operations
// by intent, aborts them, and binds the listeners that their results reach on the main thread.
package com.robotoworks.mechanoid.ops;

import android.content.Intent;

public final class Ops {

    private Ops() {
    }

    /** Queues the operation the intent names on its service; returns the request id (of a pending twin, if any). */
    public static int execute(Intent intent) {
        return o.get().execute(intent);
    }

    public static int a(Intent intent) {
        return execute(intent);
    }

    public static void bindListener(OperationServiceListener listener) {
        o.get().bind(listener, true);
    }

    public static void a(OperationServiceListener listener) {
        bindListener(listener);
    }

    public static void unbindListener(OperationServiceListener listener) {
        o.get().bind(listener, false);
    }

    public static void b(OperationServiceListener listener) {
        unbindListener(listener);
    }

    /** Aborts a pending request: a queued one is not run, a running one sees it in its context. */
    public static void a(int requestId, int reason) {
        o.get().abort(requestId, reason);
    }
}
