/*
 * Passes the given OperationService and a fixed false to the AbstractCDCommChargingStaticProcessor
 * constructor, adding nothing else.
 */
package de.torvatec.android.communicate.ops;

import com.robotoworks.mechanoid.ops.OperationService;

public class CDCommChargingStaticProcessor extends AbstractCDCommChargingStaticProcessor {

    public CDCommChargingStaticProcessor(OperationService service) {
        super(service, false);
    }
}
