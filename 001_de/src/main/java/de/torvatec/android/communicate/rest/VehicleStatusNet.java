/*
 * Mutable snapshot of a vehicle's state, keyed by vin. It holds opening and light states as
 * Strings, a nested PositionNet, lists of CbsDataNet and CheckControlMessageNet, int counters for
 * mileage, fuel, ranges, charging and temperatures, text status and update fields, and a
 * code/description pair. VehicleStatusNetReader fills it by calling one setter per recognised key,
 * so any key that is missing or null leaves its field at null, 0 or its prior value. The class
 * itself derives nothing and checks nothing.
 */
package de.torvatec.android.communicate.rest;

import java.util.List;

public class VehicleStatusNet {

	/**
	 * vin is stored as given; nothing here ties it to a VehicleNet with the same vin.
	 */
	private String vin;
	/**
	 * The door, hood, trunk, window, sunroof, lock and light fields are raw Strings, so any text
	 * the reader delivers is kept. Null means the key was absent or null.
	 */
	private String doorDriverFront;
	private String doorDriverRear;
	private String doorPassengerFront;
	private String doorPassengerRear;
	private String hood;
	private String trunk;
	private String windowDriverFront;
	private String windowDriverRear;
	private String windowPassengerFront;
	private String windowPassengerRear;
	private String sunroof;
	private String doorLockState;
	private String parkingLight;
	private String positionLight;
	/**
	 * position is null until set. The reader builds a new PositionNet each time the key appears
	 * and replaces the old reference.
	 */
	private PositionNet position;
	/**
	 * Both lists are null when their key never arrived. When the key arrives, the reader sets a
	 * new ArrayList even if no elements were added, so null and empty carry different meanings.
	 */
	private List<CbsDataNet> cbsData;
	private List<CheckControlMessageNet> checkControlMessages;
	/**
	 * mileage and the other int fields default to 0, so an absent value and a reported 0 look
	 * identical to callers.
	 */
	private int mileage;
	/**
	 * remainingFuel and maxFuel are separate ints, and nothing checks that remaining stays at or
	 * below max.
	 */
	private int remainingFuel;
	private int maxFuel;
	private int remainingRangeFuel;
	/**
	 * Each range value has a companion field with the Mls suffix. The reader fills each one from
	 * its own key, and no conversion between the two happens here.
	 */
	private int remainingRangeFuelMls;
	private int maxRangeFuel;
	private int maxRangeFuelMls;
	private int remainingRangeElectric;
	private int remainingRangeElectricMls;
	private int maxRangeElectric;
	private int maxRangeElectricMls;
	/**
	 * connectionStatus and chargingStatus are free text with no fixed set of values held here.
	 */
	private String connectionStatus;
	private String chargingStatus;
	/**
	 * chargingTimeRemaining and chargingLevelHv are plain ints with no range check, and they are
	 * set independently of chargingStatus and connectionStatus.
	 */
	private int chargingTimeRemaining;
	private int chargingLevelHv;
	private String lastChargingEndReason;
	private String lastChargingEndResult;
	/**
	 * updateTime is text and is never parsed here, so comparing two snapshots by time needs
	 * parsing elsewhere.
	 */
	private String updateTime;
	private String updateReason;
	/**
	 * Temperatures are ints defaulting to 0, so a real reading of 0 and a missing one can't be
	 * told apart.
	 */
	private int batteryTemperature;
	private int insideTemperature;
	private int outsideTemperature;
	/**
	 * rearWindow and convertibleRoofState are Strings like the other opening states, and they are
	 * null when not reported.
	 */
	private String rearWindow;
	private String convertibleRoofState;
	/**
	 * code and description are stored beside the state fields, and nothing here links them to the
	 * rest of the snapshot.
	 */
	private String code;
	private String description;

	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	
	public String getDoorDriverFront() {
		return doorDriverFront;
	}
	public void setDoorDriverFront(String doorDriverFront) {
		this.doorDriverFront = doorDriverFront;
	}
	
