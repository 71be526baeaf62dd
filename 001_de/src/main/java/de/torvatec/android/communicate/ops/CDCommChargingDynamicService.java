/*
 * Creates the dynamic charging service with a fixed false for its superclass constructor.
 */
package de.torvatec.android.communicate.ops;

public class CDCommChargingDynamicService extends AbstractCDCommChargingDynamicService {

    public CDCommChargingDynamicService() {
        super(false);
    }
}
