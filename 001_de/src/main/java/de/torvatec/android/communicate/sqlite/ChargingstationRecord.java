/*
 * Maps one row of the chargingstation content table to a Java object and back, and lets that
 * object travel between components as a Parcelable. Values arrive either from a Cursor, through
 * setPropertiesFromCursor using the column order fixed by PROJECTION and Indices, or from a
 * Parcel, through the package-private constructor that mirrors writeToParcel. Each setter stores a
 * value and raises a matching dirty flag. createBuilder later copies only the flagged values into
 * a contract builder, so the builder holds just the changed columns. fromCursor, and get through
 * it, clear all flags after loading, so a freshly read record starts with nothing marked as
 * changed.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

/**
 * Extends the Mechanoid ActiveRecord base and supplies its protected hooks: the projection, a
 * values builder and bulk dirty-flag handling. Both constructors pass the chargingstation content
 * URI to super, which ties every instance to that table.
 */
public class ChargingstationRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

    /**
     * One shared factory for the whole class; getFactory hands this same object to every caller
     * instead of creating a new one per call.
     */
    private static com.robotoworks.mechanoid.db.ActiveRecordFactory<ChargingstationRecord> sFactory = new ChargingstationRecordCursorMapper();

    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<ChargingstationRecord> getFactory() {
        return sFactory;
    }

    // Parcelable
    public static final Parcelable.Creator<ChargingstationRecord> CREATOR =
            new ChargingstationRecordCreator();

    // Projection
    public interface Indices {
        /**
         * Each constant is the position of a column in PROJECTION; for example LAT = 12 points at
         * "lat", the thirteenth name. setPropertiesFromCursor reads columns only through these
         * numbers, never by name.
         */
        int _ID = 0;
        int CHARGINSTATION_ID = 1;
        int NAME = 2;
        int STREET = 3;
        int STREET_NUMBER = 4;
        int CITY = 5;
        int POSTAL_CODE = 6;
        int COUNTY = 7;
        int COUNTRY = 8;
        int PHONE = 9;
        int EMAIL = 10;
        int WEBSITE = 11;
        int LAT = 12;
        int LON = 13;
        int AVAILABILITY = 14;
        int OPERATOR = 15;
        int PROVIDER = 16;
        int OPENING_HOURS = 17;
        int TOTAL_CONNECTORS = 18;
        int AVAILABLE_CONNECTORS = 19;
        int ACCESS = 20;
        int ADDITIONAL_INFO = 21;
        int PREFERRED_PARTNER = 22;
        int PREFERRED_PARTNER_URL = 23;
        int LOCATION = 24;
        int FREE_CHARGE = 25;
        int OPEN24H = 26;
        int PAYMENT_METHODS = 27;
        int AUTHENTICATION_METHODS = 28;
        int GREEN_ENERGY = 29;
        int SERVICE_TYPE = 30;
        int POS_X = 31;
        int POS_Y = 32;
        int PENDING_REQUEST = 33;
        int FAVORITE = 34;
        int SLICE = 35;
        int LEVEL = 36;
        int DISTANCE2CAR = 37;
        int DISTANCE2CURRENT = 38;
        int REACHABILITY = 39;
        int UPDATED_STATIC = 40;
        int UPDATED_DYNAMIC = 41;
        /**
         * This is the highest index, so PROJECTION must hold 43 names: _id plus one per field.
         */
        int FAVORITE_DATE = 42;
    }

    /**
     * Column names in the order Indices numbers them. get passes this array to the query, and
     * setPropertiesFromCursor reads positions from Indices. Inserting a name anywhere but the end
     * shifts every later index and loads values into the wrong fields.
     */
    public static String[] PROJECTION = {
            "_id", 
            "charginstationId", 
            "name", 
            "street", 
            "streetNumber", 
            "city", 
            "postalCode", 
            "county", 
            "country", 
            "phone", 
            "email", 
            "website", 
            "lat", 
            "lon", 
            "availability", 
            "operator", 
            "provider", 
            "openingHours", 
            "totalConnectors", 
            "availableConnectors", 
            "access", 
            "additionalInfo", 
            "preferredPartner", 
            "preferredPartnerUrl", 
            "location", 
            "freeCharge", 
            "open24h", 
            "paymentMethods", 
            "authenticationMethods", 
            "greenEnergy", 
            "serviceType", 
            "posX", 
            "posY", 
            "pendingRequest", 
            "favorite", 
            "slice", 
            "level", 
            "distance2car", 
            "distance2current", 
            "reachability", 
            "updatedStatic", 
            "updatedDynamic", 
            "favoriteDate", };

    /**
     * Hands the base class the same column list that setPropertiesFromCursor reads by index, so
     * queries made through the base keep the Indices positions valid.
     */
    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    // Fields

    private long mCharginstationId;

    /**
     * Every setter follows this pattern: store the value, then set the field's dirty flag to true,
     * even when the new value equals the old one. For example, calling setCharginstationId(7) on a
     * loaded record still raises the flag, and createBuilder will include 7.
     */
    public void setCharginstationId(long charginstationId) {
        mCharginstationId = charginstationId;
        mCharginstationIdDirty = true;
    }

    /**
     * Getters return the stored value and leave dirty flags alone. On a record made with the
     * public constructor and never loaded, numbers read 0, booleans false and strings null, per
     * Java field defaults.
     */
    public long getCharginstationId() {
        return mCharginstationId;
    }

    private String mName;

    public void setName(String name) {
        mName = name;
        mNameDirty = true;
    }

    public String getName() {
        return mName;
    }

    private String mStreet;

    public void setStreet(String street) {
        mStreet = street;
        mStreetDirty = true;
    }

    public String getStreet() {
        return mStreet;
    }

    private String mStreetNumber;

    public void setStreetNumber(String streetNumber) {
        mStreetNumber = streetNumber;
        mStreetNumberDirty = true;
    }

    public String getStreetNumber() {
        return mStreetNumber;
    }

    private String mCity;

    public void setCity(String city) {
        mCity = city;
        mCityDirty = true;
    }

    public String getCity() {
        return mCity;
    }

    private String mPostalCode;

    public void setPostalCode(String postalCode) {
        mPostalCode = postalCode;
        mPostalCodeDirty = true;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    private String mCounty;

    public void setCounty(String county) {
        mCounty = county;
        mCountyDirty = true;
    }

    public String getCounty() {
        return mCounty;
    }

    private String mCountry;

    public void setCountry(String country) {
        mCountry = country;
        mCountryDirty = true;
    }

    public String getCountry() {
        return mCountry;
    }

    private String mPhone;

    public void setPhone(String phone) {
        mPhone = phone;
        mPhoneDirty = true;
    }

    public String getPhone() {
        return mPhone;
    }

    private String mEmail;

    public void setEmail(String email) {
        mEmail = email;
        mEmailDirty = true;
    }

    public String getEmail() {
        return mEmail;
    }

    private String mWebsite;

    public void setWebsite(String website) {
        mWebsite = website;
        mWebsiteDirty = true;
    }

    public String getWebsite() {
        return mWebsite;
    }

    private double mLat;

    /**
     * The lat value is a double in the field, in the Parcel (writeDouble/readDouble) and on the
     * cursor path (getDouble), so a round trip keeps full double precision.
     */
    public void setLat(double lat) {
        mLat = lat;
        mLatDirty = true;
    }

    public double getLat() {
        return mLat;
    }

    private double mLon;

    public void setLon(double lon) {
        mLon = lon;
        mLonDirty = true;
    }

    public double getLon() {
        return mLon;
    }

    private String mAvailability;

    public void setAvailability(String availability) {
        mAvailability = availability;
        mAvailabilityDirty = true;
    }

    public String getAvailability() {
        return mAvailability;
    }

    private String mOperator;

    public void setOperator(String operator) {
        mOperator = operator;
        mOperatorDirty = true;
    }

    public String getOperator() {
        return mOperator;
    }

    private String mProvider;

    public void setProvider(String provider) {
        mProvider = provider;
        mProviderDirty = true;
    }

    public String getProvider() {
        return mProvider;
    }

    private String mOpeningHours;

    public void setOpeningHours(String openingHours) {
        mOpeningHours = openingHours;
        mOpeningHoursDirty = true;
    }

    public String getOpeningHours() {
        return mOpeningHours;
    }

    private long mTotalConnectors;

    public void setTotalConnectors(long totalConnectors) {
        mTotalConnectors = totalConnectors;
        mTotalConnectorsDirty = true;
    }

    public long getTotalConnectors() {
        return mTotalConnectors;
    }

    private long mAvailableConnectors;

    public void setAvailableConnectors(long availableConnectors) {
        mAvailableConnectors = availableConnectors;
        mAvailableConnectorsDirty = true;
    }

    public long getAvailableConnectors() {
        return mAvailableConnectors;
    }

    private String mAccess;

    public void setAccess(String access) {
        mAccess = access;
        mAccessDirty = true;
    }

    public String getAccess() {
        return mAccess;
    }

    private String mAdditionalInfo;

    public void setAdditionalInfo(String additionalInfo) {
        mAdditionalInfo = additionalInfo;
        mAdditionalInfoDirty = true;
    }

    public String getAdditionalInfo() {
        return mAdditionalInfo;
    }

    private boolean mPreferredPartner;

    /**
     * Boolean fields are Java booleans here but integers in the cursor and the Parcel.
     * writeToParcel stores 1 or 0, and both readers treat any value greater than 0 as true, so a
     * stored 2 reads as true and a stored -1 as false.
     */
    public void setPreferredPartner(boolean preferredPartner) {
        mPreferredPartner = preferredPartner;
        mPreferredPartnerDirty = true;
    }

    public boolean getPreferredPartner() {
        return mPreferredPartner;
    }

    private String mPreferredPartnerUrl;

    public void setPreferredPartnerUrl(String preferredPartnerUrl) {
        mPreferredPartnerUrl = preferredPartnerUrl;
        mPreferredPartnerUrlDirty = true;
    }

    public String getPreferredPartnerUrl() {
        return mPreferredPartnerUrl;
    }

    private String mLocation;

    public void setLocation(String location) {
        mLocation = location;
        mLocationDirty = true;
    }

    public String getLocation() {
        return mLocation;
    }

    private boolean mFreeCharge;

    public void setFreeCharge(boolean freeCharge) {
        mFreeCharge = freeCharge;
        mFreeChargeDirty = true;
    }

    public boolean getFreeCharge() {
        return mFreeCharge;
    }

    private boolean mOpen24h;

    public void setOpen24h(boolean open24h) {
        mOpen24h = open24h;
        mOpen24hDirty = true;
    }

    public boolean getOpen24h() {
        return mOpen24h;
    }

    private String mPaymentMethods;

    public void setPaymentMethods(String paymentMethods) {
        mPaymentMethods = paymentMethods;
        mPaymentMethodsDirty = true;
    }

    public String getPaymentMethods() {
        return mPaymentMethods;
    }

    private String mAuthenticationMethods;

    public void setAuthenticationMethods(String authenticationMethods) {
        mAuthenticationMethods = authenticationMethods;
        mAuthenticationMethodsDirty = true;
    }

    public String getAuthenticationMethods() {
        return mAuthenticationMethods;
    }

    private boolean mGreenEnergy;

    public void setGreenEnergy(boolean greenEnergy) {
        mGreenEnergy = greenEnergy;
        mGreenEnergyDirty = true;
    }

    public boolean getGreenEnergy() {
        return mGreenEnergy;
    }

    private String mServiceType;

    public void setServiceType(String serviceType) {
        mServiceType = serviceType;
        mServiceTypeDirty = true;
    }

    public String getServiceType() {
        return mServiceType;
    }

    private double mPosX;

    public void setPosX(double posX) {
        mPosX = posX;
        mPosXDirty = true;
    }

    public double getPosX() {
        return mPosX;
    }

    private double mPosY;

    public void setPosY(double posY) {
        mPosY = posY;
        mPosYDirty = true;
    }

    public double getPosY() {
        return mPosY;
    }

    private boolean mPendingRequest;

    public void setPendingRequest(boolean pendingRequest) {
        mPendingRequest = pendingRequest;
        mPendingRequestDirty = true;
    }

    public boolean getPendingRequest() {
        return mPendingRequest;
    }

    private boolean mFavorite;

    public void setFavorite(boolean favorite) {
        mFavorite = favorite;
        mFavoriteDirty = true;
    }

    public boolean getFavorite() {
        return mFavorite;
    }

    private long mSlice;

    public void setSlice(long slice) {
        mSlice = slice;
        mSliceDirty = true;
    }

    public long getSlice() {
        return mSlice;
    }

    private long mLevel;

    public void setLevel(long level) {
        mLevel = level;
        mLevelDirty = true;
    }

    public long getLevel() {
        return mLevel;
    }

    private long mDistance2car;

    public void setDistance2car(long distance2car) {
        mDistance2car = distance2car;
        mDistance2carDirty = true;
    }

    public long getDistance2car() {
        return mDistance2car;
    }

    private long mDistance2current;

    public void setDistance2current(long distance2current) {
        mDistance2current = distance2current;
        mDistance2currentDirty = true;
    }

    public long getDistance2current() {
        return mDistance2current;
    }

    private String mReachability;

    public void setReachability(String reachability) {
        mReachability = reachability;
        mReachabilityDirty = true;
    }

    public String getReachability() {
        return mReachability;
    }

    private long mUpdatedStatic;

    public void setUpdatedStatic(long updatedStatic) {
        mUpdatedStatic = updatedStatic;
        mUpdatedStaticDirty = true;
    }

    public long getUpdatedStatic() {
        return mUpdatedStatic;
    }

    private long mUpdatedDynamic;

    public void setUpdatedDynamic(long updatedDynamic) {
        mUpdatedDynamic = updatedDynamic;
        mUpdatedDynamicDirty = true;
    }

    public long getUpdatedDynamic() {
        return mUpdatedDynamic;
    }

    private long mFavoriteDate;

    public void setFavoriteDate(long favoriteDate) {
        mFavoriteDate = favoriteDate;
        mFavoriteDateDirty = true;
    }

    public long getFavoriteDate() {
        return mFavoriteDate;
    }

    // Dirty flags

    private boolean mCharginstationIdDirty;

    /**
     * There is one dirty flag per column except _id. Flags start false on a new record, are raised
     * by the setters and are set or cleared in bulk by makeDirty. They cross a Parcel as a boolean
     * array in exactly this order.
     */
    private boolean mNameDirty;

    private boolean mStreetDirty;

    private boolean mStreetNumberDirty;

    private boolean mCityDirty;

    private boolean mPostalCodeDirty;

    private boolean mCountyDirty;

    private boolean mCountryDirty;

    private boolean mPhoneDirty;

    private boolean mEmailDirty;

    private boolean mWebsiteDirty;

    private boolean mLatDirty;

    private boolean mLonDirty;

    private boolean mAvailabilityDirty;

    private boolean mOperatorDirty;

    private boolean mProviderDirty;

    private boolean mOpeningHoursDirty;

    private boolean mTotalConnectorsDirty;

    private boolean mAvailableConnectorsDirty;

    private boolean mAccessDirty;

    private boolean mAdditionalInfoDirty;

    private boolean mPreferredPartnerDirty;

    private boolean mPreferredPartnerUrlDirty;

    private boolean mLocationDirty;

    private boolean mFreeChargeDirty;

    private boolean mOpen24hDirty;

    private boolean mPaymentMethodsDirty;

    private boolean mAuthenticationMethodsDirty;

    private boolean mGreenEnergyDirty;

    private boolean mServiceTypeDirty;

    private boolean mPosXDirty;

    private boolean mPosYDirty;

    private boolean mPendingRequestDirty;

    private boolean mFavoriteDirty;

    private boolean mSliceDirty;

    private boolean mLevelDirty;

    private boolean mDistance2carDirty;

    private boolean mDistance2currentDirty;

    private boolean mReachabilityDirty;

    private boolean mUpdatedStaticDirty;

    private boolean mUpdatedDynamicDirty;

    /**
     * This is the last of 42 flags. A new column needs its flag here, in makeDirty and
     * createBuilder, in both halves of the Parcel code and in the size of the flags array the
     * Parcel constructor allocates.
     */
    private boolean mFavoriteDateDirty;

    /**
     * Creates a new, empty record. All values are defaults, and no flag is dirty until a setter
     * runs.
     */
    public ChargingstationRecord() {
        super(CDCommContract.Chargingstation.CONTENT_URI);
    }

    /**
     * Rebuilds a record from a Parcel written by writeToParcel. Reads must follow exactly the same
     * type sequence, because Parcel values carry no names and one misplaced read shifts every
     * later field. Fields are assigned directly rather than through the setters, so the flags come
     * only from the array at the end.
     */
    ChargingstationRecord(Parcel in) {
        super(CDCommContract.Chargingstation.CONTENT_URI);
        // Restores the row id through the base class. writeToParcel writes it first, via getId, so
        // it is read first.
        setId(in.readLong());
        
        mCharginstationId = in.readLong();
        
        mName = in.readString();
        
        mStreet = in.readString();
        
        mStreetNumber = in.readString();
        
        mCity = in.readString();
        
        mPostalCode = in.readString();
        
        mCounty = in.readString();
        
        mCountry = in.readString();
        
        mPhone = in.readString();
        
        mEmail = in.readString();
        
        mWebsite = in.readString();
        
        mLat = in.readDouble();
        
        mLon = in.readDouble();
        
        mAvailability = in.readString();
        
        mOperator = in.readString();
        
        mProvider = in.readString();
        
        mOpeningHours = in.readString();
        
        mTotalConnectors = in.readLong();
        
        mAvailableConnectors = in.readLong();
        
        mAccess = in.readString();
        
        mAdditionalInfo = in.readString();
        
        // Booleans were written as the ints 1 or 0, so comparing with 0 turns them back into
        // booleans.
        mPreferredPartner = in.readInt() > 0;
        
        mPreferredPartnerUrl = in.readString();
        
        mLocation = in.readString();
        
        mFreeCharge = in.readInt() > 0;
        
        mOpen24h = in.readInt() > 0;
        
        mPaymentMethods = in.readString();
        
        mAuthenticationMethods = in.readString();
        
        mGreenEnergy = in.readInt() > 0;
        
        mServiceType = in.readString();
        
        mPosX = in.readDouble();
        
        mPosY = in.readDouble();
        
        mPendingRequest = in.readInt() > 0;
        
        mFavorite = in.readInt() > 0;
        
        mSlice = in.readLong();
        
        mLevel = in.readLong();
        
        mDistance2car = in.readLong();
        
        mDistance2current = in.readLong();
        
        mReachability = in.readString();
        
        mUpdatedStatic = in.readLong();
        
        mUpdatedDynamic = in.readLong();
        
        mFavoriteDate = in.readLong();
        
        // The length 42 must equal the number of flags writeToParcel writes. Android's
        // readBooleanArray throws when the length stored in the Parcel differs, so this size must
        // change in step with the write list.
        boolean[] flags = new boolean[42];
        in.readBooleanArray(flags);
        
        // Flag positions follow the element order of writeToParcel's array, not the Indices
        // constants. Index 0 here is the charginstation id flag, whereas Indices puts that column
        // at 1 because _id takes 0.
        mCharginstationIdDirty = flags[0];
        mNameDirty = flags[1];
        mStreetDirty = flags[2];
        mStreetNumberDirty = flags[3];
        mCityDirty = flags[4];
        mPostalCodeDirty = flags[5];
        mCountyDirty = flags[6];
        mCountryDirty = flags[7];
        mPhoneDirty = flags[8];
        mEmailDirty = flags[9];
        mWebsiteDirty = flags[10];
        mLatDirty = flags[11];
        mLonDirty = flags[12];
        mAvailabilityDirty = flags[13];
        mOperatorDirty = flags[14];
        mProviderDirty = flags[15];
        mOpeningHoursDirty = flags[16];
        mTotalConnectorsDirty = flags[17];
        mAvailableConnectorsDirty = flags[18];
        mAccessDirty = flags[19];
        mAdditionalInfoDirty = flags[20];
        mPreferredPartnerDirty = flags[21];
        mPreferredPartnerUrlDirty = flags[22];
        mLocationDirty = flags[23];
        mFreeChargeDirty = flags[24];
        mOpen24hDirty = flags[25];
        mPaymentMethodsDirty = flags[26];
        mAuthenticationMethodsDirty = flags[27];
        mGreenEnergyDirty = flags[28];
        mServiceTypeDirty = flags[29];
        mPosXDirty = flags[30];
        mPosYDirty = flags[31];
        mPendingRequestDirty = flags[32];
        mFavoriteDirty = flags[33];
        mSliceDirty = flags[34];
        mLevelDirty = flags[35];
        mDistance2carDirty = flags[36];
        mDistance2currentDirty = flags[37];
        mReachabilityDirty = flags[38];
        mUpdatedStaticDirty = flags[39];
        mUpdatedDynamicDirty = flags[40];
        mFavoriteDateDirty = flags[41];
    }
    
    /**
     * Returning 0 reports that the Parcel contents hold no file descriptors; only numbers, strings
     * and booleans are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the row id, then every field, then the dirty flags, in the order the Parcel
     * constructor reads them. Because the flags are kept, a record edited in one component and
     * passed to another still knows which columns changed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getId comes from the base class. It goes first so the Parcel constructor can restore it
        // with setId before any field.
        dest.writeLong(getId());
        
        dest.writeLong(mCharginstationId);
        
        // writeString accepts null and readString gives it back as null, so null text fields
        // survive the round trip as null rather than as empty strings.
        dest.writeString(mName);
        
        dest.writeString(mStreet);
        
        dest.writeString(mStreetNumber);
        
        dest.writeString(mCity);
        
        dest.writeString(mPostalCode);
        
        dest.writeString(mCounty);
        
        dest.writeString(mCountry);
        
        dest.writeString(mPhone);
        
        dest.writeString(mEmail);
        
        dest.writeString(mWebsite);
        
        dest.writeDouble(mLat);
        
        dest.writeDouble(mLon);
        
        dest.writeString(mAvailability);
        
        dest.writeString(mOperator);
        
        dest.writeString(mProvider);
        
        dest.writeString(mOpeningHours);
        
        dest.writeLong(mTotalConnectors);
        
        dest.writeLong(mAvailableConnectors);
        
        dest.writeString(mAccess);
        
        dest.writeString(mAdditionalInfo);
        
        // Each boolean goes out as an int, 1 for true and 0 for false, matching the greater-than-0
        // test on the read side.
        dest.writeInt(mPreferredPartner ? 1 : 0);
        
        dest.writeString(mPreferredPartnerUrl);
        
        dest.writeString(mLocation);
        
        dest.writeInt(mFreeCharge ? 1 : 0);
        
        dest.writeInt(mOpen24h ? 1 : 0);
        
        dest.writeString(mPaymentMethods);
        
        dest.writeString(mAuthenticationMethods);
        
        dest.writeInt(mGreenEnergy ? 1 : 0);
        
        dest.writeString(mServiceType);
        
        dest.writeDouble(mPosX);
        
        dest.writeDouble(mPosY);
        
        dest.writeInt(mPendingRequest ? 1 : 0);
        
        dest.writeInt(mFavorite ? 1 : 0);
        
        dest.writeLong(mSlice);
        
        dest.writeLong(mLevel);
        
        dest.writeLong(mDistance2car);
        
        dest.writeLong(mDistance2current);
        
        dest.writeString(mReachability);
        
        dest.writeLong(mUpdatedStatic);
        
        dest.writeLong(mUpdatedDynamic);
        
        dest.writeLong(mFavoriteDate);
        
        // The dirty flags go out as one boolean array, and its element order fixes the index each
        // flag takes in the Parcel constructor.
        dest.writeBooleanArray(new boolean[] {
        
            mCharginstationIdDirty,
            
            mNameDirty,
            
            mStreetDirty,
            
            mStreetNumberDirty,
            
            mCityDirty,
            
            mPostalCodeDirty,
            
            mCountyDirty,
            
            mCountryDirty,
            
            mPhoneDirty,
            
            mEmailDirty,
            
            mWebsiteDirty,
            
            mLatDirty,
            
            mLonDirty,
            
            mAvailabilityDirty,
            
            mOperatorDirty,
            
            mProviderDirty,
            
            mOpeningHoursDirty,
            
            mTotalConnectorsDirty,
            
            mAvailableConnectorsDirty,
            
            mAccessDirty,
            
            mAdditionalInfoDirty,
            
            mPreferredPartnerDirty,
            
            mPreferredPartnerUrlDirty,
            
            mLocationDirty,
            
            mFreeChargeDirty,
            
            mOpen24hDirty,
            
            mPaymentMethodsDirty,
            
            mAuthenticationMethodsDirty,
            
            mGreenEnergyDirty,
            
            mServiceTypeDirty,
            
            mPosXDirty,
            
            mPosYDirty,
            
            mPendingRequestDirty,
            
            mFavoriteDirty,
            
            mSliceDirty,
            
            mLevelDirty,
            
            mDistance2carDirty,
            
            mDistance2currentDirty,
            
            mReachabilityDirty,
            
            mUpdatedStaticDirty,
            
            mUpdatedDynamicDirty,
            
            mFavoriteDateDirty,
            });
    }

    /**
     * Builds the values for a write from the flagged fields only. For example, if fromCursor
     * clears every flag and the caller then runs setCity and setFavorite, the builder holds just
     * city and favorite, and every other column is left out.
     */
    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        // A fresh builder is made on each call, so values added in earlier calls never carry into
        // this one.
        CDCommContract.Chargingstation.Builder builder = CDCommContract.Chargingstation.newBuilder();
        
        // Each block is independent; a field whose flag is false is skipped entirely, not written
        // as a default.
        if(mCharginstationIdDirty) {
            builder.setCharginstationId(mCharginstationId);
        }
        
        if(mNameDirty) {
            builder.setName(mName);
        }
        
        if(mStreetDirty) {
            builder.setStreet(mStreet);
        }
        
        if(mStreetNumberDirty) {
            builder.setStreetNumber(mStreetNumber);
        }
        
        if(mCityDirty) {
            builder.setCity(mCity);
        }
        
        if(mPostalCodeDirty) {
            builder.setPostalCode(mPostalCode);
        }
        
        if(mCountyDirty) {
            builder.setCounty(mCounty);
        }
        
        if(mCountryDirty) {
            builder.setCountry(mCountry);
        }
        
        if(mPhoneDirty) {
            builder.setPhone(mPhone);
        }
        
        if(mEmailDirty) {
            builder.setEmail(mEmail);
        }
        
        if(mWebsiteDirty) {
            builder.setWebsite(mWebsite);
        }
        
        if(mLatDirty) {
            builder.setLat(mLat);
        }
        
        if(mLonDirty) {
            builder.setLon(mLon);
        }
        
        if(mAvailabilityDirty) {
            builder.setAvailability(mAvailability);
        }
        
        if(mOperatorDirty) {
            builder.setOperator(mOperator);
        }
        
        if(mProviderDirty) {
            builder.setProvider(mProvider);
        }
        
        if(mOpeningHoursDirty) {
            builder.setOpeningHours(mOpeningHours);
        }
        
        if(mTotalConnectorsDirty) {
            builder.setTotalConnectors(mTotalConnectors);
        }
        
        if(mAvailableConnectorsDirty) {
            builder.setAvailableConnectors(mAvailableConnectors);
        }
        
        if(mAccessDirty) {
            builder.setAccess(mAccess);
        }
        
        if(mAdditionalInfoDirty) {
            builder.setAdditionalInfo(mAdditionalInfo);
        }
        
        if(mPreferredPartnerDirty) {
            builder.setPreferredPartner(mPreferredPartner);
        }
        
        if(mPreferredPartnerUrlDirty) {
            builder.setPreferredPartnerUrl(mPreferredPartnerUrl);
        }
        
        if(mLocationDirty) {
            builder.setLocation(mLocation);
        }
        
        if(mFreeChargeDirty) {
            builder.setFreeCharge(mFreeCharge);
        }
        
        if(mOpen24hDirty) {
            builder.setOpen24h(mOpen24h);
        }
        
        if(mPaymentMethodsDirty) {
            builder.setPaymentMethods(mPaymentMethods);
        }
        
        if(mAuthenticationMethodsDirty) {
            builder.setAuthenticationMethods(mAuthenticationMethods);
        }
        
        if(mGreenEnergyDirty) {
            builder.setGreenEnergy(mGreenEnergy);
        }
        
        if(mServiceTypeDirty) {
            builder.setServiceType(mServiceType);
        }
        
        if(mPosXDirty) {
            builder.setPosX(mPosX);
        }
        
        if(mPosYDirty) {
            builder.setPosY(mPosY);
        }
        
        if(mPendingRequestDirty) {
            builder.setPendingRequest(mPendingRequest);
        }
        
        if(mFavoriteDirty) {
            builder.setFavorite(mFavorite);
        }
        
        if(mSliceDirty) {
            builder.setSlice(mSlice);
        }
        
        if(mLevelDirty) {
            builder.setLevel(mLevel);
        }
        
        if(mDistance2carDirty) {
            builder.setDistance2car(mDistance2car);
        }
        
        if(mDistance2currentDirty) {
            builder.setDistance2current(mDistance2current);
        }
        
        if(mReachabilityDirty) {
            builder.setReachability(mReachability);
        }
        
        if(mUpdatedStaticDirty) {
            builder.setUpdatedStatic(mUpdatedStatic);
        }
        
        if(mUpdatedDynamicDirty) {
            builder.setUpdatedDynamic(mUpdatedDynamic);
        }
        
        if(mFavoriteDateDirty) {
            builder.setFavoriteDate(mFavoriteDate);
        }
        
        // The builder is returned as the base AbstractValuesBuilder type expected by the
        // overridden hook.
        return builder;
    }

    /**
     * Sets all 42 flags to the same value in one pass. With false, nothing counts as changed and
     * createBuilder adds no field values. With true, createBuilder emits every column. The row id
     * has no flag and is unaffected.
     */
    @Override
    public void makeDirty(boolean dirty) {
        
        mCharginstationIdDirty = dirty;
                
        mNameDirty = dirty;
                
        mStreetDirty = dirty;
                
        mStreetNumberDirty = dirty;
                
        mCityDirty = dirty;
                
        mPostalCodeDirty = dirty;
                
        mCountyDirty = dirty;
                
        mCountryDirty = dirty;
                
        mPhoneDirty = dirty;
                
        mEmailDirty = dirty;
                
        mWebsiteDirty = dirty;
                
        mLatDirty = dirty;
                
        mLonDirty = dirty;
                
        mAvailabilityDirty = dirty;
                
        mOperatorDirty = dirty;
                
        mProviderDirty = dirty;
                
        mOpeningHoursDirty = dirty;
                
        mTotalConnectorsDirty = dirty;
                
        mAvailableConnectorsDirty = dirty;
                
        mAccessDirty = dirty;
                
        mAdditionalInfoDirty = dirty;
                
        mPreferredPartnerDirty = dirty;
                
        mPreferredPartnerUrlDirty = dirty;
                
        mLocationDirty = dirty;
                
        mFreeChargeDirty = dirty;
                
        mOpen24hDirty = dirty;
                
        mPaymentMethodsDirty = dirty;
                
        mAuthenticationMethodsDirty = dirty;
                
        mGreenEnergyDirty = dirty;
                
        mServiceTypeDirty = dirty;
                
        mPosXDirty = dirty;
                
        mPosYDirty = dirty;
                
        mPendingRequestDirty = dirty;
                
        mFavoriteDirty = dirty;
                
        mSliceDirty = dirty;
                
        mLevelDirty = dirty;
                
        mDistance2carDirty = dirty;
                
        mDistance2currentDirty = dirty;
                
        mReachabilityDirty = dirty;
                
        mUpdatedStaticDirty = dirty;
                
        mUpdatedDynamicDirty = dirty;
                
        mFavoriteDateDirty = dirty;
                
    }

    /**
     * Reads each column by its Indices position, so the cursor must have been queried with
     * PROJECTION or a list in the same order. Going through the setters raises every dirty flag,
     * which is why fromCursor calls makeDirty(false) afterwards.
     */
    @Override
    protected void setPropertiesFromCursor(Cursor source) {
        
        // The row id is the only value set without a field setter, and it has no dirty flag.
        setId(source.getLong(Indices._ID));
        
        setCharginstationId(source.getLong(Indices.CHARGINSTATION_ID));
        
        setName(source.getString(Indices.NAME));
        
        setStreet(source.getString(Indices.STREET));
        
        setStreetNumber(source.getString(Indices.STREET_NUMBER));
        
        setCity(source.getString(Indices.CITY));
        
        setPostalCode(source.getString(Indices.POSTAL_CODE));
        
        setCounty(source.getString(Indices.COUNTY));
        
        setCountry(source.getString(Indices.COUNTRY));
        
        setPhone(source.getString(Indices.PHONE));
        
        setEmail(source.getString(Indices.EMAIL));
        
        setWebsite(source.getString(Indices.WEBSITE));
        
        setLat(source.getDouble(Indices.LAT));
        
        setLon(source.getDouble(Indices.LON));
        
        setAvailability(source.getString(Indices.AVAILABILITY));
        
        setOperator(source.getString(Indices.OPERATOR));
        
        setProvider(source.getString(Indices.PROVIDER));
        
        setOpeningHours(source.getString(Indices.OPENING_HOURS));
        
        setTotalConnectors(source.getLong(Indices.TOTAL_CONNECTORS));
        
        setAvailableConnectors(source.getLong(Indices.AVAILABLE_CONNECTORS));
        
        setAccess(source.getString(Indices.ACCESS));
        
        setAdditionalInfo(source.getString(Indices.ADDITIONAL_INFO));
        
        // Boolean columns come back as integers, and any value above 0 is true, so 1 maps to true
        // and 0 to false.
        setPreferredPartner(source.getInt(Indices.PREFERRED_PARTNER) > 0);
        
        setPreferredPartnerUrl(source.getString(Indices.PREFERRED_PARTNER_URL));
        
        setLocation(source.getString(Indices.LOCATION));
        
        setFreeCharge(source.getInt(Indices.FREE_CHARGE) > 0);
        
        setOpen24h(source.getInt(Indices.OPEN24H) > 0);
        
        setPaymentMethods(source.getString(Indices.PAYMENT_METHODS));
        
        setAuthenticationMethods(source.getString(Indices.AUTHENTICATION_METHODS));
        
        setGreenEnergy(source.getInt(Indices.GREEN_ENERGY) > 0);
        
        setServiceType(source.getString(Indices.SERVICE_TYPE));
        
        setPosX(source.getDouble(Indices.POS_X));
        
        setPosY(source.getDouble(Indices.POS_Y));
        
        setPendingRequest(source.getInt(Indices.PENDING_REQUEST) > 0);
        
        setFavorite(source.getInt(Indices.FAVORITE) > 0);
        
        setSlice(source.getLong(Indices.SLICE));
        
        setLevel(source.getLong(Indices.LEVEL));
        
        setDistance2car(source.getLong(Indices.DISTANCE2CAR));
        
        setDistance2current(source.getLong(Indices.DISTANCE2CURRENT));
        
        setReachability(source.getString(Indices.REACHABILITY));
        
        setUpdatedStatic(source.getLong(Indices.UPDATED_STATIC));
        
        setUpdatedDynamic(source.getLong(Indices.UPDATED_DYNAMIC));
        
        setFavoriteDate(source.getLong(Indices.FAVORITE_DATE));
        
    }
    
    /**
     * Creates a record from the cursor's current row without moving the cursor. The caller must
     * position the cursor first, as get does with moveToFirst.
     */
    public static ChargingstationRecord fromCursor(Cursor cursor) {
        ChargingstationRecord record = new ChargingstationRecord();
        record.setPropertiesFromCursor(cursor);
        // Clears the flags the setters just raised, so the loaded values count as unchanged until
        // the caller edits them.
        record.makeDirty(false);
        return record;
    }

    /**
     * Reads a record stored in the Bundle under key. Setting the class loader first lets the
     * Bundle locate this class when it unparcels the value; without it, unmarshalling can fail to
     * find the class. getParcelable returns null for a missing key, and the cast passes that null
     * through.
     */
    public static ChargingstationRecord fromBundle(Bundle bundle,String key) {
        bundle.setClassLoader(ChargingstationRecord.class.getClassLoader());
        return (ChargingstationRecord)bundle.getParcelable(key);
    }

    /**
     * Loads the row addressed by appending id as a path segment to the table URI; for example, id
     * 42 gives the table URI followed by /42. Returns null when the result has no row; otherwise
     * the record comes back with every flag cleared.
     */
    public static ChargingstationRecord get(long id) {
        
        ContentResolver resolver = Mechanoid.b();

        // Declared outside the try so the finally block can reach it; if query throws, it is still
        // null there.
        Cursor cursor = null;
        try {
            // Selection, selection arguments and sort order are all null, so the URI alone picks
            // the row. The columns come back in PROJECTION order, as fromCursor expects.
            cursor = resolver.query(CDCommContract.Chargingstation.CONTENT_URI.buildUpon()
                .appendPath(String.valueOf(id))
                .build(),
                PROJECTION,
                null,
                null,
                null);
            
            // An empty result makes moveToFirst return false, and the method returns null instead
            // of building a record.
            if(!cursor.moveToFirst())
                return null;
                
            // fromCursor reads the first row. The finally block still runs after this return.
            return fromCursor(cursor);
        }
        finally {
            // Runs on every exit path, including the null return and any exception, and passes the
            // cursor as it stands, which may be null if query threw.
            com.robotoworks.mechanoid.util.Closeables.a(cursor);
        }
    }
    
    
}
