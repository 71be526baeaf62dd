/*
 * Maps a remote service type to the string resource id of its display label.
 */
package de.torvatec.mcv.wear.common.util;

import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.mcv.wear.common.R;

public class RemoteFunctionHelper {
    /**
     * Returns 0 for null or any type not listed, and 0 is never a real Android resource id, so
     * callers must check the result before loading a string with it.
     */
    public static int getDisplayStringResID(ServiceStatusData.ServiceType serviceType) {

        int function = 0;

        if (serviceType != null) {
            switch (serviceType) {
                case HORN_BLOW:
                    function = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_HORN;
                    break;
                case LIGHT_FLASH:
                    function = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_FLASHLIGHT;
                    break;
                case DOOR_LOCK:
                    function = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_LOCK;
                    break;
                case DOOR_UNLOCK:
                    function = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_UNLOCK;
                    break;
                // Climate control and climate now share one label, so both show the same display
                // text.
                case CLIMATE_CONTROL:
                    function = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_CLIMATECONTROL;
                    break;
                case CHARGING_CONTROL:
                    function = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_CHARGINGCONTROL;
                    break;
                case CLIMATE_NOW:
                    function = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_CLIMATECONTROL;
                    break;
                case CHARGE_NOW:
                    function = R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_RS_CHARGE_NOW;
                    break;
                default:
                    break;
            }
        }

        return function;
    }
}
