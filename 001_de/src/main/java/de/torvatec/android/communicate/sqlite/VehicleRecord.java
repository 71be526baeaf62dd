/*
 * Maps one row of the vehicle content table to a Java object that keeps a value field and a dirty
 * flag for each of its 32 data columns. Rows come in through get or fromCursor, which read columns
 * by the positions in Indices that match PROJECTION and then clear every dirty flag. Setters mark
 * their column dirty, and createBuilder hands the base class a values builder holding only the
 * dirty columns. The record also travels between Android components as a Parcelable: writeToParcel
 * and the Parcel constructor write and read the id, the 32 values and then the 32 dirty flags in
 * one fixed order that both sides must keep.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class VehicleRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {
  /**
   * One factory instance shared by every record; getFactory returns this same object on each call.
   */
  private static com.robotoworks.mechanoid.db.ActiveRecordFactory<VehicleRecord> sFactory = new VehicleRecordFactory();

  /**
   * Android unparcels a Parcelable through its public static CREATOR field, so this field is how
   * Parcel and Bundle rebuild a VehicleRecord.
   */
  public static final Parcelable.Creator<VehicleRecord> CREATOR = new VehicleRecordParcelCreator();

  /**
   * Each column has a value field followed by a Dirty flag; the flag goes true when the setter
   * runs and decides whether createBuilder includes the value.
   */
  private String mVin;

  private boolean mVinDirty;

  private String mModel;

  private boolean mModelDirty;

  private String mBodytype;

  private boolean mBodytypeDirty;

  private String mDriveTrain;

  private boolean mDriveTrainDirty;

  private String mColor;

  private boolean mColorDirty;

  private String mColorCode;

  private boolean mColorCodeDirty;

  private String mBrand;

  private boolean mBrandDirty;

  private String mLicensePlate;

  private boolean mLicensePlateDirty;

  /**
   * Held as a long in memory, read with Cursor.getLong and written to the Parcel with writeLong.
   */
  private long mYearOfConstruction;

  private boolean mYearOfConstructionDirty;

  /**
   * Boolean columns are held as boolean here, but travel as an int of 1 or 0 in both the cursor
   * and the Parcel.
   */
  private boolean mStatisticsCommunityEnabled;

  private boolean mStatisticsCommunityEnabledDirty;

  private boolean mStatisticsAvailable;

  private boolean mStatisticsAvailableDirty;

  private boolean mDcPossible;

  private boolean mDcPossibleDirty;

  private String mHub;

  private boolean mHubDirty;

  private boolean mHasAlarmSystem;

  private boolean mHasAlarmSystemDirty;

  private String mVehicleFinder;

  private boolean mVehicleFinderDirty;

  private String mHornBlow;

  private boolean mHornBlowDirty;

  private String mLightFlash;

  private boolean mLightFlashDirty;

  private String mDoorLock;

  private boolean mDoorLockDirty;

  private String mDoorUnlock;

  private boolean mDoorUnlockDirty;

  private String mClimateControl;

  private boolean mClimateControlDirty;

  private String mClimateNow;

  private boolean mClimateNowDirty;

  private String mChargingControl;

  private boolean mChargingControlDirty;

  private String mChargeNow;

  private boolean mChargeNowDirty;

  private String mSendPoi;

  private boolean mSendPoiDirty;

  private String mRangeMap;

  private boolean mRangeMapDirty;

  private String mLastDestinations;

  private boolean mLastDestinationsDirty;

  private String mIntermodalRouting;

  private boolean mIntermodalRoutingDirty;

  private String mClimateFunction;

  private boolean mClimateFunctionDirty;

  private String mOnlineSearchMode;

  private boolean mOnlineSearchModeDirty;

  private boolean mSelected;

  private boolean mSelectedDirty;

  /**
   * Long column; its Indices constant is spelled CHANGED_R_E_S_T_VEHICLE, while the setter and
   * getter use ChangedRESTVehicle.
   */
  private long mChangedRESTVehicle;

  private boolean mChangedRESTVehicleDirty;

  private long mDealerPoiId;

  private boolean mDealerPoiIdDirty;

  public static com.robotoworks.mechanoid.db.ActiveRecordFactory<VehicleRecord> getFactory() {
    return sFactory;
  }

  /**
   * The order of these names fixes each column's position in a query result, and
   * setPropertiesFromCursor reads by position, so this array and Indices must change together.
   * Example: yearOfConstruction is the tenth name, position 9, which equals
   * Indices.YEAR_OF_CONSTRUCTION.
   */
  public static String[] PROJECTION = {
      "_id",
      "vin",
      "model",
      "bodytype",
      "driveTrain",
      "color",
      "colorCode",
      "brand",
      "licensePlate",
      "yearOfConstruction",
      "statisticsCommunityEnabled",
      "statisticsAvailable",
      "dcPossible",
      "hub",
      "hasAlarmSystem",
      "vehicleFinder",
      "hornBlow",
      "lightFlash",
      "doorLock",
      "doorUnlock",
      "climateControl",
      "climateNow",
      "chargingControl",
      "chargeNow",
      "sendPoi",
      "rangeMap",
      "lastDestinations",
      "intermodalRouting",
      "climateFunction",
      "onlineSearchMode",
      "selected",
      "changedRESTVehicle",
      "dealerPoiId"
  };

  /**
   * Returns the shared static array itself, so any change to PROJECTION is seen here too.
   */
  @Override
  protected String[] _getProjection() {
    return PROJECTION;
  }

  /**
   * Column positions within PROJECTION: _ID at 0, then the 32 data columns at 1 to 32.
   */
  public static interface Indices {
    int _ID = 0;
    int VIN = 1;
    int MODEL = 2;
    int BODYTYPE = 3;
    int DRIVE_TRAIN = 4;
    int COLOR = 5;
    int COLOR_CODE = 6;
    int BRAND = 7;
    int LICENSE_PLATE = 8;
    int YEAR_OF_CONSTRUCTION = 9;
    int STATISTICS_COMMUNITY_ENABLED = 10;
    int STATISTICS_AVAILABLE = 11;
    int DC_POSSIBLE = 12;
    int HUB = 13;
    int HAS_ALARM_SYSTEM = 14;
    int VEHICLE_FINDER = 15;
    int HORN_BLOW = 16;
    int LIGHT_FLASH = 17;
    int DOOR_LOCK = 18;
    int DOOR_UNLOCK = 19;
    int CLIMATE_CONTROL = 20;
    int CLIMATE_NOW = 21;
    int CHARGING_CONTROL = 22;
    int CHARGE_NOW = 23;
    int SEND_POI = 24;
    int RANGE_MAP = 25;
    int LAST_DESTINATIONS = 26;
    int INTERMODAL_ROUTING = 27;
    int CLIMATE_FUNCTION = 28;
    int ONLINE_SEARCH_MODE = 29;
    int SELECTED = 30;
    int CHANGED_R_E_S_T_VEHICLE = 31;
    int DEALER_POI_ID = 32;
  }

  /**
   * Like every setter here, this stores the value and marks the column dirty even when the value
   * is null or unchanged, so the next createBuilder will include it.
   */
  public void setVin(String value) {
    mVin = value;
    mVinDirty = true;
  }

  public String getVin() {
    return mVin;
  }

  public void setModel(String value) {
    mModel = value;
    mModelDirty = true;
  }

  public String getModel() {
    return mModel;
  }

  public void setBodytype(String value) {
    mBodytype = value;
    mBodytypeDirty = true;
  }

  public String getBodytype() {
    return mBodytype;
  }

  public void setDriveTrain(String value) {
    mDriveTrain = value;
    mDriveTrainDirty = true;
  }

  public String getDriveTrain() {
    return mDriveTrain;
  }

  public void setColor(String value) {
    mColor = value;
    mColorDirty = true;
  }

  public String getColor() {
    return mColor;
  }

  public void setColorCode(String value) {
    mColorCode = value;
    mColorCodeDirty = true;
  }

  public String getColorCode() {
    return mColorCode;
  }

  public void setBrand(String value) {
    mBrand = value;
    mBrandDirty = true;
  }

  public String getBrand() {
    return mBrand;
  }

  public void setLicensePlate(String value) {
    mLicensePlate = value;
    mLicensePlateDirty = true;
  }

  public String getLicensePlate() {
    return mLicensePlate;
  }

  /**
   * Any long is accepted; no range check is made on the year.
   */
  public void setYearOfConstruction(long value) {
    mYearOfConstruction = value;
    mYearOfConstructionDirty = true;
  }

  public long getYearOfConstruction() {
    return mYearOfConstruction;
  }

  public void setStatisticsCommunityEnabled(boolean value) {
    mStatisticsCommunityEnabled = value;
    mStatisticsCommunityEnabledDirty = true;
  }

  public boolean getStatisticsCommunityEnabled() {
    return mStatisticsCommunityEnabled;
  }

  public void setStatisticsAvailable(boolean value) {
    mStatisticsAvailable = value;
    mStatisticsAvailableDirty = true;
  }

  public boolean getStatisticsAvailable() {
    return mStatisticsAvailable;
  }

  public void setDcPossible(boolean value) {
    mDcPossible = value;
    mDcPossibleDirty = true;
  }

  public boolean getDcPossible() {
    return mDcPossible;
  }

  public void setHub(String value) {
    mHub = value;
    mHubDirty = true;
  }

  public String getHub() {
    return mHub;
  }

  public void setHasAlarmSystem(boolean value) {
    mHasAlarmSystem = value;
    mHasAlarmSystemDirty = true;
  }

  public boolean getHasAlarmSystem() {
    return mHasAlarmSystem;
  }

  public void setVehicleFinder(String value) {
    mVehicleFinder = value;
    mVehicleFinderDirty = true;
  }

  public String getVehicleFinder() {
    return mVehicleFinder;
  }

  public void setHornBlow(String value) {
    mHornBlow = value;
    mHornBlowDirty = true;
  }

  public String getHornBlow() {
    return mHornBlow;
  }

  public void setLightFlash(String value) {
    mLightFlash = value;
    mLightFlashDirty = true;
  }

  public String getLightFlash() {
    return mLightFlash;
  }

  public void setDoorLock(String value) {
    mDoorLock = value;
    mDoorLockDirty = true;
  }

  public String getDoorLock() {
    return mDoorLock;
  }

  public void setDoorUnlock(String value) {
    mDoorUnlock = value;
    mDoorUnlockDirty = true;
  }

  public String getDoorUnlock() {
    return mDoorUnlock;
  }

  public void setClimateControl(String value) {
    mClimateControl = value;
    mClimateControlDirty = true;
  }

  public String getClimateControl() {
    return mClimateControl;
  }

  public void setClimateNow(String value) {
    mClimateNow = value;
    mClimateNowDirty = true;
  }

  public String getClimateNow() {
    return mClimateNow;
  }

  public void setChargingControl(String value) {
    mChargingControl = value;
    mChargingControlDirty = true;
  }

  public String getChargingControl() {
    return mChargingControl;
  }

  public void setChargeNow(String value) {
    mChargeNow = value;
    mChargeNowDirty = true;
  }

  public String getChargeNow() {
    return mChargeNow;
  }

  public void setSendPoi(String value) {
    mSendPoi = value;
    mSendPoiDirty = true;
  }

  public String getSendPoi() {
    return mSendPoi;
  }

  public void setRangeMap(String value) {
    mRangeMap = value;
    mRangeMapDirty = true;
  }

  public String getRangeMap() {
    return mRangeMap;
  }

  public void setLastDestinations(String value) {
    mLastDestinations = value;
    mLastDestinationsDirty = true;
  }

  public String getLastDestinations() {
    return mLastDestinations;
  }

  public void setIntermodalRouting(String value) {
    mIntermodalRouting = value;
    mIntermodalRoutingDirty = true;
  }

  public String getIntermodalRouting() {
    return mIntermodalRouting;
  }

  public void setClimateFunction(String value) {
    mClimateFunction = value;
    mClimateFunctionDirty = true;
  }

  public String getClimateFunction() {
    return mClimateFunction;
  }

  public void setOnlineSearchMode(String value) {
    mOnlineSearchMode = value;
    mOnlineSearchModeDirty = true;
  }

  public String getOnlineSearchMode() {
    return mOnlineSearchMode;
  }

  /**
   * Marking selected dirty means the next builder carries it even if the flag was set back to its
   * old value.
   */
  public void setSelected(boolean value) {
    mSelected = value;
    mSelectedDirty = true;
  }

  public boolean getSelected() {
    return mSelected;
  }

  public void setChangedRESTVehicle(long value) {
    mChangedRESTVehicle = value;
    mChangedRESTVehicleDirty = true;
  }

  public long getChangedRESTVehicle() {
    return mChangedRESTVehicle;
  }

  public void setDealerPoiId(long value) {
    mDealerPoiId = value;
    mDealerPoiIdDirty = true;
  }

  public long getDealerPoiId() {
    return mDealerPoiId;
  }

  /**
   * All dirty flags start false by Java default, so until a setter or makeDirty runs,
   * createBuilder returns a builder with no columns set; the id is left at whatever the base class
   * starts with.
   */
  public VehicleRecord() {
    super(CDCommContract.Vehicle.CONTENT_URI);
  }

  /**
   * Package-private, so only code in this package can rebuild a record from a Parcel; every read
   * must follow the exact order and types of writeToParcel.
   */
  VehicleRecord(Parcel in) {
    super(CDCommContract.Vehicle.CONTENT_URI);
    // The id is read first because writeToParcel writes getId() first; it has no dirty flag of its
    // own.
    this.setId(in.readLong());
    this.mVin = in.readString();
    this.mModel = in.readString();
    this.mBodytype = in.readString();
    this.mDriveTrain = in.readString();
    this.mColor = in.readString();
    this.mColorCode = in.readString();
    this.mBrand = in.readString();
    this.mLicensePlate = in.readString();
    this.mYearOfConstruction = in.readLong();
    // Booleans arrive as ints written as 1 or 0; any positive value reads as true.
    this.mStatisticsCommunityEnabled = in.readInt() > 0;
    this.mStatisticsAvailable = in.readInt() > 0;
    this.mDcPossible = in.readInt() > 0;
    this.mHub = in.readString();
    this.mHasAlarmSystem = in.readInt() > 0;
    this.mVehicleFinder = in.readString();
    this.mHornBlow = in.readString();
    this.mLightFlash = in.readString();
    this.mDoorLock = in.readString();
    this.mDoorUnlock = in.readString();
    this.mClimateControl = in.readString();
    this.mClimateNow = in.readString();
    this.mChargingControl = in.readString();
    this.mChargeNow = in.readString();
    this.mSendPoi = in.readString();
    this.mRangeMap = in.readString();
    this.mLastDestinations = in.readString();
    this.mIntermodalRouting = in.readString();
    this.mClimateFunction = in.readString();
    this.mOnlineSearchMode = in.readString();
    this.mSelected = in.readInt() > 0;
    this.mChangedRESTVehicle = in.readLong();
    this.mDealerPoiId = in.readLong();
    // One slot per data column, 32 in all, with no slot for the id; slot n belongs to the column
    // at Indices position n plus 1.
    boolean[] dirtyFlags = new boolean[32];
    // Parcel.readBooleanArray needs the array length to equal the length that was written,
    // otherwise it throws, so this size must match the array built in writeToParcel.
    in.readBooleanArray(dirtyFlags);
    // Example of the slot mapping: dirtyFlags[8] is yearOfConstruction, whose Indices position is
    // 9.
    this.mVinDirty = dirtyFlags[0];
    this.mModelDirty = dirtyFlags[1];
    this.mBodytypeDirty = dirtyFlags[2];
    this.mDriveTrainDirty = dirtyFlags[3];
    this.mColorDirty = dirtyFlags[4];
    this.mColorCodeDirty = dirtyFlags[5];
    this.mBrandDirty = dirtyFlags[6];
    this.mLicensePlateDirty = dirtyFlags[7];
    this.mYearOfConstructionDirty = dirtyFlags[8];
    this.mStatisticsCommunityEnabledDirty = dirtyFlags[9];
    this.mStatisticsAvailableDirty = dirtyFlags[10];
    this.mDcPossibleDirty = dirtyFlags[11];
    this.mHubDirty = dirtyFlags[12];
    this.mHasAlarmSystemDirty = dirtyFlags[13];
    this.mVehicleFinderDirty = dirtyFlags[14];
    this.mHornBlowDirty = dirtyFlags[15];
    this.mLightFlashDirty = dirtyFlags[16];
    this.mDoorLockDirty = dirtyFlags[17];
    this.mDoorUnlockDirty = dirtyFlags[18];
    this.mClimateControlDirty = dirtyFlags[19];
    this.mClimateNowDirty = dirtyFlags[20];
    this.mChargingControlDirty = dirtyFlags[21];
    this.mChargeNowDirty = dirtyFlags[22];
    this.mSendPoiDirty = dirtyFlags[23];
    this.mRangeMapDirty = dirtyFlags[24];
    this.mLastDestinationsDirty = dirtyFlags[25];
    this.mIntermodalRoutingDirty = dirtyFlags[26];
    this.mClimateFunctionDirty = dirtyFlags[27];
    this.mOnlineSearchModeDirty = dirtyFlags[28];
    this.mSelectedDirty = dirtyFlags[29];
    this.mChangedRESTVehicleDirty = dirtyFlags[30];
    this.mDealerPoiIdDirty = dirtyFlags[31];
  }

  /**
   * Zero means the parceled data holds no file descriptors or other special objects.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The flags argument is not used; the id, 32 values and 32 dirty flags are always written the
   * same way.
   */
  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeLong(getId());
    out.writeString(mVin);
    out.writeString(mModel);
    out.writeString(mBodytype);
    out.writeString(mDriveTrain);
    out.writeString(mColor);
    out.writeString(mColorCode);
    out.writeString(mBrand);
    out.writeString(mLicensePlate);
    out.writeLong(mYearOfConstruction);
    // Booleans go out as 1 or 0 so the reader can turn them back with a greater-than-zero test.
    out.writeInt(mStatisticsCommunityEnabled ? 1 : 0);
    out.writeInt(mStatisticsAvailable ? 1 : 0);
    out.writeInt(mDcPossible ? 1 : 0);
    out.writeString(mHub);
    out.writeInt(mHasAlarmSystem ? 1 : 0);
    out.writeString(mVehicleFinder);
    out.writeString(mHornBlow);
    out.writeString(mLightFlash);
    out.writeString(mDoorLock);
    out.writeString(mDoorUnlock);
    out.writeString(mClimateControl);
    out.writeString(mClimateNow);
    out.writeString(mChargingControl);
    out.writeString(mChargeNow);
    out.writeString(mSendPoi);
    out.writeString(mRangeMap);
    out.writeString(mLastDestinations);
    out.writeString(mIntermodalRouting);
    out.writeString(mClimateFunction);
    out.writeString(mOnlineSearchMode);
    out.writeInt(mSelected ? 1 : 0);
    out.writeLong(mChangedRESTVehicle);
    out.writeLong(mDealerPoiId);
    // Dirty flags are written last, in the same column order as the values, so a record that
    // crosses a Parcel keeps its unsaved changes marked.
    out.writeBooleanArray(new boolean[] {
      mVinDirty,
      mModelDirty,
      mBodytypeDirty,
      mDriveTrainDirty,
      mColorDirty,
      mColorCodeDirty,
      mBrandDirty,
      mLicensePlateDirty,
      mYearOfConstructionDirty,
      mStatisticsCommunityEnabledDirty,
      mStatisticsAvailableDirty,
      mDcPossibleDirty,
      mHubDirty,
      mHasAlarmSystemDirty,
      mVehicleFinderDirty,
      mHornBlowDirty,
      mLightFlashDirty,
      mDoorLockDirty,
      mDoorUnlockDirty,
      mClimateControlDirty,
      mClimateNowDirty,
      mChargingControlDirty,
      mChargeNowDirty,
      mSendPoiDirty,
      mRangeMapDirty,
      mLastDestinationsDirty,
      mIntermodalRoutingDirty,
      mClimateFunctionDirty,
      mOnlineSearchModeDirty,
      mSelectedDirty,
      mChangedRESTVehicleDirty,
      mDealerPoiIdDirty
    });
  }

  /**
   * Builds the values for a write from dirty columns only, leaving clean columns out. Example: a
   * record loaded by fromCursor has no dirty flags; after setColor with a new color, this builder
   * carries the color alone.
   */
  @Override
  protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
    // A fresh builder is made on each call, so earlier calls leave nothing behind in it.
    CDCommContract.Vehicle.Builder builder = CDCommContract.Vehicle.newBuilder();
    if((mVinDirty)) {
      builder.setVin(mVin);
    }

    if((mModelDirty)) {
      builder.setModel(mModel);
    }

    if((mBodytypeDirty)) {
      builder.setBodytype(mBodytype);
    }

    if((mDriveTrainDirty)) {
      builder.setDriveTrain(mDriveTrain);
    }

    if((mColorDirty)) {
      builder.setColor(mColor);
    }

    if((mColorCodeDirty)) {
      builder.setColorCode(mColorCode);
    }

    if((mBrandDirty)) {
      builder.setBrand(mBrand);
    }

    if((mLicensePlateDirty)) {
      builder.setLicensePlate(mLicensePlate);
    }

    if((mYearOfConstructionDirty)) {
      builder.setYearOfConstruction(mYearOfConstruction);
    }

    if((mStatisticsCommunityEnabledDirty)) {
      builder.setStatisticsCommunityEnabled(mStatisticsCommunityEnabled);
    }

    if((mStatisticsAvailableDirty)) {
      builder.setStatisticsAvailable(mStatisticsAvailable);
    }

    if((mDcPossibleDirty)) {
      builder.setDcPossible(mDcPossible);
    }

    if((mHubDirty)) {
      builder.setHub(mHub);
    }

    if((mHasAlarmSystemDirty)) {
      builder.setHasAlarmSystem(mHasAlarmSystem);
    }

    if((mVehicleFinderDirty)) {
      builder.setVehicleFinder(mVehicleFinder);
    }

    if((mHornBlowDirty)) {
      builder.setHornBlow(mHornBlow);
    }

    if((mLightFlashDirty)) {
      builder.setLightFlash(mLightFlash);
    }

    if((mDoorLockDirty)) {
      builder.setDoorLock(mDoorLock);
    }

    if((mDoorUnlockDirty)) {
      builder.setDoorUnlock(mDoorUnlock);
    }

    if((mClimateControlDirty)) {
      builder.setClimateControl(mClimateControl);
    }

    if((mClimateNowDirty)) {
      builder.setClimateNow(mClimateNow);
    }

    if((mChargingControlDirty)) {
      builder.setChargingControl(mChargingControl);
    }

    if((mChargeNowDirty)) {
      builder.setChargeNow(mChargeNow);
    }

    if((mSendPoiDirty)) {
      builder.setSendPoi(mSendPoi);
    }

    if((mRangeMapDirty)) {
      builder.setRangeMap(mRangeMap);
    }

    if((mLastDestinationsDirty)) {
      builder.setLastDestinations(mLastDestinations);
    }

    if((mIntermodalRoutingDirty)) {
      builder.setIntermodalRouting(mIntermodalRouting);
    }

    if((mClimateFunctionDirty)) {
      builder.setClimateFunction(mClimateFunction);
    }

    if((mOnlineSearchModeDirty)) {
      builder.setOnlineSearchMode(mOnlineSearchMode);
    }

    if((mSelectedDirty)) {
      builder.setSelected(mSelected);
    }

    if((mChangedRESTVehicleDirty)) {
      builder.setChangedRESTVehicle(mChangedRESTVehicle);
    }

    if((mDealerPoiIdDirty)) {
      builder.setDealerPoiId(mDealerPoiId);
    }

    // The dirty flags are not cleared here; the builder is returned with the record's flags
    // unchanged.
    return builder;
  }

  /**
   * Sets all 32 flags to one value: true forces every column into the next builder, false marks
   * the whole record clean. The id has no flag and is not affected.
   */
  @Override
  public void makeDirty(boolean dirty) {
    mVinDirty = dirty;
    mModelDirty = dirty;
    mBodytypeDirty = dirty;
    mDriveTrainDirty = dirty;
    mColorDirty = dirty;
    mColorCodeDirty = dirty;
    mBrandDirty = dirty;
    mLicensePlateDirty = dirty;
    mYearOfConstructionDirty = dirty;
    mStatisticsCommunityEnabledDirty = dirty;
    mStatisticsAvailableDirty = dirty;
    mDcPossibleDirty = dirty;
    mHubDirty = dirty;
    mHasAlarmSystemDirty = dirty;
    mVehicleFinderDirty = dirty;
    mHornBlowDirty = dirty;
    mLightFlashDirty = dirty;
    mDoorLockDirty = dirty;
    mDoorUnlockDirty = dirty;
    mClimateControlDirty = dirty;
    mClimateNowDirty = dirty;
    mChargingControlDirty = dirty;
    mChargeNowDirty = dirty;
    mSendPoiDirty = dirty;
    mRangeMapDirty = dirty;
    mLastDestinationsDirty = dirty;
    mIntermodalRoutingDirty = dirty;
    mClimateFunctionDirty = dirty;
    mOnlineSearchModeDirty = dirty;
    mSelectedDirty = dirty;
    mChangedRESTVehicleDirty = dirty;
    mDealerPoiIdDirty = dirty;
  }

  /**
   * Reads by column position, not by name, so the cursor must be on a row and its columns must
   * follow PROJECTION. Because it goes through the setters, every column ends up dirty; fromCursor
   * clears them afterwards.
   */
  @Override
  protected void setPropertiesFromCursor(final Cursor cursor) {
    // The id is set directly through setId, which has no dirty flag in this class.
    setId(cursor.getLong(Indices._ID));

    // The string read here goes straight to the setter, whatever the cursor returns for this
    // column.
    setVin(cursor.getString(Indices.VIN));

    setModel(cursor.getString(Indices.MODEL));

    setBodytype(cursor.getString(Indices.BODYTYPE));

    setDriveTrain(cursor.getString(Indices.DRIVE_TRAIN));

    setColor(cursor.getString(Indices.COLOR));

    setColorCode(cursor.getString(Indices.COLOR_CODE));

    setBrand(cursor.getString(Indices.BRAND));

    setLicensePlate(cursor.getString(Indices.LICENSE_PLATE));

    setYearOfConstruction(cursor.getLong(Indices.YEAR_OF_CONSTRUCTION));

    // The stored int is turned into a boolean; 0 or a negative value gives false.
    setStatisticsCommunityEnabled(cursor.getInt(Indices.STATISTICS_COMMUNITY_ENABLED) > 0);

    setStatisticsAvailable(cursor.getInt(Indices.STATISTICS_AVAILABLE) > 0);

    setDcPossible(cursor.getInt(Indices.DC_POSSIBLE) > 0);

    setHub(cursor.getString(Indices.HUB));

    setHasAlarmSystem(cursor.getInt(Indices.HAS_ALARM_SYSTEM) > 0);

    setVehicleFinder(cursor.getString(Indices.VEHICLE_FINDER));

    setHornBlow(cursor.getString(Indices.HORN_BLOW));

    setLightFlash(cursor.getString(Indices.LIGHT_FLASH));

    setDoorLock(cursor.getString(Indices.DOOR_LOCK));

    setDoorUnlock(cursor.getString(Indices.DOOR_UNLOCK));

    setClimateControl(cursor.getString(Indices.CLIMATE_CONTROL));

    setClimateNow(cursor.getString(Indices.CLIMATE_NOW));

    setChargingControl(cursor.getString(Indices.CHARGING_CONTROL));

    setChargeNow(cursor.getString(Indices.CHARGE_NOW));

    setSendPoi(cursor.getString(Indices.SEND_POI));

    setRangeMap(cursor.getString(Indices.RANGE_MAP));

    setLastDestinations(cursor.getString(Indices.LAST_DESTINATIONS));

    setIntermodalRouting(cursor.getString(Indices.INTERMODAL_ROUTING));

    setClimateFunction(cursor.getString(Indices.CLIMATE_FUNCTION));

    setOnlineSearchMode(cursor.getString(Indices.ONLINE_SEARCH_MODE));

    setSelected(cursor.getInt(Indices.SELECTED) > 0);

    // Read with getLong like the other long columns, at position 31.
    setChangedRESTVehicle(cursor.getLong(Indices.CHANGED_R_E_S_T_VEHICLE));

    setDealerPoiId(cursor.getLong(Indices.DEALER_POI_ID));
  }

  /**
   * Builds a record from the cursor's current row; the cursor is neither moved nor closed here.
   */
  public static VehicleRecord fromCursor(Cursor cursor) {
    VehicleRecord result = new VehicleRecord();
    // Setting properties runs every setter, which marks all 32 columns dirty.
    result.setPropertiesFromCursor(cursor);
    // Must come after setPropertiesFromCursor: clearing the flags first would leave every loaded
    // column dirty, and a later save would rewrite all of them.
    result.makeDirty(false);
    return result;
  }

  /**
   * Returns the record stored under key, or null when the bundle holds no value for that key.
   */
  public static VehicleRecord fromBundle(Bundle bundle, String key) {
    // The bundle's class loader is set to this class's loader before reading so that unparceling
    // can find VehicleRecord and its CREATOR.
    bundle.setClassLoader(VehicleRecord.class.getClassLoader());
    return (VehicleRecord) bundle.getParcelable(key);
  }

  /**
   * Loads one vehicle by id, or returns null when no row matches. Example: id 42 queries the table
   * URI with the path segment 42 appended.
   */
  public static VehicleRecord get(long id) {
     Cursor cursor = null;
     ContentResolver resolver = Mechanoid.b();
    try {
       // The id goes into the URI path; selection, selection arguments and sort order are all
       // null, and the result columns follow PROJECTION so fromCursor can read them by position.
       cursor = resolver.query(CDCommContract.Vehicle.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build(), PROJECTION, null, null, null);
      // An empty result leaves moveToFirst false, which leads to the null return.
      if (!cursor.moveToFirst()) {
         return null;
      }
      // Only the first row is read; any further rows are ignored.
      return VehicleRecord.fromCursor(cursor);
    } finally {
      // Runs on both returns, so the cursor is passed to Closeables.a whether or not a row was
      // found.
      com.robotoworks.mechanoid.util.Closeables.a(cursor);
    }
  }
}
