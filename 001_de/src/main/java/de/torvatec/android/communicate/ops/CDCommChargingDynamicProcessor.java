/*
 * Passes the given OperationService and a fixed false to the
 * AbstractCDCommChargingDynamicProcessor constructor, adding nothing else.
 */
package de.torvatec.android.communicate.ops;

import com.robotoworks.mechanoid.ops.OperationService;

public class CDCommChargingDynamicProcessor extends AbstractCDCommChargingDynamicProcessor {

    public CDCommChargingDynamicProcessor(OperationService service) {
        super(service, false);
    }
}
