/*
 * Maps an action string to an operation: createOperation looks up the action's configuration in
 * the registry held by CDCommContactService.CONFIG and returns what that configuration's a()
 * builds.
 */
package de.torvatec.android.communicate.ops.contact;

import com.robotoworks.mechanoid.ops.OperationService;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.k;

public abstract class AbstractCDCommContactProcessor extends k {
    
    @Override
    protected b createOperation(String action) {
        // The registry map returns null for an action that was never registered, so only
        // registered actions resolve here.
        c config = CDCommContactService.CONFIG.getOperationConfigurationRegistry().
                getOperationConfiguration(action);

        return config.a();
    }
    
    public AbstractCDCommContactProcessor(OperationService service, boolean forceQueue) {
        super(service, forceQueue);
    }
}