	public String getDoorDriverRear() {
		return doorDriverRear;
	}
	public void setDoorDriverRear(String doorDriverRear) {
		this.doorDriverRear = doorDriverRear;
	}
	
	public String getDoorPassengerFront() {
		return doorPassengerFront;
	}
	public void setDoorPassengerFront(String doorPassengerFront) {
		this.doorPassengerFront = doorPassengerFront;
	}
	
	public String getDoorPassengerRear() {
		return doorPassengerRear;
	}
	public void setDoorPassengerRear(String doorPassengerRear) {
		this.doorPassengerRear = doorPassengerRear;
	}
	
	public String getHood() {
		return hood;
	}
	public void setHood(String hood) {
		this.hood = hood;
	}
	
	public String getTrunk() {
		return trunk;
	}
	public void setTrunk(String trunk) {
		this.trunk = trunk;
	}
	
	public String getWindowDriverFront() {
		return windowDriverFront;
	}
	public void setWindowDriverFront(String windowDriverFront) {
		this.windowDriverFront = windowDriverFront;
	}
	
	public String getWindowDriverRear() {
		return windowDriverRear;
	}
	public void setWindowDriverRear(String windowDriverRear) {
		this.windowDriverRear = windowDriverRear;
	}
	
	public String getWindowPassengerFront() {
		return windowPassengerFront;
	}
	public void setWindowPassengerFront(String windowPassengerFront) {
		this.windowPassengerFront = windowPassengerFront;
	}
	
	public String getWindowPassengerRear() {
		return windowPassengerRear;
	}
	public void setWindowPassengerRear(String windowPassengerRear) {
		this.windowPassengerRear = windowPassengerRear;
	}
	
	public String getSunroof() {
		return sunroof;
	}
	public void setSunroof(String sunroof) {
		this.sunroof = sunroof;
	}
	
	public String getDoorLockState() {
		return doorLockState;
	}
	public void setDoorLockState(String doorLockState) {
		this.doorLockState = doorLockState;
	}
	
	public String getParkingLight() {
		return parkingLight;
	}
	public void setParkingLight(String parkingLight) {
		this.parkingLight = parkingLight;
	}
	
	public String getPositionLight() {
		return positionLight;
	}
	public void setPositionLight(String positionLight) {
		this.positionLight = positionLight;
	}
	
