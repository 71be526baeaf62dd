/*
 * Hands out one CDCommServiceOperationConfigurationRegistry, which is created with each
 * configuration instance and returned unchanged by every getOperationConfigurationRegistry call.
 */
package de.torvatec.android.communicate.ops;

import com.robotoworks.mechanoid.ops.d;
import com.robotoworks.mechanoid.ops.q;

public class CDCommServiceConfiguration extends q {

    private final d mOperationConfigurationRegistry = new CDCommServiceOperationConfigurationRegistry();

    @Override
    public d getOperationConfigurationRegistry() {
        return mOperationConfigurationRegistry;
    }
}
