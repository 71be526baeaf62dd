package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.mcv.wear.common.VehicleInfo;

/**
 * Represents the status of a car for display on a wearable device.
 */
public class VehicleStatusMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "STATUS_UPDATE_EVENT";

  /** The vehicle info. */
  private VehicleInfo status;

  /**
   * Instantiates a new vehicle status message.
   *
   * @param vehicleInfo the vehicle info
   */
  public VehicleStatusMessage(VehicleInfo vehicleInfo) {
    super(MSG_ID);
    this.status = vehicleInfo;
  }

  /**
   * For (de-)serialisation.
   */
  @SuppressWarnings("unused")
  public VehicleStatusMessage() {
    // Unlike the other messages, this constructor is public. status stays null until
    // setVehicleInfo is called or deserialisation fills it.
    super(MSG_ID);
  }

  /**
   * Gets the vehicle info.
   *
   * @return the vehicle info
   */
  public VehicleInfo getStatus() {
    return this.status;
  }

  /**
   * Writes the same field that getStatus returns.
   */
  public void setVehicleInfo(VehicleInfo vehicleInfo) {
    this.status = vehicleInfo;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("[");
    builder.append("msgId=").append(getMsgId());
    // Every nested object is checked because any of them may be null. Missing parts are left out
    // of the string instead of throwing.
    if (status != null) {
      builder.append(", offline=").append(status.isOffline());
      builder.append(", loginRequired=").append(status.isLoginRequired());
      if (status.getVehicle() != null) {
        builder.append(", vin=").append(status.getVehicle().getVin());
      }
      if (status.getVehicleStatus() != null) {
        builder.append(", chargingLevel=").append(status.getVehicleStatus().getChargingLevelHv());
      }
    }
    return builder.append("]").toString();
  }
}
