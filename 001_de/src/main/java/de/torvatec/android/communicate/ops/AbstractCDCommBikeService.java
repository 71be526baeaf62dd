/*
 * Abstract OperationService that hands out a CDCommBikeProcessor bound to itself and exposes one
 * static configuration object.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommBikeService extends com.robotoworks.mechanoid.ops.OperationService {
  /**
   * Static, so it is created once when the class initializes and shared by every service instance.
   */
  public static final com.robotoworks.mechanoid.ops.q CONFIG = new de.torvatec.android.communicate.ops.CDCommBikeServiceConfiguration();

  @Override
  protected com.robotoworks.mechanoid.ops.k createProcessor() {
    // Each call builds a new processor and passes this service to it.
    return new de.torvatec.android.communicate.ops.CDCommBikeProcessor(this);
  }

  public AbstractCDCommBikeService(boolean housekeepingEnabled) {
    super(housekeepingEnabled);
  }
}
