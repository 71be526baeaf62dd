/*
 * Runs the CDComm operations: the static CONFIG supplies the registry from action string to
 * factory, and each createProcessor call returns a new CDCommProcessor bound to this service.
 */
package de.torvatec.android.communicate.ops;

import com.robotoworks.mechanoid.ops.OperationService;
import com.robotoworks.mechanoid.ops.k;
import com.robotoworks.mechanoid.ops.q;

public class CDCommService extends OperationService {

    public static final q CONFIG = new CDCommServiceConfiguration();

    public CDCommService() {
        super(false);
    }

    @Override
    protected k createProcessor() {
        return new CDCommProcessor(this);
    }
}
