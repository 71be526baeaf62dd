/*
 * Holds one row of the vehicle status table as a mutable record that can be loaded from a database
 * cursor, written back through a builder, and passed between Android components as a Parcelable.
 * Each of the 40 data columns has a value field and a dirty flag; every setter raises the flag,
 * and createBuilder copies only flagged columns, so a save carries just the columns touched since
 * the flags were last cleared. Reading goes through PROJECTION, whose column order is mirrored by
 * Indices and by the literal positions in setPropertiesFromCursor. fromCursor and get load a row
 * and then clear every flag, while the Parcel constructor and writeToParcel carry the values, the
 * id and all 40 flags in one fixed order. The ActiveRecord base class calls the protected
 * overrides; its own steps around them are not part of this class.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

/**
 * Extends ActiveRecord, which reaches this class's columns, builder and cursor mapping through the
 * overrides below, and implements Parcelable so a record, dirty flags included, can travel in a
 * Bundle or Intent.
 */
public class VehicleStatusRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {
    /**
     * Assigned once in the static initializer near the end of the class and only read after that,
     * through getFactory.
     */
    private static com.robotoworks.mechanoid.db.ActiveRecordFactory<VehicleStatusRecord> sFactory;
    /**
     * String-typed columns are stored exactly as given, null included; nothing here checks or
     * normalises their content.
     */
    private String mVin;
    private String mDoorDriverFront;
    private String mDoorDriverRear;
    private String mDoorPassengerFront;
    private String mDoorPassengerRear;
    private String mHood;
    private String mTrunk;
    private String mWindowDriverFront;
    private String mWindowDriverRear;
    private String mWindowPassengerFront;
    private String mWindowPassengerRear;
    private String mSunroof;
    private String mDoorLockState;
    private String mParkingLight;
    private String mPositionLight;
    /**
     * Numeric columns are primitive longs, so they start at 0 on a new record and can never hold
     * null.
     */
    private long mMileage;
    private long mRemainingFuel;
    private long mMaxFuel;
    private long mRemainingRangeFuel;
    private long mRemainingRangeFuelMls;
    private long mMaxRangeFuel;
    private long mMaxRangeFuelMls;
    private long mRemainingRangeElectric;
    private long mRemainingRangeElectricMls;
    private long mMaxRangeElectric;
    private long mMaxRangeElectricMls;
    private String mConnectionStatus;
    private String mChargingStatus;
    private long mChargingTimeRemaining;
    private long mChargingLevelHv;
    private String mLastChargingEndReason;
    private String mLastChargingEndResult;
    private long mUpdateTime;
    private String mUpdateReason;
    private long mBatteryTemperature;
    private long mInsideTemperature;
    private long mOutsideTemperature;
    private String mRearWindow;
    private String mConvertibleRoofState;
    private long mChangedRESTStatus;
    /**
     * One flag per data column, 40 in all; the _id column has none, so the id never enters the
     * builder through these flags.
     */
    private boolean mVinDirty;
    private boolean mDoorDriverFrontDirty;
    private boolean mDoorDriverRearDirty;
    private boolean mDoorPassengerFrontDirty;
    private boolean mDoorPassengerRearDirty;
    private boolean mHoodDirty;
    private boolean mTrunkDirty;
    private boolean mWindowDriverFrontDirty;
    private boolean mWindowDriverRearDirty;
    private boolean mWindowPassengerFrontDirty;
    private boolean mWindowPassengerRearDirty;
    private boolean mSunroofDirty;
    private boolean mDoorLockStateDirty;
    private boolean mParkingLightDirty;
    private boolean mPositionLightDirty;
    private boolean mMileageDirty;
    private boolean mRemainingFuelDirty;
    private boolean mMaxFuelDirty;
    private boolean mRemainingRangeFuelDirty;
    private boolean mRemainingRangeFuelMlsDirty;
    private boolean mMaxRangeFuelDirty;
    private boolean mMaxRangeFuelMlsDirty;
    private boolean mRemainingRangeElectricDirty;
    private boolean mRemainingRangeElectricMlsDirty;
    private boolean mMaxRangeElectricDirty;
    private boolean mMaxRangeElectricMlsDirty;
    private boolean mConnectionStatusDirty;
    private boolean mChargingStatusDirty;
    private boolean mChargingTimeRemainingDirty;
    private boolean mChargingLevelHvDirty;
    private boolean mLastChargingEndReasonDirty;
    private boolean mLastChargingEndResultDirty;
    private boolean mUpdateTimeDirty;
    private boolean mUpdateReasonDirty;
    private boolean mBatteryTemperatureDirty;
    private boolean mInsideTemperatureDirty;
    private boolean mOutsideTemperatureDirty;
    private boolean mRearWindowDirty;
    private boolean mConvertibleRoofStateDirty;
    private boolean mChangedRESTStatusDirty;
    /**
     * Returns the single factory created when the class is initialised; every call gets the same
     * instance.
     */
    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<VehicleStatusRecord> getFactory() {
        return sFactory;
    }
    
