/*
 * Maps one row of the table behind CDCommContract.VehicleExt.CONTENT_URI to a mutable object that
 * tracks which columns have changed, and moves that object between a Cursor, a
 * CDCommContract.VehicleExt builder and a Parcel. A row is read by setPropertiesFromCursor through
 * the fixed positions in Indices, which must match the order of PROJECTION. fromCursor then clears
 * every change flag, so a freshly loaded record counts as unchanged. Each setter stores its value
 * and raises that column's flag, and createBuilder copies only the flagged columns into the
 * builder. writeToParcel and the Parcel constructor move the id, the 32 column values and the 32
 * flags in one shared order, so a record passed between components keeps its pending changes.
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
 * Both constructors pass the same content URI to the ActiveRecord superclass. The id is stored
 * there through setId and getId and has no dirty flag of its own, so createBuilder never includes
 * it.
 */
public class VehicleExtRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

        /**
         * Column positions in PROJECTION, read by setPropertiesFromCursor. Each constant must
         * equal its column's index in that array: for example, YEAR_OF_CONSTRUCTION is 9 and
         * PROJECTION[9] is "yearOfConstruction". A column that is added or moved has to change in
         * both places together, or cursor reads land on the wrong column.
         */
        public interface Indices {
            int _ID = 0;
            int VIN = 1;
            int MODEL = 2;
            int BODYTYPET = 3;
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
            /**
             * Matches PROJECTION[31], "changedRESTVehicle", which is read with getLong rather than
             * getString.
             */
            int CHANGED_R_E_S_T_VEHICLE = 31;
            int IS_CONVENTIONAL = 32;
        }

        /**
         * One factory instance, created when the class loads and returned unchanged by every call
         * to getFactory.
         */
        private static com.robotoworks.mechanoid.db.ActiveRecordFactory<VehicleExtRecord> sFactory = new VehicleExtRecordFactory();

        public static com.robotoworks.mechanoid.db.ActiveRecordFactory<VehicleExtRecord> getFactory() {
            return sFactory;
        }

        /**
         * Column list for the single-row query in get and the value returned by _getProjection. It
         * holds 33 names, _id followed by the 32 tracked columns, and its order is the contract
         * that Indices and setPropertiesFromCursor depend on.
         */
        public static String[] PROJECTION = new String[] {
                "_id",
                "vin",
                "model",
                "bodytypet",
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
                "isConventional",
        };

        /**
         * Hands PROJECTION to the base class, so any query built from this list returns columns in
         * the positions Indices expects.
         */
        @Override
        protected String[] _getProjection() { return PROJECTION; }

    
       /**
        * Every setter follows one pattern: store the value and raise the matching dirty flag, even
        * when the new value equals the old one. So calling setVin with the VIN already held still
        * makes createBuilder write the vin column.
        */
       private String mVin;
        public void setVin(String value) {
            mVin = value;
                mVinDirty = true;
        }

        public String getVin() {
            return mVin;
        }
    
       private String mModel;
        public void setModel(String value) {
            mModel = value;
                mModelDirty = true;
        }

        public String getModel() {
            return mModel;
        }
    
       private String mBodytypet;
        public void setBodytypet(String value) {
            mBodytypet = value;
                mBodytypetDirty = true;
        }

        public String getBodytypet() {
            return mBodytypet;
        }
    
       private String mDriveTrain;
        public void setDriveTrain(String value) {
            mDriveTrain = value;
                mDriveTrainDirty = true;
        }

        public String getDriveTrain() {
            return mDriveTrain;
        }
    
       private String mColor;
        public void setColor(String value) {
            mColor = value;
                mColorDirty = true;
        }

        public String getColor() {
            return mColor;
        }
    
       private String mColorCode;
        public void setColorCode(String value) {
            mColorCode = value;
                mColorCodeDirty = true;
        }

        public String getColorCode() {
            return mColorCode;
        }
    
       private String mBrand;
        public void setBrand(String value) {
            mBrand = value;
                mBrandDirty = true;
        }

        public String getBrand() {
            return mBrand;
        }
    
       private String mLicensePlate;
        public void setLicensePlate(String value) {
            mLicensePlate = value;
                mLicensePlateDirty = true;
        }

        public String getLicensePlate() {
            return mLicensePlate;
        }
    
       /**
        * Stored as a long and carried unchanged through getLong on the cursor and
        * writeLong/readLong on the parcel.
        */
       private long mYearOfConstruction;
        public void setYearOfConstruction(long value) {
            mYearOfConstruction = value;
                mYearOfConstructionDirty = true;
        }

        public long getYearOfConstruction() {
            return mYearOfConstruction;
        }
    
       /**
        * Boolean columns such as this one reach the object as integers. Both the cursor value and
        * the parcel value count as true only when greater than zero, so 1 gives true, while 0 or a
        * negative number gives false.
        */
       private boolean mStatisticsCommunityEnabled;
        public void setStatisticsCommunityEnabled(boolean value) {
            mStatisticsCommunityEnabled = value;
                mStatisticsCommunityEnabledDirty = true;
        }

        public boolean getStatisticsCommunityEnabled() {
            return mStatisticsCommunityEnabled;
        }
    
       private boolean mStatisticsAvailable;
        public void setStatisticsAvailable(boolean value) {
            mStatisticsAvailable = value;
                mStatisticsAvailableDirty = true;
        }

        public boolean getStatisticsAvailable() {
            return mStatisticsAvailable;
        }
    
       private boolean mDcPossible;
        public void setDcPossible(boolean value) {
            mDcPossible = value;
                mDcPossibleDirty = true;
        }

        public boolean getDcPossible() {
            return mDcPossible;
        }
    
       private String mHub;
        public void setHub(String value) {
            mHub = value;
                mHubDirty = true;
        }

        public String getHub() {
            return mHub;
        }
    
       private boolean mHasAlarmSystem;
        public void setHasAlarmSystem(boolean value) {
            mHasAlarmSystem = value;
                mHasAlarmSystemDirty = true;
        }

        public boolean getHasAlarmSystem() {
            return mHasAlarmSystem;
        }
    
       /**
        * Each column from vehicleFinder through onlineSearchMode is held as a plain String. This
        * class does not parse or check their contents, and a null passes through the cursor, the
        * parcel and the builder as it is.
        */
       private String mVehicleFinder;
        public void setVehicleFinder(String value) {
            mVehicleFinder = value;
                mVehicleFinderDirty = true;
        }

        public String getVehicleFinder() {
            return mVehicleFinder;
        }
    
       private String mHornBlow;
        public void setHornBlow(String value) {
            mHornBlow = value;
                mHornBlowDirty = true;
        }

        public String getHornBlow() {
            return mHornBlow;
        }
    
       private String mLightFlash;
        public void setLightFlash(String value) {
            mLightFlash = value;
                mLightFlashDirty = true;
        }

        public String getLightFlash() {
            return mLightFlash;
        }
    
       private String mDoorLock;
        public void setDoorLock(String value) {
            mDoorLock = value;
                mDoorLockDirty = true;
        }

        public String getDoorLock() {
            return mDoorLock;
        }
    
       private String mDoorUnlock;
        public void setDoorUnlock(String value) {
            mDoorUnlock = value;
                mDoorUnlockDirty = true;
        }

        public String getDoorUnlock() {
            return mDoorUnlock;
        }
    
       private String mClimateControl;
        public void setClimateControl(String value) {
            mClimateControl = value;
                mClimateControlDirty = true;
        }

        public String getClimateControl() {
            return mClimateControl;
        }
    
       private String mClimateNow;
        public void setClimateNow(String value) {
            mClimateNow = value;
                mClimateNowDirty = true;
        }

        public String getClimateNow() {
            return mClimateNow;
        }
    
       private String mChargingControl;
        public void setChargingControl(String value) {
            mChargingControl = value;
                mChargingControlDirty = true;
        }

        public String getChargingControl() {
            return mChargingControl;
        }
    
       private String mChargeNow;
        public void setChargeNow(String value) {
            mChargeNow = value;
                mChargeNowDirty = true;
        }

        public String getChargeNow() {
            return mChargeNow;
        }
    
       private String mSendPoi;
        public void setSendPoi(String value) {
            mSendPoi = value;
                mSendPoiDirty = true;
        }

        public String getSendPoi() {
            return mSendPoi;
        }
    
       private String mRangeMap;
        public void setRangeMap(String value) {
            mRangeMap = value;
                mRangeMapDirty = true;
        }

        public String getRangeMap() {
            return mRangeMap;
        }
    
       private String mLastDestinations;
        public void setLastDestinations(String value) {
            mLastDestinations = value;
                mLastDestinationsDirty = true;
        }

        public String getLastDestinations() {
            return mLastDestinations;
        }
    
       private String mIntermodalRouting;
        public void setIntermodalRouting(String value) {
            mIntermodalRouting = value;
                mIntermodalRoutingDirty = true;
        }

        public String getIntermodalRouting() {
            return mIntermodalRouting;
        }
    
       private String mClimateFunction;
        public void setClimateFunction(String value) {
            mClimateFunction = value;
                mClimateFunctionDirty = true;
        }

        public String getClimateFunction() {
            return mClimateFunction;
        }
    
       private String mOnlineSearchMode;
        public void setOnlineSearchMode(String value) {
            mOnlineSearchMode = value;
                mOnlineSearchModeDirty = true;
        }

        public String getOnlineSearchMode() {
            return mOnlineSearchMode;
        }
    
       private boolean mSelected;
        public void setSelected(boolean value) {
            mSelected = value;
                mSelectedDirty = true;
        }

        public boolean getSelected() {
            return mSelected;
        }
    
       /**
        * A long like yearOfConstruction, read with getLong and parcelled with writeLong; this
        * class gives the number no further meaning.
        */
       private long mChangedRESTVehicle;
        public void setChangedRESTVehicle(long value) {
            mChangedRESTVehicle = value;
                mChangedRESTVehicleDirty = true;
        }

        public long getChangedRESTVehicle() {
            return mChangedRESTVehicle;
        }
    
       /**
        * Held as a String, not a boolean, so unlike the flag-style columns it is read with
        * getString and parcelled with writeString, and no "> 0" conversion applies.
        */
       private String mIsConventional;
        public void setIsConventional(String value) {
            mIsConventional = value;
                mIsConventionalDirty = true;
        }

        public String getIsConventional() {
            return mIsConventional;
        }
    

    // Dirty flags mark which columns createBuilder() writes back
    private boolean mVinDirty;
    private boolean mModelDirty;
    private boolean mBodytypetDirty;
    private boolean mDriveTrainDirty;
    private boolean mColorDirty;
    private boolean mColorCodeDirty;
    private boolean mBrandDirty;
    private boolean mLicensePlateDirty;
    private boolean mYearOfConstructionDirty;
    private boolean mStatisticsCommunityEnabledDirty;
    private boolean mStatisticsAvailableDirty;
    private boolean mDcPossibleDirty;
    private boolean mHubDirty;
    private boolean mHasAlarmSystemDirty;
    private boolean mVehicleFinderDirty;
    private boolean mHornBlowDirty;
    private boolean mLightFlashDirty;
    private boolean mDoorLockDirty;
    private boolean mDoorUnlockDirty;
    private boolean mClimateControlDirty;
    private boolean mClimateNowDirty;
    private boolean mChargingControlDirty;
    private boolean mChargeNowDirty;
    private boolean mSendPoiDirty;
    private boolean mRangeMapDirty;
    private boolean mLastDestinationsDirty;
    private boolean mIntermodalRoutingDirty;
    private boolean mClimateFunctionDirty;
    private boolean mOnlineSearchModeDirty;
    private boolean mSelectedDirty;
    private boolean mChangedRESTVehicleDirty;
    private boolean mIsConventionalDirty;

    /**
     * Starts with every field at its Java default (null, 0 or false) and every flag false. Because
     * nothing is dirty yet, createBuilder on a new record returns a builder with no columns until
     * setters are called.
     */
    public VehicleExtRecord() {
        super(CDCommContract.VehicleExt.CONTENT_URI);
    }

    /**
     * Reads in exactly the order writeToParcel writes: the id, then the 32 column values, then the
     * flag array. A change of order or type on one side must be made on the other, or every later
     * value is read from the wrong offset. Values are assigned to the fields directly rather than
     * through the setters, so reading raises no flags; the flags come from the parcel instead.
     */
    VehicleExtRecord(Parcel in) {
        super(CDCommContract.VehicleExt.CONTENT_URI);

        setId(in.readLong());
            mVin = in.readString();
            mModel = in.readString();
            mBodytypet = in.readString();
            mDriveTrain = in.readString();
            mColor = in.readString();
            mColorCode = in.readString();
            mBrand = in.readString();
            mLicensePlate = in.readString();
            mYearOfConstruction = in.readLong();
            // writeToParcel stores booleans as 1 or 0, so "> 0" turns them back into true and
            // false.
            mStatisticsCommunityEnabled = in.readInt() > 0;
            mStatisticsAvailable = in.readInt() > 0;
            mDcPossible = in.readInt() > 0;
            mHub = in.readString();
            mHasAlarmSystem = in.readInt() > 0;
            mVehicleFinder = in.readString();
            mHornBlow = in.readString();
            mLightFlash = in.readString();
            mDoorLock = in.readString();
            mDoorUnlock = in.readString();
            mClimateControl = in.readString();
            mClimateNow = in.readString();
            mChargingControl = in.readString();
            mChargeNow = in.readString();
            mSendPoi = in.readString();
            mRangeMap = in.readString();
            mLastDestinations = in.readString();
            mIntermodalRouting = in.readString();
            mClimateFunction = in.readString();
            mOnlineSearchMode = in.readString();
            mSelected = in.readInt() > 0;
            mChangedRESTVehicle = in.readLong();
            mIsConventional = in.readString();
        // The array length must equal the 32 flags written by writeToParcel, because
        // Parcel.readBooleanArray throws when the stored length differs from the length of the
        // array it is given.
        boolean[] b = new boolean[32];
        in.readBooleanArray(b);

        // Flag positions follow PROJECTION without _id, so each flag sits one below its Indices
        // value: for example, b[8] is yearOfConstruction, whose index is 9.
        mVinDirty = b[0];
        mModelDirty = b[1];
        mBodytypetDirty = b[2];
        mDriveTrainDirty = b[3];
        mColorDirty = b[4];
        mColorCodeDirty = b[5];
        mBrandDirty = b[6];
        mLicensePlateDirty = b[7];
        mYearOfConstructionDirty = b[8];
        mStatisticsCommunityEnabledDirty = b[9];
        mStatisticsAvailableDirty = b[10];
        mDcPossibleDirty = b[11];
        mHubDirty = b[12];
        mHasAlarmSystemDirty = b[13];
        mVehicleFinderDirty = b[14];
        mHornBlowDirty = b[15];
        mLightFlashDirty = b[16];
        mDoorLockDirty = b[17];
        mDoorUnlockDirty = b[18];
        mClimateControlDirty = b[19];
        mClimateNowDirty = b[20];
        mChargingControlDirty = b[21];
        mChargeNowDirty = b[22];
        mSendPoiDirty = b[23];
        mRangeMapDirty = b[24];
        mLastDestinationsDirty = b[25];
        mIntermodalRoutingDirty = b[26];
        mClimateFunctionDirty = b[27];
        mOnlineSearchModeDirty = b[28];
        mSelectedDirty = b[29];
        mChangedRESTVehicleDirty = b[30];
        mIsConventionalDirty = b[31];
    }

    /**
     * Android looks up this static field by name to rebuild records from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<VehicleExtRecord> CREATOR = new VehicleExtRecordCreator();

    /**
     * No file descriptors are written into the parcel, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted, so every field is written on every call. String fields
     * may be null, because Parcel.writeString accepts null and readString gives null back.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(getId());
            out.writeString(mVin);
            out.writeString(mModel);
            out.writeString(mBodytypet);
            out.writeString(mDriveTrain);
            out.writeString(mColor);
            out.writeString(mColorCode);
            out.writeString(mBrand);
            out.writeString(mLicensePlate);
            out.writeLong(mYearOfConstruction);
            // Booleans are written as 1 or 0, which the Parcel constructor turns back with "> 0".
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
            out.writeString(mIsConventional);
            // Flags go last, in the same order the constructor assigns b[0] through b[31]. A
            // record that was changed but not yet written back therefore arrives with its pending
            // columns still marked.
            out.writeBooleanArray(new boolean[] {
            mVinDirty,
            mModelDirty,
            mBodytypetDirty,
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
            mIsConventionalDirty,
        });
    }

    /**
     * Collects only the changed columns. Example: a record loaded by fromCursor, followed by
     * setLicensePlate("X") and setSelected(true), produces a builder with just licensePlate and
     * selected set, and the other 30 columns are left out. The id is never added here.
     */
    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        CDCommContract.VehicleExt.Builder builder = CDCommContract.VehicleExt.newBuilder();

        if(mVinDirty) {
            builder.setVin(mVin);
        }
        if(mModelDirty) {
            builder.setModel(mModel);
        }
        if(mBodytypetDirty) {
            builder.setBodytypet(mBodytypet);
        }
        if(mDriveTrainDirty) {
            builder.setDriveTrain(mDriveTrain);
        }
        if(mColorDirty) {
            builder.setColor(mColor);
        }
        if(mColorCodeDirty) {
            builder.setColorCode(mColorCode);
        }
        if(mBrandDirty) {
            builder.setBrand(mBrand);
        }
        if(mLicensePlateDirty) {
            builder.setLicensePlate(mLicensePlate);
        }
        if(mYearOfConstructionDirty) {
            builder.setYearOfConstruction(mYearOfConstruction);
        }
        if(mStatisticsCommunityEnabledDirty) {
            builder.setStatisticsCommunityEnabled(mStatisticsCommunityEnabled);
        }
        if(mStatisticsAvailableDirty) {
            builder.setStatisticsAvailable(mStatisticsAvailable);
        }
        if(mDcPossibleDirty) {
            builder.setDcPossible(mDcPossible);
        }
        if(mHubDirty) {
            builder.setHub(mHub);
        }
        if(mHasAlarmSystemDirty) {
            builder.setHasAlarmSystem(mHasAlarmSystem);
        }
        if(mVehicleFinderDirty) {
            builder.setVehicleFinder(mVehicleFinder);
        }
        if(mHornBlowDirty) {
            builder.setHornBlow(mHornBlow);
        }
        if(mLightFlashDirty) {
            builder.setLightFlash(mLightFlash);
        }
        if(mDoorLockDirty) {
            builder.setDoorLock(mDoorLock);
        }
        if(mDoorUnlockDirty) {
            builder.setDoorUnlock(mDoorUnlock);
        }
        if(mClimateControlDirty) {
            builder.setClimateControl(mClimateControl);
        }
        if(mClimateNowDirty) {
            builder.setClimateNow(mClimateNow);
        }
        if(mChargingControlDirty) {
            builder.setChargingControl(mChargingControl);
        }
        if(mChargeNowDirty) {
            builder.setChargeNow(mChargeNow);
        }
        if(mSendPoiDirty) {
            builder.setSendPoi(mSendPoi);
        }
        if(mRangeMapDirty) {
            builder.setRangeMap(mRangeMap);
        }
        if(mLastDestinationsDirty) {
            builder.setLastDestinations(mLastDestinations);
        }
        if(mIntermodalRoutingDirty) {
            builder.setIntermodalRouting(mIntermodalRouting);
        }
        if(mClimateFunctionDirty) {
            builder.setClimateFunction(mClimateFunction);
        }
        if(mOnlineSearchModeDirty) {
            builder.setOnlineSearchMode(mOnlineSearchMode);
        }
        if(mSelectedDirty) {
            builder.setSelected(mSelected);
        }
        if(mChangedRESTVehicleDirty) {
            builder.setChangedRESTVehicle(mChangedRESTVehicle);
        }
        if(mIsConventionalDirty) {
            builder.setIsConventional(mIsConventional);
        }
        // The flags are left as they are, so calling this twice in a row yields the same set of
        // columns.
        return builder;
    }

    /**
     * Reads the row at the cursor's current position without moving it, so the caller must
     * position the cursor first; get does this with moveToFirst.
     */
    public static VehicleExtRecord fromCursor(Cursor c) {
        VehicleExtRecord model = new VehicleExtRecord();
        model.setPropertiesFromCursor(c);
        // setPropertiesFromCursor goes through the setters, which raise every flag. Clearing them
        // here makes a loaded record start unchanged, so createBuilder on an unmodified loaded
        // record yields no columns.
        model.makeDirty(false);
        return model;
    }

    /**
     * Sets all 32 flags to one value. True forces every column into the next builder; false marks
     * every column as unchanged. The id has no flag and is not affected.
     */
    @Override
    public void makeDirty(boolean value) {
            mVinDirty = value;
            mModelDirty = value;
            mBodytypetDirty = value;
            mDriveTrainDirty = value;
            mColorDirty = value;
            mColorCodeDirty = value;
            mBrandDirty = value;
            mLicensePlateDirty = value;
            mYearOfConstructionDirty = value;
            mStatisticsCommunityEnabledDirty = value;
            mStatisticsAvailableDirty = value;
            mDcPossibleDirty = value;
            mHubDirty = value;
            mHasAlarmSystemDirty = value;
            mVehicleFinderDirty = value;
            mHornBlowDirty = value;
            mLightFlashDirty = value;
            mDoorLockDirty = value;
            mDoorUnlockDirty = value;
            mClimateControlDirty = value;
            mClimateNowDirty = value;
            mChargingControlDirty = value;
            mChargeNowDirty = value;
            mSendPoiDirty = value;
            mRangeMapDirty = value;
            mLastDestinationsDirty = value;
            mIntermodalRoutingDirty = value;
            mClimateFunctionDirty = value;
            mOnlineSearchModeDirty = value;
            mSelectedDirty = value;
            mChangedRESTVehicleDirty = value;
            mIsConventionalDirty = value;
    }

    /**
     * Reads by position through Indices, not by column name, so the cursor must have been opened
     * with PROJECTION or a list in the same order. Each value passes through its setter, which is
     * why every flag is raised afterwards until the caller clears them.
     */
    @Override
    protected void setPropertiesFromCursor(Cursor c) {
        setId(c.getLong(Indices._ID));
            setVin(c.getString(Indices.VIN));
            setModel(c.getString(Indices.MODEL));
            setBodytypet(c.getString(Indices.BODYTYPET));
            setDriveTrain(c.getString(Indices.DRIVE_TRAIN));
            setColor(c.getString(Indices.COLOR));
            setColorCode(c.getString(Indices.COLOR_CODE));
            setBrand(c.getString(Indices.BRAND));
            setLicensePlate(c.getString(Indices.LICENSE_PLATE));
            setYearOfConstruction(c.getLong(Indices.YEAR_OF_CONSTRUCTION));
            // Integer columns become booleans with "> 0", the same rule the Parcel constructor
            // uses.
            setStatisticsCommunityEnabled(c.getInt(Indices.STATISTICS_COMMUNITY_ENABLED) > 0);
            setStatisticsAvailable(c.getInt(Indices.STATISTICS_AVAILABLE) > 0);
            setDcPossible(c.getInt(Indices.DC_POSSIBLE) > 0);
            setHub(c.getString(Indices.HUB));
            setHasAlarmSystem(c.getInt(Indices.HAS_ALARM_SYSTEM) > 0);
            setVehicleFinder(c.getString(Indices.VEHICLE_FINDER));
            setHornBlow(c.getString(Indices.HORN_BLOW));
            setLightFlash(c.getString(Indices.LIGHT_FLASH));
            setDoorLock(c.getString(Indices.DOOR_LOCK));
            setDoorUnlock(c.getString(Indices.DOOR_UNLOCK));
            setClimateControl(c.getString(Indices.CLIMATE_CONTROL));
            setClimateNow(c.getString(Indices.CLIMATE_NOW));
            setChargingControl(c.getString(Indices.CHARGING_CONTROL));
            setChargeNow(c.getString(Indices.CHARGE_NOW));
            setSendPoi(c.getString(Indices.SEND_POI));
            setRangeMap(c.getString(Indices.RANGE_MAP));
            setLastDestinations(c.getString(Indices.LAST_DESTINATIONS));
            setIntermodalRouting(c.getString(Indices.INTERMODAL_ROUTING));
            setClimateFunction(c.getString(Indices.CLIMATE_FUNCTION));
            setOnlineSearchMode(c.getString(Indices.ONLINE_SEARCH_MODE));
            setSelected(c.getInt(Indices.SELECTED) > 0);
            setChangedRESTVehicle(c.getLong(Indices.CHANGED_R_E_S_T_VEHICLE));
            setIsConventional(c.getString(Indices.IS_CONVENTIONAL));
    }

    /**
     * Sets the bundle's class loader first, so that unparcelling can resolve VehicleExtRecord;
     * this changes the class loader of the bundle passed in. Bundle.getParcelable returns null
     * when the key is absent, and that null is returned as it is.
     */
    public static VehicleExtRecord fromBundle(Bundle b, String key) {
        b.setClassLoader(VehicleExtRecord.class.getClassLoader());
        return (VehicleExtRecord)b.getParcelable(key);
    }

    /**
     * Looks up one row by id through an item URI made by appending the id as a path segment, for
     * example id 42 gives CONTENT_URI followed by "/42". The query passes no selection, arguments
     * or sort order. Returns the first row as a record with all flags cleared, or null when the
     * result is empty.
     */
    public static VehicleExtRecord get(long id) {
        ContentResolver cr = Mechanoid.b();
        Cursor c = null;
        try{
            Uri uri = CDCommContract.VehicleExt.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            c = cr.query(
                uri,
                PROJECTION,
                null,
                null,
                null);

            // moveToFirst is false for an empty result, which falls through to the null return
            // below.
            if(c.moveToFirst()) {
                return VehicleExtRecord.fromCursor(c);
            }
        }finally{
            // A finally block runs whether the method returns the record inside try, falls through
            // to null, or throws, so the cursor reference is passed here on every path, including
            // when it is still null because query threw.
            com.robotoworks.mechanoid.util.Closeables.a(c);
        }

        return null;
    }
}
