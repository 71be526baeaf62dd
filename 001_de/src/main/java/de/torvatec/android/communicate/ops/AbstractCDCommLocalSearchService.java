/*
 * Abstract OperationService that supplies a CDCommLocalSearchProcessor bound to itself and exposes
 * one static configuration object.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommLocalSearchService extends com.robotoworks.mechanoid.ops.OperationService {
  /**
   * Static, so it is created once at class initialization and shared by every instance of the
   * service.
   */
  public static final com.robotoworks.mechanoid.ops.q CONFIG = new de.torvatec.android.communicate.ops.CDCommLocalSearchServiceConfiguration();

  @Override
  protected com.robotoworks.mechanoid.ops.k createProcessor() {
    // Each call constructs a new processor, passing this service to it.
    return new de.torvatec.android.communicate.ops.CDCommLocalSearchProcessor(this);
  }

  public AbstractCDCommLocalSearchService(boolean housekeepingEnabled) {
    super(housekeepingEnabled);
  }
}
