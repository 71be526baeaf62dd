/*
 * Passes the given OperationService and a fixed false to the AbstractCDCommLocalSearchProcessor
 * constructor, nothing more.
 */
package de.torvatec.android.communicate.ops;

import com.robotoworks.mechanoid.ops.OperationService;

public class CDCommLocalSearchProcessor extends AbstractCDCommLocalSearchProcessor {

    public CDCommLocalSearchProcessor(OperationService service) {
        super(service, false);
    }
}
