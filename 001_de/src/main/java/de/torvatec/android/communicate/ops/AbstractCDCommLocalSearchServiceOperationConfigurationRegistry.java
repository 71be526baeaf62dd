/*
 * Abstract registry that maps four local search action names to configuration objects. It fills a
 * HashMap once in the constructor and serves every lookup by name from it; names that were never
 * registered return null.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommLocalSearchServiceOperationConfigurationRegistry extends com.robotoworks.mechanoid.ops.d {
  private java.util.HashMap<String,com.robotoworks.mechanoid.ops.c> mOperationConfigurations = new java.util.HashMap<String,com.robotoworks.mechanoid.ops.c>(); 

  /**
   * The map field is initialized before this body runs, so the registration calls can store
   * entries. A subclass override of registerOperationConfigurations runs before that subclass's
   * own field initializers have set its fields.
   */
  public  AbstractCDCommLocalSearchServiceOperationConfigurationRegistry() {
    registerOperationConfigurations();
  }

  protected void registerOperationConfigurations(){ 
    // The two search actions use the Factory nested in their operation classes.
    registerOperationConfiguration("de.torvatec.android.communicate.ops.CDCommLocalSearchService.actions.GET_LOCAL_SEARCH", new de.torvatec.android.communicate.ops.AbstractGetLocalSearchOperation.Factory());
    registerOperationConfiguration("de.torvatec.android.communicate.ops.CDCommLocalSearchService.actions.GET_LAST_DESTINATIONS", new de.torvatec.android.communicate.ops.AbstractGetLastDestinationsOperation.Factory());
    // The two distance actions instead use each operation's own named configuration class. Every
    // object handed in must still be of the configuration type the map stores.
    registerOperationConfiguration("de.torvatec.android.communicate.ops.CDCommLocalSearchService.actions.CALC_DISTANCE2_CAR_POI", new de.torvatec.android.communicate.ops.AbstractCalcDistance2CarPoiOperation.CalcDistance2CarPoiOperationConfiguration());
    registerOperationConfiguration("de.torvatec.android.communicate.ops.CDCommLocalSearchService.actions.CALC_DISTANCE2_CAR_ALL", new de.torvatec.android.communicate.ops.AbstractCalcDistance2CarAllOperation.CalcDistance2CarAllOperationConfiguration());
  }

  protected void registerOperationConfiguration(String opName, com.robotoworks.mechanoid.ops.c config) {
    // HashMap.put replaces any earlier configuration under the same name, so a duplicate
    // registration takes the later object.
    mOperationConfigurations.put(opName, config);
  }
  
  @Override
  public com.robotoworks.mechanoid.ops.c getOperationConfiguration(String opName){
    // Returns whatever is stored for the name, or null if the name is not registered.
    return mOperationConfigurations.get(opName);
  }
}
