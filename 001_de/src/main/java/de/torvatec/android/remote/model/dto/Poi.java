/*
 * A point of interest that Gson fills from JSON using the @SerializedName keys. It extends
 * GeoAddress, so the object is its own location. Fields without annotations, such as the local id,
 * PoiType, reachability, slice, level, X/Y and the favourite and edit flags, are set through
 * setters and the copy constructor. The copy constructor, which clone() calls, copies the fields
 * one by one and rebuilds the connector, phone-number and authentication-method lists from cloned
 * elements. Ordering works two ways: compareTo sorts by the Y coordinate, and COMPARATOR only
 * moves PLACEHOLDER entries behind the others.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import de.torvatec.android.common.util.HttpLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Represents point of interest
 *
 */

public class Poi extends GeoAddress implements Serializable, Comparable<Poi> {

    private static final long serialVersionUID = -330698450523869809L;

    /**
     * Kind of poi. Poi(PoiType) and setType set it, the default is UNDEFINED, and COMPARATOR and
     * toString read it.
     */
    public enum PoiType {
        HOME, FRIEND, WORK, SCHOOL, CULTURE, RESTAURANT, SHOPPING, UNDEFINED, PLACEHOLDER, IMPORTED, CHARGING_STATION, BIKE, INTERMODAL, DESTINATION,
        DEALER, VEHICLE_POSITION, DROPPED_PIN
    }

    public enum ChargingStationType {
        NORMAL, FAST, PREFERED
    }

    /**
     * Stored in mReachability, which starts at UNKNOWN until setReachability changes it.
     */
    public enum Reachability {
        REACHABLE, NOT_REACHABLE, CHECK_REACHABLE, UNKNOWN
    }

    public enum ServiceType {
        SELF_SERVICE, VALET
    }

    public enum PaymentTypes {
        CREDIT_CARD, CASH
    }

    public enum LocationType {
        INDOOR, OUTDOOR
    }

    public enum ConnectorTypes {
        HOME_PLUG, CHADEMO, TYPE_1, TYPE_2, COMBO_1, COMBO_2, TYPE_CN, TYPE_3, CEE
    }

    public enum Availability {
        UNKNOWN, AVAILABLE, CRITICAL, OCCUPIED, OUT_OF_ORDER
    }

    /**
     * Starting value of the local id mId, kept until setId assigns another one.
     */
    public static final long NO_ID = 0;
    /**
     * Sort helper that places PLACEHOLDER pois after the others. Any pair without a placeholder
     * compares as 0, so a stable sort such as Collections.sort keeps their existing relative
     * order.
     */
    public static final Comparator<Poi> COMPARATOR = new Comparator<Poi>() {

        @Override
        public int compare(Poi poi1, Poi poi2) {

            // poi2 is tested first, so a placeholder on the right returns -1 and the left poi
            // stays in front of it.
            if (poi2.getType() == PoiType.PLACEHOLDER)
                return -1;

            if (poi1.getType() == PoiType.PLACEHOLDER)
                return 1;

            return 0;
        }
    };

    @SerializedName("id")
    private long mServerId;

    @SerializedName("location")
    private LocationType locationType;

    @SerializedName("operator")
    private String mOperator;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("website")
    private String mWeb;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("subject")
    private String mSubject;
    
    @SerializedName("category")
    private String mCategory;
    
    @SerializedName("access")
    private Access mAccess;

    @SerializedName("freeCharge")
    private boolean mFreeCharge;

    @SerializedName("serviceType")
    private ServiceType mServiceType;

    @SerializedName("greenEnergy")
    private boolean mGreenEnergy;

    @SerializedName("open24h")
    private boolean mOpen24h;

    @SerializedName("type")
    private DestinationType mDestinationType;

    @SerializedName("preferredPartner")
    private boolean mPreferredPartner;

    @SerializedName("preferredPartnerUrl")
    private String mPreferredPartnerUrl;

    @SerializedName("connectors")
    private List<Connector> mConnectors;

    @SerializedName("paymentMethods")
    private String[] mPaymentTypes;
    
    @SerializedName("availability")
    private Availability mAvailability;

    /**
     * These three counts are boxed, so a value missing from the JSON stays null. Their getters
     * turn null into -1.
     */
    @SerializedName("totalConnectors")
    private Integer mTotalConnectors;

