/*
 * Abstract registry that maps operation action names to configuration objects in a HashMap filled
 * during construction. Lookups by name return the stored object.
 */
package de.torvatec.android.communicate.ops;

public abstract class AbstractCDCommBikeServiceOperationConfigurationRegistry extends com.robotoworks.mechanoid.ops.d {
  private java.util.HashMap<String,com.robotoworks.mechanoid.ops.c> mOperationConfigurations = new java.util.HashMap<String,com.robotoworks.mechanoid.ops.c>(); 

  /**
   * The map's field initializer runs before this body, so registration can already store entries.
   * A subclass override of registerOperationConfigurations, however, runs before that subclass's
   * own fields are initialized.
   */
  public  AbstractCDCommBikeServiceOperationConfigurationRegistry() {
    registerOperationConfigurations();
  }

  protected void registerOperationConfigurations(){ 
    registerOperationConfiguration("de.torvatec.android.communicate.ops.CDCommBikeService.actions.GET_BIKES", new de.torvatec.android.communicate.ops.AbstractGetBikesOperation.GetBikesOperationConfiguration());
  }

  protected void registerOperationConfiguration(String opName, com.robotoworks.mechanoid.ops.c config) {
    // Registering a name a second time replaces the earlier configuration.
    mOperationConfigurations.put(opName, config);
  }
  
  @Override
  public com.robotoworks.mechanoid.ops.c getOperationConfiguration(String opName){
    return mOperationConfigurations.get(opName);
  }
}
