// Replacement for Mechanoid's OperationConfiguration (not served; left as `ops.c`): a() makes the operation;
// a(bridge, intent) returns the pending request that a new one would repeat, or null.
package com.robotoworks.mechanoid.ops;

import android.content.Intent;

public abstract class c {

    public abstract b a();

    public Intent a(o bridge, Intent intent) {
        return null;
    }
}
