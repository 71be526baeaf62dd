/*
 * Passes the given OperationService and a fixed false to the AbstractCDCommBikeProcessor
 * constructor.
 */
package de.torvatec.android.communicate.ops;

import com.robotoworks.mechanoid.ops.OperationService;

public class CDCommBikeProcessor extends AbstractCDCommBikeProcessor {

    public CDCommBikeProcessor(OperationService service) {
        super(service, false);
    }
}
