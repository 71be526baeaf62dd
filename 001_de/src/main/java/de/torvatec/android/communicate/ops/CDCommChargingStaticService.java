/*
 * Creates the static charging service with a fixed false for its superclass constructor.
 */
package de.torvatec.android.communicate.ops;

public class CDCommChargingStaticService extends AbstractCDCommChargingStaticService {

    public CDCommChargingStaticService() {
        super(false);
    }
}