    @SerializedName("availableConnectors")
    private Integer mAvailableConnectors;

    @SerializedName("overAllAvailability")
    private Integer mOverAllAvailability;

    @SerializedName("authenticationMethods")
    private List<AuthenticationMethod> mAuthenticationMethods;

    @SerializedName("openingHours")  // OpeningHours
    private String mOpeningTimes;

    @SerializedName("key")
    private int mKey;

    @SerializedName("provider")
    private String mProvider;

    @SerializedName("additionalInfo")
    private String mAdditionalInfo;

    @SerializedName("organization")
    private String mOrganization;

    @SerializedName("region")
    private String mRegion;

    @SerializedName("useAsDestination")
    private boolean mUseAsDestination;

    @SerializedName("phoneNumbers")
    private List<PhoneNumber> mPhoneNumbers;

    /**
     * Plain double, so a poi without a rating reads 0.0.
     */
    @SerializedName("rating")
    private double mRating;

    private ChargingStationType chargingStationType;
    private boolean isFavorite;
    private boolean userEdited;
    private long mId = NO_ID;
    private boolean mImported;
    private PoiType mType = PoiType.UNDEFINED;
    private Reachability mReachability = Reachability.UNKNOWN;
    private int mSlice;
    private int mLevel;
    /**
     * mX and mY are float coordinates kept apart from latitude and longitude. compareTo orders by
     * mY.
     */
    private float mX;
    private float mY;

    /**
     * Sets only the type. Every other field keeps its declared default, for example mId = NO_ID
     * and mReachability = UNKNOWN.
     */
    public Poi(PoiType type) {
        mType = type;
    }

    /**
     * GeoAddress(poi) copies the address part first, then each field is read through its getter.
     * Enum, String, Access and the payment-type array are assigned by reference, so the array is
     * shared between source and copy.
     */
    public Poi(Poi poi) {
        super(poi);
        mEmail = poi.getEmail();
        mWeb = poi.getWeb();
        mKey = poi.getKey();
        mServerId = poi.getServerId();
        mPreferredPartner = poi.isPreferredPartner();
        mDescription = poi.getDescription();
        mProvider = poi.getProvider();
        mSubject = poi.getSubject();
        mOpeningTimes = poi.getOpeningTimes();
        mOperator = poi.getOperator();
        mPaymentTypes = poi.getPaymentTypes();
        mAvailability = poi.getAvailability();
        // The getters turn null counts into -1, so a source with no total gives the copy a boxed
        // -1 instead of null. getTotalConnectors on the copy still returns -1, as it did on the
        // source.
        mTotalConnectors = poi.getTotalConnectors();
        mAvailableConnectors = poi.getAvailableConnectors();
        mOverAllAvailability = poi.getOverAllAvailability();
        chargingStationType = poi.getChargingStationType();
        isFavorite = poi.isFavorite();
        locationType = poi.getLocationType();
        mAccess = poi.getAccess();
        mFreeCharge = poi.isFreeCharge();
        mGreenEnergy = poi.isGreenEnergy();
        mOpen24h = poi.isOpen24h();
        mPreferredPartnerUrl = poi.getPreferredPartnerUrl();
        mServiceType = poi.getServiceType();
        mRating = poi.getRating();

        // A fresh list holds a clone of each connector, so editing a connector in the copy leaves
        // the source untouched. A null list stays null.
        List<Connector> poiConnectors = poi.getConnectors();
        if (poiConnectors != null) {
            List<Connector> connectors = new ArrayList<Connector>();
            for (Connector connector : poiConnectors) {
                connectors.add(connector.clone());
            }
            mConnectors = connectors;
        }

        mAdditionalInfo = poi.getAdditionalInfo();
        mOrganization = poi.getOrganization();
        mRegion = poi.getRegion();
        mUseAsDestination = poi.isUseAsDestination();
        // Same pattern for phone numbers: a new list of cloned entries, or null when the source
        // has none.
        if (poi.getPhoneNumbers() != null) {
            List<PhoneNumber> phoneNumbers = new ArrayList<Poi.PhoneNumber>();
            for (PhoneNumber phone : poi.getPhoneNumbers()) {
                phoneNumbers.add(phone.clone());
            }
            mPhoneNumbers = phoneNumbers;
        }

        // Authentication methods are rebuilt the same way, element by element through clone().
        List<AuthenticationMethod> authenticationMethods = poi.getAuthenticationMethods();
        if (authenticationMethods != null) {
            List<AuthenticationMethod> authMethods = new ArrayList<Poi.AuthenticationMethod>();
            for (AuthenticationMethod authenticationMethod : authenticationMethods) {
                authMethods.add(authenticationMethod.clone());
            }
            mAuthenticationMethods = authMethods;
        }

        mCategory = poi.getCategory();
        mImported = poi.isImported();
        mId = poi.getId();
        mType = poi.getType();
        mReachability = poi.getReachability();
        mSlice = poi.getSlice();
        mLevel = poi.getLevel();
        mX = poi.getX();
        mY = poi.getY();
        mDestinationType = poi.getDestinationType();
    }

