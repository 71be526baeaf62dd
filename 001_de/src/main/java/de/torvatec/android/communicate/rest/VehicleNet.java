/*
 * Mutable description of one vehicle, keyed by a vin string. It holds identity and appearance
 * fields, a year, three boolean flags, a hub string, an alarm flag, a run of String fields from
 * vehicleFinder to onlineSearchMode, and a nested DealerNet. It only stores values: no field is
 * derived from another and no setter checks its input. References stay null and primitives stay 0
 * or false until their setters run.
 */
package de.torvatec.android.communicate.rest;

public class VehicleNet {

	/**
	 * vin is a plain String with no length or format check.
	 */
	private String vin;
	/**
	 * model, bodytype, driveTrain, color, colorCode, brand and licensePlate are independent
	 * Strings; colorCode is not derived from color.
	 */
	private String model;
	private String bodytype;
	private String driveTrain;
	private String color;
	private String colorCode;
	private String brand;
	private String licensePlate;
	/**
	 * yearOfConstruction defaults to 0, which reads the same as a year that was never set.
	 */
	private int yearOfConstruction;
	/**
	 * The three boolean flags default to false, so an unset flag and one set to false can't be
	 * told apart.
	 */
	private boolean statisticsCommunityEnabled;
	private boolean statisticsAvailable;
	private boolean dcPossible;
	/**
	 * hub is free text, and no list of accepted values is held here.
	 */
	private String hub;
	/**
	 * The field and its getter share the name hasAlarmSystem, so the getter has no is or get
	 * prefix while the setter keeps set. Callers must use hasAlarmSystem().
	 */
	private boolean hasAlarmSystem;
	/**
	 * vehicleFinder through onlineSearchMode are all Strings, not booleans or enums, so whatever
	 * text a setter receives is kept unchanged, and null means the field was never set.
	 */
	private String vehicleFinder;
	private String hornBlow;
	private String lightFlash;
	private String doorLock;
	private String doorUnlock;
	private String climateControl;
	private String climateNow;
	private String chargingControl;
	private String chargeNow;
	private String sendPoi;
	private String rangeMap;
	private String lastDestinations;
	private String intermodalRouting;
	private String climateFunction;
	private String onlineSearchMode;
	/**
	 * dealer is null until setDealer runs. The setter keeps the given DealerNet itself, so edits
	 * made later through that object also show through getDealer.
	 */
	private DealerNet dealer;

	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	
	public String getBodytype() {
		return bodytype;
	}
	public void setBodytype(String bodytype) {
		this.bodytype = bodytype;
	}
	
	public String getDriveTrain() {
		return driveTrain;
	}
	public void setDriveTrain(String driveTrain) {
		this.driveTrain = driveTrain;
	}
	
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	
	public String getColorCode() {
		return colorCode;
	}
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}
	
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	
	public String getLicensePlate() {
		return licensePlate;
	}
	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}
	
	public int getYearOfConstruction() {
		return yearOfConstruction;
	}
	public void setYearOfConstruction(int yearOfConstruction) {
		this.yearOfConstruction = yearOfConstruction;
	}
	
	public boolean isStatisticsCommunityEnabled() {
		return statisticsCommunityEnabled;
	}
	public void setStatisticsCommunityEnabled(boolean statisticsCommunityEnabled) {
		this.statisticsCommunityEnabled = statisticsCommunityEnabled;
	}
	
	public boolean isStatisticsAvailable() {
		return statisticsAvailable;
	}
	public void setStatisticsAvailable(boolean statisticsAvailable) {
		this.statisticsAvailable = statisticsAvailable;
	}
	
	public boolean isDcPossible() {
		return dcPossible;
	}
	public void setDcPossible(boolean dcPossible) {
		this.dcPossible = dcPossible;
	}
	
	public String getHub() {
		return hub;
	}
	public void setHub(String hub) {
		this.hub = hub;
	}
	
	public boolean hasAlarmSystem() {
		return hasAlarmSystem;
	}
	public void setHasAlarmSystem(boolean hasAlarmSystem) {
		this.hasAlarmSystem = hasAlarmSystem;
	}
	
	public String getVehicleFinder() {
		return vehicleFinder;
	}
	public void setVehicleFinder(String vehicleFinder) {
		this.vehicleFinder = vehicleFinder;
	}
	
	public String getHornBlow() {
		return hornBlow;
	}
	public void setHornBlow(String hornBlow) {
		this.hornBlow = hornBlow;
	}
	
	public String getLightFlash() {
		return lightFlash;
	}
	public void setLightFlash(String lightFlash) {
		this.lightFlash = lightFlash;
	}
	
	public String getDoorLock() {
		return doorLock;
	}
	public void setDoorLock(String doorLock) {
		this.doorLock = doorLock;
	}
	
	public String getDoorUnlock() {
		return doorUnlock;
	}
	public void setDoorUnlock(String doorUnlock) {
		this.doorUnlock = doorUnlock;
	}
	
	public String getClimateControl() {
		return climateControl;
	}
	public void setClimateControl(String climateControl) {
		this.climateControl = climateControl;
	}
	
	public String getClimateNow() {
		return climateNow;
	}
	public void setClimateNow(String climateNow) {
		this.climateNow = climateNow;
	}
	
	public String getChargingControl() {
		return chargingControl;
	}
	public void setChargingControl(String chargingControl) {
		this.chargingControl = chargingControl;
	}
	
	public String getChargeNow() {
		return chargeNow;
	}
	public void setChargeNow(String chargeNow) {
		this.chargeNow = chargeNow;
	}
	
	public String getSendPoi() {
		return sendPoi;
	}
	public void setSendPoi(String sendPoi) {
		this.sendPoi = sendPoi;
	}
	
	public String getRangeMap() {
		return rangeMap;
	}
	public void setRangeMap(String rangeMap) {
		this.rangeMap = rangeMap;
	}
	
	public String getLastDestinations() {
		return lastDestinations;
	}
	public void setLastDestinations(String lastDestinations) {
		this.lastDestinations = lastDestinations;
	}
	
	public String getIntermodalRouting() {
		return intermodalRouting;
	}
	public void setIntermodalRouting(String intermodalRouting) {
		this.intermodalRouting = intermodalRouting;
	}
	
	public String getClimateFunction() {
		return climateFunction;
	}
	public void setClimateFunction(String climateFunction) {
		this.climateFunction = climateFunction;
	}
	
	public String getOnlineSearchMode() {
		return onlineSearchMode;
	}
	public void setOnlineSearchMode(String onlineSearchMode) {
		this.onlineSearchMode = onlineSearchMode;
	}
	
	/**
	 * Returns the stored DealerNet, not a copy, so callers should check it for null before reading
	 * its fields.
	 */
	public DealerNet getDealer() {
		return dealer;
	}
	public void setDealer(DealerNet dealer) {
		this.dealer = dealer;
	}
}
