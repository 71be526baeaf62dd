/*
 * Builds one registry when the configuration object is created, so
 * getOperationConfigurationRegistry returns that same instance on every call.
 */
package de.torvatec.android.communicate.ops.contact;

import com.robotoworks.mechanoid.ops.d;
import com.robotoworks.mechanoid.ops.q;

public abstract class AbstractCDCommContactServiceConfiguration extends q {

    private d mOperationConfigurationRegistry = new CDCommContactServiceOperationConfigurationRegistry();
    
    @Override
    public d getOperationConfigurationRegistry() {
        return mOperationConfigurationRegistry;
    }
}
