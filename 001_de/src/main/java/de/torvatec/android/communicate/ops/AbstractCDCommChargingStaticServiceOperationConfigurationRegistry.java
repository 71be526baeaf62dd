/*
 * Abstract registry that holds a single static charging action mapped to its Factory. The HashMap
 * is filled in the constructor and answers every later lookup.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommChargingStaticServiceOperationConfigurationRegistry extends com.robotoworks.mechanoid.ops.d {
  private java.util.HashMap<String,com.robotoworks.mechanoid.ops.c> mOperationConfigurations = new java.util.HashMap<String,com.robotoworks.mechanoid.ops.c>(); 

  /**
   * The map already exists here, because field initializers run before the constructor body.
   */
  public  AbstractCDCommChargingStaticServiceOperationConfigurationRegistry() {
    registerOperationConfigurations();
  }

  protected void registerOperationConfigurations(){ 
    registerOperationConfiguration("de.torvatec.android.communicate.ops.CDCommChargingStaticService.actions.GET_CHARGINGSTATIONS_STATIC", new de.torvatec.android.communicate.ops.AbstractGetChargingstationsStaticOperation.Factory());
  }

  protected void registerOperationConfiguration(String opName, com.robotoworks.mechanoid.ops.c config) {
    // A second put under the same name overwrites the first.
    mOperationConfigurations.put(opName, config);
  }
  
  @Override
  public com.robotoworks.mechanoid.ops.c getOperationConfiguration(String opName){
    // Returns null when the name was never registered.
    return mOperationConfigurations.get(opName);
  }
}
