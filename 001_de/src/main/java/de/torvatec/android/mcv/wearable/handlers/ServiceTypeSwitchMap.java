/*
 * Holds a table from each ServiceType constant's ordinal to a fixed case number from 1 to 6, so a
 * switch can branch on these six service types by number. The table is filled once, when the class
 * loads.
 */
package de.torvatec.android.mcv.wearable.handlers;

import de.torvatec.android.remote.model.dto.ServiceStatusData;

class ServiceTypeSwitchMap {

    /**
     * Sized to the number of ServiceType constants; any ordinal not set below keeps 0, which
     * matches no case.
     */
    static final int[] $SwitchMap$de$bmw$android$remote$model$dto$ServiceStatusData$ServiceType = new int[ServiceStatusData.ServiceType.values().length];

    static {
        // Each assignment is guarded on its own. A constant missing from ServiceType at run time
        // only leaves its entry at 0; it does not stop the class from loading.
        try {
            $SwitchMap$de$bmw$android$remote$model$dto$ServiceStatusData$ServiceType[ServiceStatusData.ServiceType.CLIMATE_NOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$de$bmw$android$remote$model$dto$ServiceStatusData$ServiceType[ServiceStatusData.ServiceType.LIGHT_FLASH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$de$bmw$android$remote$model$dto$ServiceStatusData$ServiceType[ServiceStatusData.ServiceType.DOOR_LOCK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$de$bmw$android$remote$model$dto$ServiceStatusData$ServiceType[ServiceStatusData.ServiceType.DOOR_UNLOCK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$de$bmw$android$remote$model$dto$ServiceStatusData$ServiceType[ServiceStatusData.ServiceType.HORN_BLOW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$de$bmw$android$remote$model$dto$ServiceStatusData$ServiceType[ServiceStatusData.ServiceType.CHARGE_NOW.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }

}
