/*
 * Fixes forceQueue to false for the processor that AbstractCDCommContactService.createProcessor
 * creates.
 */
package de.torvatec.android.communicate.ops.contact;

import com.robotoworks.mechanoid.ops.OperationService;

public class CDCommContactProcessor extends AbstractCDCommContactProcessor {

    public CDCommContactProcessor(OperationService service) {
        super(service, false);
    }
}
