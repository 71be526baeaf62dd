/*
 * Creates the charging filter service with a fixed false for its superclass constructor.
 */
package de.torvatec.android.communicate.ops;

public class CDCommChargingFilterService extends AbstractCDCommChargingFilterService {

    public CDCommChargingFilterService() {
        super(false);
    }
}