    /**
     * Column order is part of the contract: Indices, the literal positions in
     * setPropertiesFromCursor and the query in get all assume this exact sequence of 41 names,
     * with "_id" at position 0.
     */
    public static String[] PROJECTION = new String[] {
        "_id",
        "vin",
        "doorDriverFront",
        "doorDriverRear",
        "doorPassengerFront",
        "doorPassengerRear",
        "hood",
        "trunk",
        "windowDriverFront",
        "windowDriverRear",
        "windowPassengerFront",
        "windowPassengerRear",
        "sunroof",
        "doorLockState",
        "parkingLight",
        "positionLight",
        "mileage",
        "remainingFuel",
        "maxFuel",
        "remainingRangeFuel",
        "remainingRangeFuelMls",
        "maxRangeFuel",
        "maxRangeFuelMls",
        "remainingRangeElectric",
        "remainingRangeElectricMls",
        "maxRangeElectric",
        "maxRangeElectricMls",
        "connectionStatus",
        "chargingStatus",
        "chargingTimeRemaining",
        "chargingLevelHv",
        "lastChargingEndReason",
        "lastChargingEndResult",
        "updateTime",
        "updateReason",
        "batteryTemperature",
        "insideTemperature",
        "outsideTemperature",
        "rearWindow",
        "convertibleRoofState",
        "changedRESTStatus"
    };
    
    /**
     * Each constant equals the position of its column in PROJECTION, for example MILEAGE = 16
     * matches "mileage" at index 16 and CHANGED_R_E_S_T_STATUS = 40 matches the last entry
     * "changedRESTStatus". Adding or reordering a PROJECTION entry means renumbering these and the
     * literal positions used when reading a cursor.
     */
    public interface Indices {
        int _ID = 0;
        int VIN = 1;
        int DOOR_DRIVER_FRONT = 2;
        int DOOR_DRIVER_REAR = 3;
        int DOOR_PASSENGER_FRONT = 4;
        int DOOR_PASSENGER_REAR = 5;
        int HOOD = 6;
        int TRUNK = 7;
        int WINDOW_DRIVER_FRONT = 8;
        int WINDOW_DRIVER_REAR = 9;
        int WINDOW_PASSENGER_FRONT = 10;
        int WINDOW_PASSENGER_REAR = 11;
        int SUNROOF = 12;
        int DOOR_LOCK_STATE = 13;
        int PARKING_LIGHT = 14;
        int POSITION_LIGHT = 15;
        int MILEAGE = 16;
        int REMAINING_FUEL = 17;
        int MAX_FUEL = 18;
        int REMAINING_RANGE_FUEL = 19;
        int REMAINING_RANGE_FUEL_MLS = 20;
        int MAX_RANGE_FUEL = 21;
        int MAX_RANGE_FUEL_MLS = 22;
        int REMAINING_RANGE_ELECTRIC = 23;
        int REMAINING_RANGE_ELECTRIC_MLS = 24;
        int MAX_RANGE_ELECTRIC = 25;
        int MAX_RANGE_ELECTRIC_MLS = 26;
        int CONNECTION_STATUS = 27;
        int CHARGING_STATUS = 28;
        int CHARGING_TIME_REMAINING = 29;
        int CHARGING_LEVEL_HV = 30;
        int LAST_CHARGING_END_REASON = 31;
        int LAST_CHARGING_END_RESULT = 32;
        int UPDATE_TIME = 33;
        int UPDATE_REASON = 34;
        int BATTERY_TEMPERATURE = 35;
        int INSIDE_TEMPERATURE = 36;
        int OUTSIDE_TEMPERATURE = 37;
        int REAR_WINDOW = 38;
        int CONVERTIBLE_ROOF_STATE = 39;
        int CHANGED_R_E_S_T_STATUS = 40;
    }
    
