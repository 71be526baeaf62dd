/*
 * Abstract registry that maps the dynamic charging service's action names to Factory configuration
 * objects. It fills a HashMap once in the constructor and answers lookups from that map.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommChargingDynamicServiceOperationConfigurationRegistry extends com.robotoworks.mechanoid.ops.d {
  private java.util.HashMap<String,com.robotoworks.mechanoid.ops.c> mOperationConfigurations = new java.util.HashMap<String,com.robotoworks.mechanoid.ops.c>(); 

  /**
   * The map is already initialized by its field initializer when this runs. A subclass overriding
   * registerOperationConfigurations would run before its own field initializers.
   */
  public  AbstractCDCommChargingDynamicServiceOperationConfigurationRegistry() {
    registerOperationConfigurations();
  }

  protected void registerOperationConfigurations(){ 
    // Two actions are registered, each with the Factory nested in its abstract operation class.
    registerOperationConfiguration("de.torvatec.android.communicate.ops.CDCommChargingDynamicService.actions.GET_CHARGINGSTATIONS_DYNAMIC", new de.torvatec.android.communicate.ops.AbstractGetChargingstationsDynamicOperation.Factory());
    registerOperationConfiguration("de.torvatec.android.communicate.ops.CDCommChargingDynamicService.actions.CHECK_FOR_CHARGINGSTATIONS_FILTER_INFO_UNREQUESTED", new de.torvatec.android.communicate.ops.AbstractCheckForChargingstationsFilterInfoUnrequestedOperation.Factory());
  }

  protected void registerOperationConfiguration(String opName, com.robotoworks.mechanoid.ops.c config) {
    // A duplicate name overwrites the previous entry, because HashMap.put replaces the value
    // stored for an existing key.
    mOperationConfigurations.put(opName, config);
  }
  
  @Override
  public com.robotoworks.mechanoid.ops.c getOperationConfiguration(String opName){
    // Yields null for any name that was never registered.
    return mOperationConfigurations.get(opName);
  }
}