	public PositionNet getPosition() {
		return position;
	}
	/**
	 * Keeps the given PositionNet reference, so later edits to that object show through
	 * getPosition.
	 */
	public void setPosition(PositionNet position) {
		this.position = position;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it alter this snapshot.
	 */
	public List<CbsDataNet> getCbsData() {
		return cbsData;
	}
	public void setCbsData(List<CbsDataNet> cbsData) {
		this.cbsData = cbsData;
	}
	
	public List<CheckControlMessageNet> getCheckControlMessages() {
		return checkControlMessages;
	}
	public void setCheckControlMessages(List<CheckControlMessageNet> checkControlMessages) {
		this.checkControlMessages = checkControlMessages;
	}
	
	public int getMileage() {
		return mileage;
	}
	public void setMileage(int mileage) {
		this.mileage = mileage;
	}
	
	public int getRemainingFuel() {
		return remainingFuel;
	}
	public void setRemainingFuel(int remainingFuel) {
		this.remainingFuel = remainingFuel;
	}
	
	public int getMaxFuel() {
		return maxFuel;
	}
	public void setMaxFuel(int maxFuel) {
		this.maxFuel = maxFuel;
	}
	
	public int getRemainingRangeFuel() {
		return remainingRangeFuel;
	}
	public void setRemainingRangeFuel(int remainingRangeFuel) {
		this.remainingRangeFuel = remainingRangeFuel;
	}
	
	public int getRemainingRangeFuelMls() {
		return remainingRangeFuelMls;
	}
	public void setRemainingRangeFuelMls(int remainingRangeFuelMls) {
		this.remainingRangeFuelMls = remainingRangeFuelMls;
	}
	
	public int getMaxRangeFuel() {
		return maxRangeFuel;
	}
	public void setMaxRangeFuel(int maxRangeFuel) {
		this.maxRangeFuel = maxRangeFuel;
	}
	
	public int getMaxRangeFuelMls() {
		return maxRangeFuelMls;
	}
	public void setMaxRangeFuelMls(int maxRangeFuelMls) {
		this.maxRangeFuelMls = maxRangeFuelMls;
	}
	
	public int getRemainingRangeElectric() {
		return remainingRangeElectric;
	}
	public void setRemainingRangeElectric(int remainingRangeElectric) {
		this.remainingRangeElectric = remainingRangeElectric;
	}
	
	public int getRemainingRangeElectricMls() {
		return remainingRangeElectricMls;
	}
	public void setRemainingRangeElectricMls(int remainingRangeElectricMls) {
		this.remainingRangeElectricMls = remainingRangeElectricMls;
	}
	
	public int getMaxRangeElectric() {
		return maxRangeElectric;
	}
	public void setMaxRangeElectric(int maxRangeElectric) {
		this.maxRangeElectric = maxRangeElectric;
	}
	
	public int getMaxRangeElectricMls() {
		return maxRangeElectricMls;
	}
	public void setMaxRangeElectricMls(int maxRangeElectricMls) {
		this.maxRangeElectricMls = maxRangeElectricMls;
	}
	
	public String getConnectionStatus() {
		return connectionStatus;
	}
	public void setConnectionStatus(String connectionStatus) {
		this.connectionStatus = connectionStatus;
	}
	
	public String getChargingStatus() {
		return chargingStatus;
	}
	public void setChargingStatus(String chargingStatus) {
		this.chargingStatus = chargingStatus;
	}
	
	public int getChargingTimeRemaining() {
		return chargingTimeRemaining;
	}
	public void setChargingTimeRemaining(int chargingTimeRemaining) {
		this.chargingTimeRemaining = chargingTimeRemaining;
	}
	
	public int getChargingLevelHv() {
		return chargingLevelHv;
	}
	public void setChargingLevelHv(int chargingLevelHv) {
		this.chargingLevelHv = chargingLevelHv;
	}
	
	public String getLastChargingEndReason() {
		return lastChargingEndReason;
	}
	public void setLastChargingEndReason(String lastChargingEndReason) {
		this.lastChargingEndReason = lastChargingEndReason;
	}
	
	public String getLastChargingEndResult() {
		return lastChargingEndResult;
	}
	public void setLastChargingEndResult(String lastChargingEndResult) {
		this.lastChargingEndResult = lastChargingEndResult;
	}
	
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public String getUpdateReason() {
		return updateReason;
	}
	public void setUpdateReason(String updateReason) {
		this.updateReason = updateReason;
	}
	
	public int getBatteryTemperature() {
		return batteryTemperature;
	}
	public void setBatteryTemperature(int batteryTemperature) {
		this.batteryTemperature = batteryTemperature;
	}
	
	public int getInsideTemperature() {
		return insideTemperature;
	}
	public void setInsideTemperature(int insideTemperature) {
		this.insideTemperature = insideTemperature;
	}
	
	public int getOutsideTemperature() {
		return outsideTemperature;
	}
	public void setOutsideTemperature(int outsideTemperature) {
		this.outsideTemperature = outsideTemperature;
	}
	
	public String getRearWindow() {
		return rearWindow;
	}
	public void setRearWindow(String rearWindow) {
		this.rearWindow = rearWindow;
	}
	
	public String getConvertibleRoofState() {
		return convertibleRoofState;
	}
	public void setConvertibleRoofState(String convertibleRoofState) {
		this.convertibleRoofState = convertibleRoofState;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
