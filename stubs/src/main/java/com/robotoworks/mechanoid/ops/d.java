// Replacement for Mechanoid's OperationConfigurationRegistry (not served; left as `ops.d`): the operation
// configurations of one service by action.
package com.robotoworks.mechanoid.ops;

public abstract class d {

    public abstract c getOperationConfiguration(String action);
}
