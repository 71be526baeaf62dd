/*
 * Carries a VehicleInfo snapshot as an AbstractMessage under the fixed id STATUS_UPDATE_EVENT. The
 * info is either passed to the constructor or set later on an empty message.
 */
package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.mcv.wear.common.VehicleInfo;

public class VehicleStatusMessage extends AbstractMessage {

    private VehicleInfo status;

    public static final String MSG_ID = "STATUS_UPDATE_EVENT";

    public VehicleStatusMessage(VehicleInfo vehicleInfo) {
        super(MSG_ID);
        status = vehicleInfo;
    }

    /**
     * The info stays null until setVehicleInfo is called, so getStatus may return null.
     */
    public VehicleStatusMessage() {
        super(MSG_ID);
    }

    public VehicleInfo getStatus() {
        return status;
    }

    public void setVehicleInfo(VehicleInfo vehicleStatusInfo) {
        this.status = vehicleStatusInfo;
    }

    /**
     * Builds a short log line and skips each part whose object is null. With only the info set,
     * for example, it gives "[msgId=STATUS_UPDATE_EVENT, offline=false, loginRequired=false]" and
     * omits the VIN and the getChargingLevelHv value.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("msgId=").append(getMsgId());

        if (status != null) {
            sb.append(", offline=").append(status.isOffline());
            sb.append(", loginRequired=").append(status.isLoginRequired());

            if (status.getVehicle() != null) {
                sb.append(", vin=").append(status.getVehicle().getVin());
            }

            if (status.getVehicleStatus() != null) {
                sb.append(", chargingLevel=").append(status.getVehicleStatus().getChargingLevelHv());
            }
        }

        sb.append("]");

        return sb.toString();
    }
}
