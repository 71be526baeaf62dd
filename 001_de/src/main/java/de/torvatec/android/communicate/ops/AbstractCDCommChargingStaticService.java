/*
 * Abstract OperationService that supplies a CDCommChargingStaticProcessor bound to itself and
 * exposes one static configuration object.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommChargingStaticService extends com.robotoworks.mechanoid.ops.OperationService {
  /**
   * Static, so a single configuration is created when the class initializes and shared among all
   * instances of the service.
   */
  public static final com.robotoworks.mechanoid.ops.q CONFIG = new de.torvatec.android.communicate.ops.CDCommChargingStaticServiceConfiguration();

  @Override
  protected com.robotoworks.mechanoid.ops.k createProcessor() {
    // Returns a newly built processor on every call, passing this service to it.
    return new de.torvatec.android.communicate.ops.CDCommChargingStaticProcessor(this);
  }

  public AbstractCDCommChargingStaticService(boolean housekeepingEnabled) {
    super(housekeepingEnabled);
  }
}
