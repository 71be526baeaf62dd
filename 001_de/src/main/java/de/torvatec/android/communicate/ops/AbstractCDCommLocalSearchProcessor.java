/*
 * Abstract processor whose createOperation resolves an operation name through the registry of
 * CDCommLocalSearchService.CONFIG.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommLocalSearchProcessor extends com.robotoworks.mechanoid.ops.k {
  @Override
  protected com.robotoworks.mechanoid.ops.b createOperation(java.lang.String op) {
    // Returns a() of the entry for op; if the registry yields null for that name, this chained
    // call throws NullPointerException.
    return de.torvatec.android.communicate.ops.CDCommLocalSearchService.CONFIG.getOperationConfigurationRegistry().getOperationConfiguration(op).a();
  }

  public AbstractCDCommLocalSearchProcessor(com.robotoworks.mechanoid.ops.OperationService service,boolean enabled) {
    super(service, enabled);
  }
}
