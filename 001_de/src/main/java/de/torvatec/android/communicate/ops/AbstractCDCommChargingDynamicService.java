/*
 * Abstract OperationService that supplies a CDCommChargingDynamicProcessor bound to itself and
 * exposes one static configuration object.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommChargingDynamicService extends com.robotoworks.mechanoid.ops.OperationService {
  /**
   * Static, so a single configuration is created at class initialization and shared across all
   * instances of the service.
   */
  public static final com.robotoworks.mechanoid.ops.q CONFIG = new de.torvatec.android.communicate.ops.CDCommChargingDynamicServiceConfiguration();

  @Override
  protected com.robotoworks.mechanoid.ops.k createProcessor() {
    // A fresh processor is built on each call, with this service passed in.
    return new de.torvatec.android.communicate.ops.CDCommChargingDynamicProcessor(this);
  }

  public AbstractCDCommChargingDynamicService(boolean housekeepingEnabled) {
    super(housekeepingEnabled);
  }
}