    /**
     * Gives the base class the same column list that get queries with, so rows it reads line up
     * with the positions used in setPropertiesFromCursor.
     */
    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }
    
    /**
     * Every setter follows this pattern: store the value, then raise that column's dirty flag. The
     * flag is raised even when the new value equals the old one, so setting a column to its
     * current value still puts it into the next builder.
     */
    public void setVin(final String value) {
        mVin = value;
        mVinDirty = true;
    }
    
    public String getVin() {
        return mVin;
    }
    
    /**
     * Door, hood, trunk, window, sunroof, lock and light columns are all plain strings with the
     * same store-and-flag setter and a getter that returns the field unchanged.
     */
    public void setDoorDriverFront(final String value) {
        mDoorDriverFront = value;
        mDoorDriverFrontDirty = true;
    }
    
    public String getDoorDriverFront() {
        return mDoorDriverFront;
    }
    
    public void setDoorDriverRear(final String value) {
        mDoorDriverRear = value;
        mDoorDriverRearDirty = true;
    }
    
    public String getDoorDriverRear() {
        return mDoorDriverRear;
    }
    
    public void setDoorPassengerFront(final String value) {
        mDoorPassengerFront = value;
        mDoorPassengerFrontDirty = true;
    }
    
    public String getDoorPassengerFront() {
        return mDoorPassengerFront;
    }
    
    public void setDoorPassengerRear(final String value) {
        mDoorPassengerRear = value;
        mDoorPassengerRearDirty = true;
    }
    
    public String getDoorPassengerRear() {
        return mDoorPassengerRear;
    }
    
    public void setHood(final String value) {
        mHood = value;
        mHoodDirty = true;
    }
    
    public String getHood() {
        return mHood;
    }
    
    public void setTrunk(final String value) {
        mTrunk = value;
        mTrunkDirty = true;
    }
    
    public String getTrunk() {
        return mTrunk;
    }
    
    public void setWindowDriverFront(final String value) {
        mWindowDriverFront = value;
        mWindowDriverFrontDirty = true;
    }
    
    public String getWindowDriverFront() {
        return mWindowDriverFront;
    }
    
    public void setWindowDriverRear(final String value) {
        mWindowDriverRear = value;
        mWindowDriverRearDirty = true;
    }
    
    public String getWindowDriverRear() {
        return mWindowDriverRear;
    }
    
    public void setWindowPassengerFront(final String value) {
        mWindowPassengerFront = value;
        mWindowPassengerFrontDirty = true;
    }
    
    public String getWindowPassengerFront() {
        return mWindowPassengerFront;
    }
    
    public void setWindowPassengerRear(final String value) {
        mWindowPassengerRear = value;
        mWindowPassengerRearDirty = true;
    }
    
    public String getWindowPassengerRear() {
        return mWindowPassengerRear;
    }
    
    public void setSunroof(final String value) {
        mSunroof = value;
        mSunroofDirty = true;
    }
    
    public String getSunroof() {
        return mSunroof;
    }
    
    public void setDoorLockState(final String value) {
        mDoorLockState = value;
        mDoorLockStateDirty = true;
    }
    
    public String getDoorLockState() {
        return mDoorLockState;
    }
    
    public void setParkingLight(final String value) {
        mParkingLight = value;
        mParkingLightDirty = true;
    }
    
    public String getParkingLight() {
        return mParkingLight;
    }
    
    public void setPositionLight(final String value) {
        mPositionLight = value;
        mPositionLightDirty = true;
    }
    
    public String getPositionLight() {
        return mPositionLight;
    }
    
    /**
     * Numeric setters take a primitive long, so these columns can be flagged with 0 but never with
     * null.
     */
    public void setMileage(final long value) {
        mMileage = value;
        mMileageDirty = true;
    }
    
    public long getMileage() {
        return mMileage;
    }
    
    public void setRemainingFuel(final long value) {
        mRemainingFuel = value;
        mRemainingFuelDirty = true;
    }
    
    public long getRemainingFuel() {
        return mRemainingFuel;
    }
    
    public void setMaxFuel(final long value) {
        mMaxFuel = value;
        mMaxFuelDirty = true;
    }
    
    public long getMaxFuel() {
        return mMaxFuel;
    }
    
    public void setRemainingRangeFuel(final long value) {
        mRemainingRangeFuel = value;
        mRemainingRangeFuelDirty = true;
    }
    
    public long getRemainingRangeFuel() {
        return mRemainingRangeFuel;
    }
    
    /**
     * The Mls columns are separate fields and columns from their counterparts; nothing in this
     * class derives one from the other, so each must be set on its own.
     */
    public void setRemainingRangeFuelMls(final long value) {
        mRemainingRangeFuelMls = value;
        mRemainingRangeFuelMlsDirty = true;
    }
    
    public long getRemainingRangeFuelMls() {
        return mRemainingRangeFuelMls;
    }
    
    public void setMaxRangeFuel(final long value) {
        mMaxRangeFuel = value;
        mMaxRangeFuelDirty = true;
    }
    
    public long getMaxRangeFuel() {
        return mMaxRangeFuel;
    }
    
    public void setMaxRangeFuelMls(final long value) {
        mMaxRangeFuelMls = value;
        mMaxRangeFuelMlsDirty = true;
    }
    
    public long getMaxRangeFuelMls() {
        return mMaxRangeFuelMls;
    }
    
    public void setRemainingRangeElectric(final long value) {
        mRemainingRangeElectric = value;
        mRemainingRangeElectricDirty = true;
    }
    
    public long getRemainingRangeElectric() {
        return mRemainingRangeElectric;
    }
    
    public void setRemainingRangeElectricMls(final long value) {
        mRemainingRangeElectricMls = value;
        mRemainingRangeElectricMlsDirty = true;
    }
    
    public long getRemainingRangeElectricMls() {
        return mRemainingRangeElectricMls;
    }
    
    public void setMaxRangeElectric(final long value) {
        mMaxRangeElectric = value;
        mMaxRangeElectricDirty = true;
    }
    
    public long getMaxRangeElectric() {
        return mMaxRangeElectric;
    }
    
    public void setMaxRangeElectricMls(final long value) {
        mMaxRangeElectricMls = value;
        mMaxRangeElectricMlsDirty = true;
    }
    
    public long getMaxRangeElectricMls() {
        return mMaxRangeElectricMls;
    }
    
    /**
     * Connection and charging columns keep the same store-and-flag pattern; the strings are not
     * checked against any fixed set of values.
     */
    public void setConnectionStatus(final String value) {
        mConnectionStatus = value;
        mConnectionStatusDirty = true;
    }
    
    public String getConnectionStatus() {
        return mConnectionStatus;
    }
    
    public void setChargingStatus(final String value) {
        mChargingStatus = value;
        mChargingStatusDirty = true;
    }
    
    public String getChargingStatus() {
        return mChargingStatus;
    }
    
    public void setChargingTimeRemaining(final long value) {
        mChargingTimeRemaining = value;
        mChargingTimeRemainingDirty = true;
    }
    
    public long getChargingTimeRemaining() {
        return mChargingTimeRemaining;
    }
    
    public void setChargingLevelHv(final long value) {
        mChargingLevelHv = value;
        mChargingLevelHvDirty = true;
    }
    
    public long getChargingLevelHv() {
        return mChargingLevelHv;
    }
    
    public void setLastChargingEndReason(final String value) {
        mLastChargingEndReason = value;
        mLastChargingEndReasonDirty = true;
    }
    
    public String getLastChargingEndReason() {
        return mLastChargingEndReason;
    }
    
    public void setLastChargingEndResult(final String value) {
        mLastChargingEndResult = value;
        mLastChargingEndResultDirty = true;
    }
    
    public String getLastChargingEndResult() {
        return mLastChargingEndResult;
    }
    
    /**
     * The update time is stored as the raw long it is given; this class neither converts nor reads
     * the clock.
     */
    public void setUpdateTime(final long value) {
        mUpdateTime = value;
        mUpdateTimeDirty = true;
    }
    
    public long getUpdateTime() {
        return mUpdateTime;
    }
    
    public void setUpdateReason(final String value) {
        mUpdateReason = value;
        mUpdateReasonDirty = true;
    }
    
    public String getUpdateReason() {
        return mUpdateReason;
    }
    
    public void setBatteryTemperature(final long value) {
        mBatteryTemperature = value;
        mBatteryTemperatureDirty = true;
    }
    
    public long getBatteryTemperature() {
        return mBatteryTemperature;
    }
    
    public void setInsideTemperature(final long value) {
        mInsideTemperature = value;
        mInsideTemperatureDirty = true;
    }
    
    public long getInsideTemperature() {
        return mInsideTemperature;
    }
    
    public void setOutsideTemperature(final long value) {
        mOutsideTemperature = value;
        mOutsideTemperatureDirty = true;
    }
    
    public long getOutsideTemperature() {
        return mOutsideTemperature;
    }
    
    public void setRearWindow(final String value) {
        mRearWindow = value;
        mRearWindowDirty = true;
    }
    
    public String getRearWindow() {
        return mRearWindow;
    }
    
    public void setConvertibleRoofState(final String value) {
        mConvertibleRoofState = value;
        mConvertibleRoofStateDirty = true;
    }
    
    public String getConvertibleRoofState() {
        return mConvertibleRoofState;
    }
    
    /**
     * Last column in PROJECTION (position 40) and last dirty flag (index 39); any column added
     * after it must extend PROJECTION, Indices, the parcel order, the flag array and the cursor
     * mapping together.
     */
    public void setChangedRESTStatus(final long value) {
        mChangedRESTStatus = value;
        mChangedRESTStatusDirty = true;
    }
    
    public long getChangedRESTStatus() {
        return mChangedRESTStatus;
    }
    
    /**
     * Binds the record to the vehicle status content URI. All values start at null or 0 and every
     * flag is false, so a fresh record reports nothing dirty until a setter is called.
     */
    public VehicleStatusRecord() {
        super(CDCommContract.VehicleStatus.CONTENT_URI);
    }
    
    /**
     * Used only by CREATOR. It must read fields in exactly the order writeToParcel writes them:
     * id, then the 40 columns by PROJECTION position, then the flag array; any drift shifts every
     * later value into the wrong field.
     */
    VehicleStatusRecord(final Parcel in) {
        super(CDCommContract.VehicleStatus.CONTENT_URI);
        long idValue = in.readLong();
        // The id goes through setId, which is not defined in this class, while the columns below
        // are assigned straight to their fields.
        setId(idValue);
        String vinValue = in.readString();
        // Direct field assignment instead of the setter keeps the flags from being forced to true;
        // their real state is restored from the parcel further down.
        mVin = vinValue;
        String doorDriverFrontValue = in.readString();
        mDoorDriverFront = doorDriverFrontValue;
        String doorDriverRearValue = in.readString();
        mDoorDriverRear = doorDriverRearValue;
        String doorPassengerFrontValue = in.readString();
        mDoorPassengerFront = doorPassengerFrontValue;
        String doorPassengerRearValue = in.readString();
        mDoorPassengerRear = doorPassengerRearValue;
        String hoodValue = in.readString();
        mHood = hoodValue;
        String trunkValue = in.readString();
        mTrunk = trunkValue;
        String windowDriverFrontValue = in.readString();
        mWindowDriverFront = windowDriverFrontValue;
        String windowDriverRearValue = in.readString();
        mWindowDriverRear = windowDriverRearValue;
        String windowPassengerFrontValue = in.readString();
        mWindowPassengerFront = windowPassengerFrontValue;
        String windowPassengerRearValue = in.readString();
        mWindowPassengerRear = windowPassengerRearValue;
        String sunroofValue = in.readString();
        mSunroof = sunroofValue;
        String doorLockStateValue = in.readString();
        mDoorLockState = doorLockStateValue;
        String parkingLightValue = in.readString();
        mParkingLight = parkingLightValue;
        String positionLightValue = in.readString();
        mPositionLight = positionLightValue;
        long mileageValue = in.readLong();
        mMileage = mileageValue;
        long remainingFuelValue = in.readLong();
        mRemainingFuel = remainingFuelValue;
        long maxFuelValue = in.readLong();
        mMaxFuel = maxFuelValue;
        long remainingRangeFuelValue = in.readLong();
        mRemainingRangeFuel = remainingRangeFuelValue;
        long remainingRangeFuelMlsValue = in.readLong();
        mRemainingRangeFuelMls = remainingRangeFuelMlsValue;
        long maxRangeFuelValue = in.readLong();
        mMaxRangeFuel = maxRangeFuelValue;
        long maxRangeFuelMlsValue = in.readLong();
        mMaxRangeFuelMls = maxRangeFuelMlsValue;
        long remainingRangeElectricValue = in.readLong();
        mRemainingRangeElectric = remainingRangeElectricValue;
        long remainingRangeElectricMlsValue = in.readLong();
        mRemainingRangeElectricMls = remainingRangeElectricMlsValue;
        long maxRangeElectricValue = in.readLong();
        mMaxRangeElectric = maxRangeElectricValue;
        long maxRangeElectricMlsValue = in.readLong();
        mMaxRangeElectricMls = maxRangeElectricMlsValue;
        String connectionStatusValue = in.readString();
        mConnectionStatus = connectionStatusValue;
        String chargingStatusValue = in.readString();
        mChargingStatus = chargingStatusValue;
        long chargingTimeRemainingValue = in.readLong();
        mChargingTimeRemaining = chargingTimeRemainingValue;
        long chargingLevelHvValue = in.readLong();
        mChargingLevelHv = chargingLevelHvValue;
        String lastChargingEndReasonValue = in.readString();
        mLastChargingEndReason = lastChargingEndReasonValue;
        String lastChargingEndResultValue = in.readString();
        mLastChargingEndResult = lastChargingEndResultValue;
        long updateTimeValue = in.readLong();
        mUpdateTime = updateTimeValue;
        String updateReasonValue = in.readString();
        mUpdateReason = updateReasonValue;
        long batteryTemperatureValue = in.readLong();
        mBatteryTemperature = batteryTemperatureValue;
        long insideTemperatureValue = in.readLong();
        mInsideTemperature = insideTemperatureValue;
        long outsideTemperatureValue = in.readLong();
        mOutsideTemperature = outsideTemperatureValue;
        String rearWindowValue = in.readString();
        mRearWindow = rearWindowValue;
        String convertibleRoofStateValue = in.readString();
        mConvertibleRoofState = convertibleRoofStateValue;
        long changedRESTStatusValue = in.readLong();
        mChangedRESTStatus = changedRESTStatusValue;
        // Length must equal the 40 flags writeToParcel sends, since Android's readBooleanArray
        // rejects a stored array of a different length. Index i is the flag for PROJECTION
        // position i + 1, for example dirtyFlags[15] is mileage at position 16.
        boolean[] dirtyFlags = new boolean[40];
        in.readBooleanArray(dirtyFlags);
        mVinDirty = dirtyFlags[0];
        mDoorDriverFrontDirty = dirtyFlags[1];
        mDoorDriverRearDirty = dirtyFlags[2];
        mDoorPassengerFrontDirty = dirtyFlags[3];
        mDoorPassengerRearDirty = dirtyFlags[4];
        mHoodDirty = dirtyFlags[5];
        mTrunkDirty = dirtyFlags[6];
        mWindowDriverFrontDirty = dirtyFlags[7];
        mWindowDriverRearDirty = dirtyFlags[8];
        mWindowPassengerFrontDirty = dirtyFlags[9];
        mWindowPassengerRearDirty = dirtyFlags[10];
        mSunroofDirty = dirtyFlags[11];
        mDoorLockStateDirty = dirtyFlags[12];
        mParkingLightDirty = dirtyFlags[13];
        mPositionLightDirty = dirtyFlags[14];
        mMileageDirty = dirtyFlags[15];
        mRemainingFuelDirty = dirtyFlags[16];
        mMaxFuelDirty = dirtyFlags[17];
        mRemainingRangeFuelDirty = dirtyFlags[18];
        mRemainingRangeFuelMlsDirty = dirtyFlags[19];
        mMaxRangeFuelDirty = dirtyFlags[20];
        mMaxRangeFuelMlsDirty = dirtyFlags[21];
        mRemainingRangeElectricDirty = dirtyFlags[22];
        mRemainingRangeElectricMlsDirty = dirtyFlags[23];
        mMaxRangeElectricDirty = dirtyFlags[24];
        mMaxRangeElectricMlsDirty = dirtyFlags[25];
        mConnectionStatusDirty = dirtyFlags[26];
        mChargingStatusDirty = dirtyFlags[27];
        mChargingTimeRemainingDirty = dirtyFlags[28];
        mChargingLevelHvDirty = dirtyFlags[29];
        mLastChargingEndReasonDirty = dirtyFlags[30];
        mLastChargingEndResultDirty = dirtyFlags[31];
        mUpdateTimeDirty = dirtyFlags[32];
        mUpdateReasonDirty = dirtyFlags[33];
        mBatteryTemperatureDirty = dirtyFlags[34];
        mInsideTemperatureDirty = dirtyFlags[35];
        mOutsideTemperatureDirty = dirtyFlags[36];
        mRearWindowDirty = dirtyFlags[37];
        mConvertibleRoofStateDirty = dirtyFlags[38];
        mChangedRESTStatusDirty = dirtyFlags[39];
    }
    
    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Writes the id, then every column in PROJECTION order, then all 40 flags, mirroring the
     * Parcel constructor step for step.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Written first because the Parcel constructor reads a long for the id before anything
        // else.
        dest.writeLong(getId());
        // Strings go through writeString, which accepts null, so a column that was never set
        // round-trips as null.
        dest.writeString(mVin);
        dest.writeString(mDoorDriverFront);
        dest.writeString(mDoorDriverRear);
        dest.writeString(mDoorPassengerFront);
        dest.writeString(mDoorPassengerRear);
        dest.writeString(mHood);
        dest.writeString(mTrunk);
        dest.writeString(mWindowDriverFront);
        dest.writeString(mWindowDriverRear);
        dest.writeString(mWindowPassengerFront);
        dest.writeString(mWindowPassengerRear);
        dest.writeString(mSunroof);
        dest.writeString(mDoorLockState);
        dest.writeString(mParkingLight);
        dest.writeString(mPositionLight);
        // The numeric columns use writeLong to match the readLong calls at the same points in the
        // constructor.
        dest.writeLong(mMileage);
        dest.writeLong(mRemainingFuel);
        dest.writeLong(mMaxFuel);
        dest.writeLong(mRemainingRangeFuel);
        dest.writeLong(mRemainingRangeFuelMls);
        dest.writeLong(mMaxRangeFuel);
        dest.writeLong(mMaxRangeFuelMls);
        dest.writeLong(mRemainingRangeElectric);
        dest.writeLong(mRemainingRangeElectricMls);
        dest.writeLong(mMaxRangeElectric);
        dest.writeLong(mMaxRangeElectricMls);
        dest.writeString(mConnectionStatus);
        dest.writeString(mChargingStatus);
        dest.writeLong(mChargingTimeRemaining);
        dest.writeLong(mChargingLevelHv);
        dest.writeString(mLastChargingEndReason);
        dest.writeString(mLastChargingEndResult);
        dest.writeLong(mUpdateTime);
        dest.writeString(mUpdateReason);
        dest.writeLong(mBatteryTemperature);
        dest.writeLong(mInsideTemperature);
        dest.writeLong(mOutsideTemperature);
        dest.writeString(mRearWindow);
        dest.writeString(mConvertibleRoofState);
        dest.writeLong(mChangedRESTStatus);
        // Flag order here must match the index mapping in the Parcel constructor, so a record that
        // was dirty before parcelling stays dirty in exactly the same columns afterwards.
        dest.writeBooleanArray(new boolean[] { mVinDirty, mDoorDriverFrontDirty, mDoorDriverRearDirty, mDoorPassengerFrontDirty, mDoorPassengerRearDirty, mHoodDirty, mTrunkDirty, mWindowDriverFrontDirty, mWindowDriverRearDirty, mWindowPassengerFrontDirty, mWindowPassengerRearDirty, mSunroofDirty, mDoorLockStateDirty, mParkingLightDirty, mPositionLightDirty, mMileageDirty, mRemainingFuelDirty, mMaxFuelDirty, mRemainingRangeFuelDirty, mRemainingRangeFuelMlsDirty, mMaxRangeFuelDirty, mMaxRangeFuelMlsDirty, mRemainingRangeElectricDirty, mRemainingRangeElectricMlsDirty, mMaxRangeElectricDirty, mMaxRangeElectricMlsDirty, mConnectionStatusDirty, mChargingStatusDirty, mChargingTimeRemainingDirty, mChargingLevelHvDirty, mLastChargingEndReasonDirty, mLastChargingEndResultDirty, mUpdateTimeDirty, mUpdateReasonDirty, mBatteryTemperatureDirty, mInsideTemperatureDirty, mOutsideTemperatureDirty, mRearWindowDirty, mConvertibleRoofStateDirty, mChangedRESTStatusDirty });
    }
    
    /**
     * Fills a fresh VehicleStatus builder with the columns whose flag is set and leaves every
     * other column out. Example: after fromCursor, setHood and setMileage, the builder holds only
     * hood and mileage; a record loaded and left unchanged yields a builder with no values set.
     * Flags are read, never changed here.
     */
    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        // A new builder is made on every call, so nothing from an earlier call carries over.
        CDCommContract.VehicleStatus.Builder b = CDCommContract.VehicleStatus.newBuilder();
        if (mVinDirty) {
            b.setVin(mVin);
        }
        if (mDoorDriverFrontDirty) {
            b.setDoorDriverFront(mDoorDriverFront);
        }
        if (mDoorDriverRearDirty) {
            b.setDoorDriverRear(mDoorDriverRear);
        }
        if (mDoorPassengerFrontDirty) {
            b.setDoorPassengerFront(mDoorPassengerFront);
        }
        if (mDoorPassengerRearDirty) {
            b.setDoorPassengerRear(mDoorPassengerRear);
        }
        if (mHoodDirty) {
            b.setHood(mHood);
        }
        if (mTrunkDirty) {
            b.setTrunk(mTrunk);
        }
        if (mWindowDriverFrontDirty) {
            b.setWindowDriverFront(mWindowDriverFront);
        }
        if (mWindowDriverRearDirty) {
            b.setWindowDriverRear(mWindowDriverRear);
        }
        if (mWindowPassengerFrontDirty) {
            b.setWindowPassengerFront(mWindowPassengerFront);
        }
        if (mWindowPassengerRearDirty) {
            b.setWindowPassengerRear(mWindowPassengerRear);
        }
        if (mSunroofDirty) {
            b.setSunroof(mSunroof);
        }
        if (mDoorLockStateDirty) {
            b.setDoorLockState(mDoorLockState);
        }
        if (mParkingLightDirty) {
            b.setParkingLight(mParkingLight);
        }
        if (mPositionLightDirty) {
            b.setPositionLight(mPositionLight);
        }
        // Numeric columns are copied the same way; a column still at its default 0 is sent only if
        // its flag has been raised.
        if (mMileageDirty) {
            b.setMileage(mMileage);
        }
        if (mRemainingFuelDirty) {
            b.setRemainingFuel(mRemainingFuel);
        }
        if (mMaxFuelDirty) {
            b.setMaxFuel(mMaxFuel);
        }
        if (mRemainingRangeFuelDirty) {
            b.setRemainingRangeFuel(mRemainingRangeFuel);
        }
        if (mRemainingRangeFuelMlsDirty) {
            b.setRemainingRangeFuelMls(mRemainingRangeFuelMls);
        }
        if (mMaxRangeFuelDirty) {
            b.setMaxRangeFuel(mMaxRangeFuel);
        }
        if (mMaxRangeFuelMlsDirty) {
            b.setMaxRangeFuelMls(mMaxRangeFuelMls);
        }
        if (mRemainingRangeElectricDirty) {
            b.setRemainingRangeElectric(mRemainingRangeElectric);
        }
        if (mRemainingRangeElectricMlsDirty) {
            b.setRemainingRangeElectricMls(mRemainingRangeElectricMls);
        }
        if (mMaxRangeElectricDirty) {
            b.setMaxRangeElectric(mMaxRangeElectric);
        }
        if (mMaxRangeElectricMlsDirty) {
            b.setMaxRangeElectricMls(mMaxRangeElectricMls);
        }
        if (mConnectionStatusDirty) {
            b.setConnectionStatus(mConnectionStatus);
        }
        if (mChargingStatusDirty) {
            b.setChargingStatus(mChargingStatus);
        }
        if (mChargingTimeRemainingDirty) {
            b.setChargingTimeRemaining(mChargingTimeRemaining);
        }
        if (mChargingLevelHvDirty) {
            b.setChargingLevelHv(mChargingLevelHv);
        }
        if (mLastChargingEndReasonDirty) {
            b.setLastChargingEndReason(mLastChargingEndReason);
        }
        if (mLastChargingEndResultDirty) {
            b.setLastChargingEndResult(mLastChargingEndResult);
        }
        if (mUpdateTimeDirty) {
            b.setUpdateTime(mUpdateTime);
        }
        if (mUpdateReasonDirty) {
            b.setUpdateReason(mUpdateReason);
        }
        if (mBatteryTemperatureDirty) {
            b.setBatteryTemperature(mBatteryTemperature);
        }
        if (mInsideTemperatureDirty) {
            b.setInsideTemperature(mInsideTemperature);
        }
        if (mOutsideTemperatureDirty) {
            b.setOutsideTemperature(mOutsideTemperature);
        }
        if (mRearWindowDirty) {
            b.setRearWindow(mRearWindow);
        }
        if (mConvertibleRoofStateDirty) {
            b.setConvertibleRoofState(mConvertibleRoofState);
        }
        if (mChangedRESTStatusDirty) {
            b.setChangedRESTStatus(mChangedRESTStatus);
        }
        // Returned as the abstract builder type; the caller decides what to do with it.
        return b;
    }
    
    /**
     * Sets all 40 flags to the given value. Passing true makes createBuilder copy every column;
     * passing false makes it copy none until a setter is called again. The id has no flag and is
     * left untouched.
     */
    @Override
    public void makeDirty(final boolean value) {
        mVinDirty = value;
        mDoorDriverFrontDirty = value;
        mDoorDriverRearDirty = value;
        mDoorPassengerFrontDirty = value;
        mDoorPassengerRearDirty = value;
        mHoodDirty = value;
        mTrunkDirty = value;
        mWindowDriverFrontDirty = value;
        mWindowDriverRearDirty = value;
        mWindowPassengerFrontDirty = value;
        mWindowPassengerRearDirty = value;
        mSunroofDirty = value;
        mDoorLockStateDirty = value;
        mParkingLightDirty = value;
        mPositionLightDirty = value;
        mMileageDirty = value;
        mRemainingFuelDirty = value;
        mMaxFuelDirty = value;
        mRemainingRangeFuelDirty = value;
        mRemainingRangeFuelMlsDirty = value;
        mMaxRangeFuelDirty = value;
        mMaxRangeFuelMlsDirty = value;
        mRemainingRangeElectricDirty = value;
        mRemainingRangeElectricMlsDirty = value;
        mMaxRangeElectricDirty = value;
        mMaxRangeElectricMlsDirty = value;
        mConnectionStatusDirty = value;
        mChargingStatusDirty = value;
        mChargingTimeRemainingDirty = value;
        mChargingLevelHvDirty = value;
        mLastChargingEndReasonDirty = value;
        mLastChargingEndResultDirty = value;
        mUpdateTimeDirty = value;
        mUpdateReasonDirty = value;
        mBatteryTemperatureDirty = value;
        mInsideTemperatureDirty = value;
        mOutsideTemperatureDirty = value;
        mRearWindowDirty = value;
        mConvertibleRoofStateDirty = value;
        mChangedRESTStatusDirty = value;
    }
    
    /**
     * Reads the current cursor row by fixed position, so the cursor must have been queried with
     * PROJECTION or a list in the same order. It calls the public setters, which raise every flag;
     * fromCursor clears them right afterwards.
     */
    @Override
    protected void setPropertiesFromCursor(final Cursor c) {
        // Position 0 is "_id"; the id is set through setId and not through a column setter.
        long idValue = c.getLong(0);
        setId(idValue);
        String vinValue = c.getString(1);
        setVin(vinValue);
        String doorDriverFrontValue = c.getString(2);
        setDoorDriverFront(doorDriverFrontValue);
        String doorDriverRearValue = c.getString(3);
        setDoorDriverRear(doorDriverRearValue);
        String doorPassengerFrontValue = c.getString(4);
        setDoorPassengerFront(doorPassengerFrontValue);
        String doorPassengerRearValue = c.getString(5);
        setDoorPassengerRear(doorPassengerRearValue);
        String hoodValue = c.getString(6);
        setHood(hoodValue);
        String trunkValue = c.getString(7);
        setTrunk(trunkValue);
        String windowDriverFrontValue = c.getString(8);
        setWindowDriverFront(windowDriverFrontValue);
        String windowDriverRearValue = c.getString(9);
        setWindowDriverRear(windowDriverRearValue);
        String windowPassengerFrontValue = c.getString(10);
        setWindowPassengerFront(windowPassengerFrontValue);
        String windowPassengerRearValue = c.getString(11);
        setWindowPassengerRear(windowPassengerRearValue);
        String sunroofValue = c.getString(12);
        setSunroof(sunroofValue);
        String doorLockStateValue = c.getString(13);
        setDoorLockState(doorLockStateValue);
        String parkingLightValue = c.getString(14);
        setParkingLight(parkingLightValue);
        String positionLightValue = c.getString(15);
        setPositionLight(positionLightValue);
        // From position 16 onward the numeric columns are read with getLong, matching their long
        // fields; swapping a getString and a getLong here would silently misread that column.
        long mileageValue = c.getLong(16);
        setMileage(mileageValue);
        long remainingFuelValue = c.getLong(17);
        setRemainingFuel(remainingFuelValue);
        long maxFuelValue = c.getLong(18);
        setMaxFuel(maxFuelValue);
        long remainingRangeFuelValue = c.getLong(19);
        setRemainingRangeFuel(remainingRangeFuelValue);
        long remainingRangeFuelMlsValue = c.getLong(20);
        setRemainingRangeFuelMls(remainingRangeFuelMlsValue);
        long maxRangeFuelValue = c.getLong(21);
        setMaxRangeFuel(maxRangeFuelValue);
        long maxRangeFuelMlsValue = c.getLong(22);
        setMaxRangeFuelMls(maxRangeFuelMlsValue);
        long remainingRangeElectricValue = c.getLong(23);
        setRemainingRangeElectric(remainingRangeElectricValue);
        long remainingRangeElectricMlsValue = c.getLong(24);
        setRemainingRangeElectricMls(remainingRangeElectricMlsValue);
        long maxRangeElectricValue = c.getLong(25);
        setMaxRangeElectric(maxRangeElectricValue);
        long maxRangeElectricMlsValue = c.getLong(26);
        setMaxRangeElectricMls(maxRangeElectricMlsValue);
        String connectionStatusValue = c.getString(27);
        setConnectionStatus(connectionStatusValue);
        String chargingStatusValue = c.getString(28);
        setChargingStatus(chargingStatusValue);
        long chargingTimeRemainingValue = c.getLong(29);
        setChargingTimeRemaining(chargingTimeRemainingValue);
        long chargingLevelHvValue = c.getLong(30);
        setChargingLevelHv(chargingLevelHvValue);
        String lastChargingEndReasonValue = c.getString(31);
        setLastChargingEndReason(lastChargingEndReasonValue);
        String lastChargingEndResultValue = c.getString(32);
        setLastChargingEndResult(lastChargingEndResultValue);
        long updateTimeValue = c.getLong(33);
        setUpdateTime(updateTimeValue);
        String updateReasonValue = c.getString(34);
        setUpdateReason(updateReasonValue);
        long batteryTemperatureValue = c.getLong(35);
        setBatteryTemperature(batteryTemperatureValue);
        long insideTemperatureValue = c.getLong(36);
        setInsideTemperature(insideTemperatureValue);
        long outsideTemperatureValue = c.getLong(37);
        setOutsideTemperature(outsideTemperatureValue);
        String rearWindowValue = c.getString(38);
        setRearWindow(rearWindowValue);
        String convertibleRoofStateValue = c.getString(39);
        setConvertibleRoofState(convertibleRoofStateValue);
        // Position 40 is the last entry in PROJECTION, so a cursor built with fewer columns fails
        // here or earlier.
        long changedRESTStatusValue = c.getLong(40);
        setChangedRESTStatus(changedRESTStatusValue);
    }
    
    /**
     * Loads the cursor's current row, then clears all flags so the new record counts as unchanged.
     * The cursor must already point at a row; this method does not move it.
     */
    public static VehicleStatusRecord fromCursor(final Cursor c) {
        VehicleStatusRecord r = new VehicleStatusRecord();
        r.setPropertiesFromCursor(c);
        // Without this step every column would stay flagged from the setters and a later save
        // would send all 40 columns instead of only the ones changed afterwards.
        r.makeDirty(false);
        return r;
    }
    
    /**
     * Sets the Bundle's class loader to this class's loader so the parcelled record can be rebuilt
     * through CREATOR. Returns null when the key has no entry.
     */
    public static VehicleStatusRecord fromBundle(final Bundle b, final String key) {
        b.setClassLoader(VehicleStatusRecord.class.getClassLoader());
        return b.getParcelable(key);
    }
    
    /**
     * Looks up one row by id and returns it with all flags cleared, or null when no row matches.
     * Example: id 42 queries the content URI with the path segment "42" appended.
     */
    public static VehicleStatusRecord get(final long id) {
        // Declared outside the try so the finally block can reach it on every exit path, including
        // when the query throws and c is still null.
        Cursor c = null;
        final ContentResolver resolver = Mechanoid.b();
        try {
            Uri uri = CDCommContract.VehicleStatus.CONTENT_URI.buildUpon()
                .appendPath(String.valueOf(id))
                .build();
            // Queries with PROJECTION so the cursor's columns line up with the positions
            // fromCursor reads; no selection, arguments or sort order are passed because the id is
            // already in the URI.
            c = resolver.query(uri, PROJECTION, null, null, null);
            // An empty result leaves moveToFirst false and the method returns null; otherwise only
            // the first row is read.
            if(c.moveToFirst()) {
                return fromCursor(c);
            }
            return null;
        } finally {
            // Runs after either return and on exceptions, handing over the cursor whether or not a
            // row was found.
            com.robotoworks.mechanoid.util.Closeables.a(c);
        }
    }
    
    static {
        // Runs once when the class is initialised; from then on getFactory returns this same
        // object.
        sFactory = new VehicleStatusRecordFactory();
    }
    
    /**
     * Required by Parcelable: createFromParcel hands the parcel to the package-private
     * constructor, which restores values and flags in write order, and newArray returns an array
     * of the given size with every slot null.
     */
    public static final Parcelable.Creator<VehicleStatusRecord> CREATOR = new Parcelable.Creator<VehicleStatusRecord>() {
        @Override
        public VehicleStatusRecord createFromParcel(final Parcel in) {
            return new VehicleStatusRecord(in);
        }
        
        @Override
        public VehicleStatusRecord[] newArray(final int size) {
            return new VehicleStatusRecord[size];
        }
    };
}
