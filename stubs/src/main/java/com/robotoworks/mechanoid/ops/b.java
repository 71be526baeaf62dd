// Replacement for Mechanoid's Operation (not served; left by the product's build as `ops.b`): one unit of
// background work, run by its service's processor.
package com.robotoworks.mechanoid.ops;

public abstract class b {

    public abstract OperationResult execute(e context);
}
