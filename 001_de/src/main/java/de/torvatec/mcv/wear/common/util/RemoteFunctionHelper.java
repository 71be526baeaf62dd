/*
 * Translates a remote service type into the string resource that names it for display.
 */
package de.torvatec.mcv.wear.common.util;

import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.mcv.wear.common.R;

public class RemoteFunctionHelper {

    /**
     * Returns 0 for null and for any service type without a case. Callers must test for 0 before
     * resolving the string, because 0 is not a resource ID.
     */
    public static int getDisplayStringResID(ServiceStatusData.ServiceType functionID) {

        // 0 stays the result unless a case below overwrites it.
        int resourceID = 0;

        if (functionID != null) {
            switch (functionID) {
                case DOOR_LOCK:
                    resourceID = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_LOCK;
                    break;
                case DOOR_UNLOCK:
                    resourceID = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_UNLOCK;
                    break;
                case HORN_BLOW:
                    resourceID = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_HORN;
                    break;
                case LIGHT_FLASH:
                    resourceID = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_FLASHLIGHT;
                    break;
                case CLIMATE_CONTROL:
                    resourceID = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_CLIMATECONTROL;
                    break;
                case CHARGING_CONTROL:
                    resourceID = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_CHARGINGCONTROL;
                    break;
                case CLIMATE_NOW:
                    // Uses the same string as CLIMATE_CONTROL, so both service types display
                    // identical text.
                    resourceID = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_CLIMATECONTROL;
                    break;
                case CHARGE_NOW:
                    resourceID = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_CHARGE_NOW;
                    break;
                default:
                    break;
            }
        }

        return resourceID;
    }
}
