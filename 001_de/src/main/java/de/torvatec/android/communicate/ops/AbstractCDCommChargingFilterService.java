/*
 * Abstract OperationService that supplies a CDCommChargingFilterProcessor bound to itself and
 * exposes one static configuration object.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommChargingFilterService extends com.robotoworks.mechanoid.ops.OperationService {
  /**
   * Static, so it is instantiated once at class initialization and shared by every instance of the
   * service.
   */
  public static final com.robotoworks.mechanoid.ops.q CONFIG = new de.torvatec.android.communicate.ops.CDCommChargingFilterServiceConfiguration();

  @Override
  protected com.robotoworks.mechanoid.ops.k createProcessor() {
    // Creates a new processor on each call and passes this service to it.
    return new de.torvatec.android.communicate.ops.CDCommChargingFilterProcessor(this);
  }

  public AbstractCDCommChargingFilterService(boolean housekeepingEnabled) {
    super(housekeepingEnabled);
  }
}
