/*
 * Abstract configuration that creates one
 * CDCommChargingStaticServiceOperationConfigurationRegistry with the object and returns that same
 * instance from every getter call.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommChargingStaticServiceConfiguration extends com.robotoworks.mechanoid.ops.q {
  private com.robotoworks.mechanoid.ops.d mOperationConfigurationRegistry = new de.torvatec.android.communicate.ops.CDCommChargingStaticServiceOperationConfigurationRegistry();

  @Override
  public com.robotoworks.mechanoid.ops.d getOperationConfigurationRegistry(){
    return mOperationConfigurationRegistry;
  }

}
