/*
 * Abstract configuration that creates one CDCommBikeServiceOperationConfigurationRegistry along
 * with the object and returns that same instance from every getOperationConfigurationRegistry
 * call.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommBikeServiceConfiguration extends com.robotoworks.mechanoid.ops.q {
  private com.robotoworks.mechanoid.ops.d mOperationConfigurationRegistry = new de.torvatec.android.communicate.ops.CDCommBikeServiceOperationConfigurationRegistry();

  @Override
  public com.robotoworks.mechanoid.ops.d getOperationConfigurationRegistry(){
    return mOperationConfigurationRegistry;
  }

}
