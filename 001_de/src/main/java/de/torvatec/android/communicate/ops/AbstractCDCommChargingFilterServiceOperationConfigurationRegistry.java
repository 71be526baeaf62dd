/*
 * Abstract registry that maps the charging filter service's two action names to Factory
 * configuration objects. A HashMap is filled in the constructor and then serves every lookup.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommChargingFilterServiceOperationConfigurationRegistry extends com.robotoworks.mechanoid.ops.d {
  private java.util.HashMap<String,com.robotoworks.mechanoid.ops.c> mOperationConfigurations = new java.util.HashMap<String,com.robotoworks.mechanoid.ops.c>(); 

  /**
   * The field initializer has already created the map before this call. Overrides in subclasses
   * execute before those subclasses' own fields are set.
   */
  public  AbstractCDCommChargingFilterServiceOperationConfigurationRegistry() {
    registerOperationConfigurations();
  }

  protected void registerOperationConfigurations(){ 
    // Registers the single-station and station-filter actions, each with the Factory of its
    // operation class.
    registerOperationConfiguration("de.torvatec.android.communicate.ops.CDCommChargingFilterService.actions.GET_CHARGING_STATION", new de.torvatec.android.communicate.ops.AbstractGetChargingStationOperation.Factory());
    registerOperationConfiguration("de.torvatec.android.communicate.ops.CDCommChargingFilterService.actions.GET_CHARGING_STATION_FILTER", new de.torvatec.android.communicate.ops.AbstractGetChargingStationFilterOperation.Factory());
  }

  protected void registerOperationConfiguration(String opName, com.robotoworks.mechanoid.ops.c config) {
    // A repeated name replaces the configuration stored earlier under that name.
    mOperationConfigurations.put(opName, config);
  }
  
  @Override
  public com.robotoworks.mechanoid.ops.c getOperationConfiguration(String opName){
    // Returns null for an unknown name.
    return mOperationConfigurations.get(opName);
  }
}