    /**
     * Returns this poi itself, not a copy, so changes made through the returned GeoAddress change
     * the poi.
     */
    public GeoAddress getLocation() {
        return this;
    }

    /**
     * Takes only latitude and longitude from the given address and ignores its other fields. A
     * null argument throws NullPointerException.
     */
    public void setLocation(GeoAddress geoAddress) {
        setLatitude(geoAddress.getLatitude());
        setLongitude(geoAddress.getLongitude());
    }

    public void setLocation(double latitude, double longitude) {
        setLatitude(latitude);
        setLongitude(longitude);
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Stores the address only when it is non-null and HttpLogger.isValidEmail accepts it.
     * Otherwise the old value stays, so this setter cannot clear the field.
     */
    public void setEmail(String email) {
        if (email != null && HttpLogger.isValidEmail(email))
            this.mEmail = email;
    }

    public String getWeb() {
        return mWeb;
    }

    /**
     * Same rule as setEmail, checked with HttpLogger.isValidWeb. A rejected or null value leaves
     * mWeb unchanged.
     */
    public void setWeb(String web) {
        if (web != null && HttpLogger.isValidWeb(web))
            this.mWeb = web;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public void setFreeCharge(boolean mFreeCharge) {
        this.mFreeCharge = mFreeCharge;
    }

    public void setReachability(Reachability reachability) {
        this.mReachability = reachability;
    }

    public Reachability getReachability() {
        return mReachability;
    }

    public int getSlice() {
        return mSlice;
    }

    public void setSlice(int mSlice) {
        this.mSlice = mSlice;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public float getX() {
        return mX;
    }

    public void setX(float mX) {
        this.mX = mX;
    }

    public float getY() {
        return mY;
    }

    public void setY(float mY) {
        this.mY = mY;
    }

    public String getPreferredPartnerUrl() {
        return this.mPreferredPartnerUrl;
    }

    public void setPreferredPartnerUrl(String mPreferredPartnerUrl) {
        this.mPreferredPartnerUrl = mPreferredPartnerUrl;
    }

    public Access getAccess() {
        return mAccess;
    }

    public void setAccess(Access mAccess) {
        this.mAccess = mAccess;
    }

    /**
     * The float difference is cut toward zero. For example, mY 3.7 against 1.2 gives (int) 2.5 =
     * 2, and any gap smaller than 1 in either direction gives 0, so those pois count as equal.
     */
    @Override
    public int compareTo(Poi poi) {
        return (int)(mY - poi.getY());
    }

    public PoiType getType() {
        return mType;
    }

    public void setType(PoiType type) {
        this.mType = type;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getProvider() {
        return this.mProvider;
    }

    public void setProvider(String mProvider) {
        this.mProvider = mProvider;
    }

    public String[] getPaymentTypes() {
        return mPaymentTypes;
    }

    public void setPaymentTypes(String[] paymentTypes) {
        this.mPaymentTypes = paymentTypes;
    }

    public Availability getAvailability() {
        return mAvailability;
    }

    public void setAvailability(Availability availability) {
        this.mAvailability = availability;
    }

    public String getOpeningTimes() {
        return this.mOpeningTimes;
    }

    public void setOpeningTimes(String mOpeningTimes) {
        this.mOpeningTimes = mOpeningTimes;
    }

    public long getServerId() {
        return mServerId;
    }

    public void setServerId(long mServerId) {
        this.mServerId = mServerId;
    }

    public String getOperator() {
        return mOperator;
    }

    public void setOperator(String mOperator) {
        this.mOperator = mOperator;
    }

    /**
     * Returns -1 when no total is known (field is null), otherwise the stored count.
     */
    public int getTotalConnectors() {
        return mTotalConnectors != null ? mTotalConnectors.intValue() : -1;
    }

    /**
     * Autoboxes the int, so once this setter runs the field is no longer null.
     */
    public void setTotalConnectors(final int totalConnectors) {
        this.mTotalConnectors = totalConnectors;
    }

    /**
     * Same rule as getTotalConnectors: -1 stands for a null field.
     */
    public int getAvailableConnectors() {
        return mAvailableConnectors != null ? mAvailableConnectors.intValue() : -1;
    }

    public void setAvailableConnectors(final int availableConnectors) {
        this.mAvailableConnectors = availableConnectors;
    }

    /**
     * Same -1-for-null rule as the other connector counts.
     */
    public int getOverAllAvailability() {
        return mOverAllAvailability != null ? mOverAllAvailability.intValue() : -1;
    }

    public void setOverAllAvailability(final int overAllAvailability) {
        this.mOverAllAvailability = overAllAvailability;
    }
    
    public List<Connector> getConnectors() {
        return mConnectors;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this poi.
     */
    public void setConnectors(List<Connector> connectors) {
        this.mConnectors = connectors;
    }

    public boolean isImported() {
        return mImported;
    }

    public void setImported(boolean imported) {
        this.mImported = imported;
    }

    /**
     * Format is "localId/serverId Fav:… - type:… - pref:… name;street", for example "0/42
     * Fav:false - type:HOME - pref:false Home;Main St".
     */
    @Override
    public String toString() {
        return getId() + "/" + getServerId() + " Fav:" + isFavorite + " - type:" + mType + " - pref:" + isPreferredPartner() + " " + getName() + ";" + getStreet();
    }

    public boolean isPreferredPartner() {
        return this.mPreferredPartner;
    }

    /**
     * Sets the flag returned by isPreferredPartner and carried over by the copy constructor.
     */
    public void setPreferedPartner(boolean isPreferredPartner) {
        this.mPreferredPartner = isPreferredPartner;
    }

    public int getKey() {
        return this.mKey;
    }

    public void setKey(int key) {
        this.mKey = key;
    }

    public String getSubject() {
        return this.mSubject;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public String getAdditionalInfo() {
        return mAdditionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.mAdditionalInfo = additionalInfo;
    }

    public String getOrganization() {
        return mOrganization;
    }

    public void setOrganization(String organization) {
        this.mOrganization = organization;
    }

    public String getRegion() {
        return mRegion;
    }

    public void setRegion(String region) {
        this.mRegion = region;
    }

    public boolean isUseAsDestination() {
        return mUseAsDestination;
    }

    public void setUseAsDestination(boolean useAsDestination) {
        this.mUseAsDestination = useAsDestination;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return mPhoneNumbers;
    }

    public void setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
        this.mPhoneNumbers = phoneNumbers;
    }

    public DestinationType getDestinationType() {
        return mDestinationType;
    }

    public void setDestinationType(DestinationType type) {
        this.mDestinationType = type;
    }

    public double getRating() {
        return mRating;
    }

    public void setRating(double rating) {
        this.mRating = rating;
    }

    /**
     * Two pois match when the argument is non-null, its name is non-null and equal to this name
     * ignoring case, and both local ids are the same. Server id and coordinates are not compared,
     * and a null argument gives false.
     */
    @Override
    public boolean equals(Object poi) {
        Poi anotherPoi = (Poi)poi;

        return anotherPoi != null && anotherPoi.getName() != null &&
                anotherPoi.getName().equalsIgnoreCase(getName()) && anotherPoi.getId() == getId();
    }

    /**
     * Full copy made by the copy constructor, with the nested lists rebuilt from cloned elements.
     */
    @Override
    public Poi clone() {
        return new Poi(this);
    }

    public ChargingStationType getChargingStationType() {
        return chargingStationType;
    }

    public void setChargingStationType(ChargingStationType chargingStationType) {
        this.chargingStationType = chargingStationType;
    }

    public boolean isOpen24h() {
        return mOpen24h;
    }

    public void setOpen24h(boolean mOpen24h) {
        this.mOpen24h = mOpen24h;
    }

    public boolean isFreeCharge() {
        return mFreeCharge;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public boolean isGreenEnergy() {
        return mGreenEnergy;
    }

    public void setGreenEnergy(boolean mGreenEnergy) {
        this.mGreenEnergy = mGreenEnergy;
    }

    public List<AuthenticationMethod> getAuthenticationMethods() {
        return mAuthenticationMethods;
    }

    public void setAuthenticationMethods(List<AuthenticationMethod> authenticationMethods) {
        this.mAuthenticationMethods = authenticationMethods;
    }

    public ServiceType getServiceType() {
        return mServiceType;
    }

    public void setServiceType(ServiceType mServiceType) {
        this.mServiceType = mServiceType;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isUserEdited() {
        return userEdited;
    }

    public void setUserEdited(boolean userEdited) {
        this.userEdited = userEdited;
    }

    /**
     * Value of the JSON "type" key, stored in mDestinationType. It is separate from PoiType, which
     * lives in mType.
     */
    public enum DestinationType {
        INTERMODAL, DESTINATION
    }

    /**
     * Access level read from the JSON "access" key.
     */
    public enum Access {
        PUBLIC, RESTRICTED
    }

    /**
     * Static nested class, so it can be created without a Poi. Its copy constructor copies both
     * strings, and clone() goes through it.
     */
    public static class PhoneNumber implements Serializable {
        private static final long serialVersionUID = -8604230215112211349L;

        @SerializedName("number")
        private String mNumber;
        @SerializedName("type")
        private String mType;

        public PhoneNumber(String number, String type) {
            super();
            this.mNumber = number;
            this.mType = type;
        }

        public PhoneNumber(PhoneNumber phoneNumber) {
            super();
            this.mNumber = phoneNumber.getNumber();
            this.mType = phoneNumber.getType();
        }

        public String getNumber() {
            return mNumber;
        }

        public void setNumber(String number) {
            this.mNumber = number;
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            this.mType = type;
        }

        @Override
        public PhoneNumber clone() {
            return new PhoneNumber(this);
        }
    }

    /**
     * Inner class, so every Connector belongs to an enclosing Poi instance. Its only declared
     * constructor copies another Connector.
     */
    public class Connector implements Serializable {
        private static final long serialVersionUID = 3441580828364828882L;

        @SerializedName("type")
        private ConnectorTypes mType;

        @SerializedName("availableCount")
        private Availability mAvailability;

        /**
         * Stays -1 until a "totalCount" value is read or setConnecterCount sets one.
         */
        @SerializedName("totalCount")
        private int mConnecterCount = -1;

        /**
         * Copies type, availability and count. These are enum and int values, so the copy shares
         * no mutable state with its source.
         */
        public Connector(Connector connector) {
            this.mAvailability = connector.getAvailability();
            this.mConnecterCount = connector.getConnecterCount();
            this.mType = connector.getType();
        }

        public ConnectorTypes getType() {
            return mType;
        }

        public void setType(ConnectorTypes type) {
            this.mType = type;
        }

        public Availability getAvailability() {
            return mAvailability;
        }

        public void setAvailability(Availability availability) {
            this.mAvailability = availability;
        }

        public int getConnecterCount() {
            return mConnecterCount;
        }

        public void setConnecterCount(int count) {
            this.mConnecterCount = count;
        }

        @Override
        public Connector clone() {
            return new Connector(this);
        }
    }

    /**
     * Inner class that pairs the JSON "id" and "label" strings. The copy constructor, used by
     * clone(), copies both.
     */
    public class AuthenticationMethod implements Serializable {
        private static final long serialVersionUID = 3930180517507242135L;

        @SerializedName("id")
        private String mId;
        @SerializedName("label")
        private String mLabel;

        public AuthenticationMethod(AuthenticationMethod authenticationMethod) {
            super();
            this.mId = authenticationMethod.getmId();
            this.mLabel = authenticationMethod.getmLabel();
        }

        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public String getmLabel() {
            return mLabel;
        }

        public void setmLabel(String mLabel) {
            this.mLabel = mLabel;
        }

        @Override
        public AuthenticationMethod clone() {
            return new AuthenticationMethod(this);
        }
    }
}
