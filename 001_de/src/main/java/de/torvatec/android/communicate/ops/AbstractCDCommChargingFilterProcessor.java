/*
 * Abstract processor whose createOperation resolves an operation name through the registry of
 * CDCommChargingFilterService.CONFIG.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommChargingFilterProcessor extends com.robotoworks.mechanoid.ops.k {
  @Override
  protected com.robotoworks.mechanoid.ops.b createOperation(java.lang.String op) {
    // Returns a() of the entry for op; when the registry returns null for that name, this chained
    // call throws NullPointerException.
    return de.torvatec.android.communicate.ops.CDCommChargingFilterService.CONFIG.getOperationConfigurationRegistry().getOperationConfiguration(op).a();
  }

  public AbstractCDCommChargingFilterProcessor(com.robotoworks.mechanoid.ops.OperationService service,boolean enabled) {
    super(service, enabled);
  }
}
