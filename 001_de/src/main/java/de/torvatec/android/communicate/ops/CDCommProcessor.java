/*
 * Passes the given OperationService and a fixed false to the AbstractCDCommProcessor constructor.
 */
package de.torvatec.android.communicate.ops;

import com.robotoworks.mechanoid.ops.OperationService;

public class CDCommProcessor extends AbstractCDCommProcessor {

    public CDCommProcessor(OperationService service) {
        super(service, false);
    }
}
