/*
 * Keeps a map from action strings to their configurations. The constructor fills it through
 * registerOperationConfigurations, which registers only the sync-contacts action, and
 * getOperationConfiguration returns null for any other action.
 */
package de.torvatec.android.communicate.ops.contact;

import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.d;

import java.util.HashMap;

public abstract class AbstractCDCommContactServiceOperationConfigurationRegistry extends d {

    private HashMap<String, c> mOperationConfigurations = new HashMap<String, c>();
    
    public AbstractCDCommContactServiceOperationConfigurationRegistry() {
        registerOperationConfigurations();
    }
    
    /**
     * Runs from the base constructor, so an override runs before the subclass's own field
     * initialisers; registering an action twice keeps only the later configuration.
     */
    protected void registerOperationConfigurations() {
        registerOperationConfiguration(AbstractSyncContactsOperation.ACTION_SYNC_CONTACTS, new AbstractSyncContactsOperation.SyncContactsOperationConfiguration());
    }
    
    protected void registerOperationConfiguration(String action, c operationConfigurations) {
        mOperationConfigurations.put(action, operationConfigurations);
    }
    
    @Override
    public c getOperationConfiguration(String action) {
        return mOperationConfigurations.get(action);
    }
}
