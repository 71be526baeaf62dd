/*
 * Abstract processor whose createOperation resolves an operation name through the registry of
 * CDCommChargingDynamicService.CONFIG.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommChargingDynamicProcessor extends com.robotoworks.mechanoid.ops.k {
  @Override
  protected com.robotoworks.mechanoid.ops.b createOperation(java.lang.String op) {
    // Returns a() of the entry for op; a null lookup result for an unknown name makes this call
    // throw NullPointerException.
    return de.torvatec.android.communicate.ops.CDCommChargingDynamicService.CONFIG.getOperationConfigurationRegistry().getOperationConfiguration(op).a();
  }

  public AbstractCDCommChargingDynamicProcessor(com.robotoworks.mechanoid.ops.OperationService service,boolean enabled) {
    super(service, enabled);
  }
}
