/*
 * Passes the given OperationService and a fixed false to the AbstractCDCommChargingFilterProcessor
 * constructor, adding nothing else.
 */
package de.torvatec.android.communicate.ops;

import com.robotoworks.mechanoid.ops.OperationService;

public class CDCommChargingFilterProcessor extends AbstractCDCommChargingFilterProcessor {

    public CDCommChargingFilterProcessor(OperationService service) {
        super(service, false);
    }
}
