// Replacement for Mechanoid's OperationServiceConfiguration (not served; left as `ops.q`): a service's
// configuration, held in the service class's static CONFIG field.
package com.robotoworks.mechanoid.ops;

public abstract class q {

    public abstract d getOperationConfigurationRegistry();
}
