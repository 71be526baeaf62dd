// Replacement for Mechanoid's OperationContext (not served; left as `ops.e`): what a running operation sees:
// b() abort reason, c() aborted, d() application context, e() the request intent.
package com.robotoworks.mechanoid.ops;

import android.content.Context;
import android.content.Intent;

public class e {

    private final Context context;
    private final Intent intent;
    private final int requestId;

    e(Context context, Intent intent, int requestId) {
        this.context = context;
        this.intent = intent;
        this.requestId = requestId;
    }

    public int b() {
        return o.get().abortReason(requestId);
    }

    public boolean c() {
        return o.get().isAborted(requestId);
    }

    public Context d() {
        return context;
    }

    public Intent e() {
        return intent;
    }
}
