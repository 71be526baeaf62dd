/*
 * Abstract configuration that constructs one
 * CDCommChargingFilterServiceOperationConfigurationRegistry with the object and returns that same
 * instance from each getter call.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommChargingFilterServiceConfiguration extends com.robotoworks.mechanoid.ops.q {
  private com.robotoworks.mechanoid.ops.d mOperationConfigurationRegistry = new de.torvatec.android.communicate.ops.CDCommChargingFilterServiceOperationConfigurationRegistry();

  @Override
  public com.robotoworks.mechanoid.ops.d getOperationConfigurationRegistry(){
    return mOperationConfigurationRegistry;
  }

}
