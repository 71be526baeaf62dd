/*
 * Holds one point of interest as a GeoAddress extended with POI details. Gson fills it through the
 * @SerializedName keys, or callers set it through the setters. Fields without such a key include
 * the local id, the POI type, the favorite flag and the X, Y, level and slice values. The nested
 * types describe connectors, phone numbers and authentication methods. The copy constructor, which
 * clone uses, rebuilds those three lists entry by entry so a copy does not share their elements.
 * Ordering comes from compareTo, which uses the Y value, or from COMPARATOR, which moves
 * placeholders to the end, while equals uses the name and the local id.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import de.torvatec.android.common.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Poi extends GeoAddress implements Comparable<Poi>, Serializable {

	/**
	 * Id a POI holds until setId or the copy constructor gives it another; equals compares this
	 * local id, not the server id.
	 */
	public static final long NO_ID = 0;

	private static final long serialVersionUID = -330698450523869809L;

	/**
	 * Local id, separate from mServerId, which is the field Gson fills from the JSON key "id".
	 */
	private long mId = NO_ID;

	/**
	 * Kind of POI, set by the constructor or setType; COMPARATOR reads it to find placeholders.
	 */
	private PoiType mType = PoiType.UNDEFINED;

	/**
	 * The JSON key "type" fills this destination type, not mType.
	 */
	@SerializedName ("type")
	private DestinationType mDestinationType;

	/**
	 * These have no JSON key; compareTo orders POIs by mY alone.
	 */
	private float mX, mY;
	private int mLevel, mSlice;
	/**
	 * Stays UNKNOWN until setReachability changes it.
	 */
	private Reachability mReachability = Reachability.UNKNOWN;

	/**
	 * Only written through setEmail when the address passes Utils.checkEmail; Gson and the copy
	 * constructor assign it directly.
	 */
	@SerializedName ("email")
	private String mEmail;
	@SerializedName ("website")
	private String mWeb;

	@SerializedName ("key")
	private int mKey;

	/**
	 * Server-side id from the JSON key "id"; toString prints it after the local id.
	 */
	@SerializedName ("id")
	private long mServerId;

	@SerializedName ("preferredPartner")
	private boolean mPreferredPartner;

	@SerializedName ("description")
	private String mDescription;

	@SerializedName ("provider")
	private String mProvider;

	@SerializedName ("subject")
	private String mSubject;

	@SerializedName ("openingHours")
	private String mOpeningTimes;

	@SerializedName ("operator")
	private String mOperator;

	@SerializedName ("paymentMethods")
	private String mPaymentTypes[];

	@SerializedName ("availability")
	private Availability mAvailability;

	/**
	 * The three connector counts are boxed so a value missing from the JSON stays null; their
	 * getters turn null into -1.
	 */
	@SerializedName ("totalConnectors")
	private Integer mTotalConnectors;

	@SerializedName ("availableConnectors")
	private Integer mAvailableConnectors;

	@SerializedName ("overAllAvailability")
	private Integer mOverAllAvailability;

	@SerializedName ("connectors")
	private List<Connector> mConnectors;

	@SerializedName ("additionalInfo")
	private String mAdditionalInfo;

	@SerializedName ("organization")
	private String mOrganization;

	@SerializedName ("region")
	private String mRegion;

	@SerializedName ("useAsDestination")
	private boolean mUseAsDestination;

	@SerializedName ("phoneNumbers")
	private List<PhoneNumber> mPhoneNumbers;

	@SerializedName ("category")
	private String mCategory;

	@SerializedName ("rating")
	private double mRating;

	private boolean mImported;

	@SerializedName ("preferredPartnerUrl")
	private String mPreferredPartnerUrl;

	@SerializedName ("freeCharge")
	private boolean mFreeCharge;

	@SerializedName ("greenEnergy")
	private boolean mGreenEnergy;

	@SerializedName ("open24h")
	private boolean mOpen24h;

	@SerializedName ("authenticationMethods")
	private List<AuthenticationMethod> mAuthenticationMethods;

	@SerializedName ("serviceType")
	private ServiceType mServiceType;

	@SerializedName ("location")
	private LocationType locationType;

	@SerializedName ("access")
	private Access mAccess;

	/**
	 * Local flags with no JSON key; toString prints isFavorite after "Fav:".
	 */
	private boolean isFavorite;
	private boolean userEdited;

	private ChargingStationType chargingStationType;

	/**
	 * Kinds of POI; PLACEHOLDER is the value COMPARATOR checks for.
	 */
	public enum PoiType {
		HOME, FRIEND, WORK, SCHOOL, CULTURE, RESTAURANT, SHOPPING, UNDEFINED, PLACEHOLDER, IMPORTED, CHARGING_STATION,
		BIKE, INTERMODAL, DESTINATION, DEALER, VEHICLE_POSITION, DROPPED_PIN
	};

	public enum Reachability {
		REACHABLE, NOT_REACHABLE, CHECK_REACHABLE, UNKNOWN
	};

	public enum ServiceType {
		SELF_SERVICE, VALET
	};

	/**
	 * Phone entry with a number and a label string from the JSON keys "number" and "type"; being
	 * static, it can be built without a Poi.
	 */
	public static class PhoneNumber implements Serializable {
		private static final long serialVersionUID = -8604230215112211349L;
		@SerializedName ("number")
		private String mNumber;
		@SerializedName ("type")
		private String mType;

		/**
		 * Copies both strings from another entry; clone goes through this constructor.
		 */
		public PhoneNumber (PhoneNumber pn) {
			mNumber = pn.getNumber ();
			mType = pn.getType ();
		}

		public PhoneNumber (String pn, String t) {

			mNumber = pn;
			mType = t;
		}

		public String getNumber () {
			return mNumber;
		}

		public void setNumber (String number) {
			mNumber = number;
		}

		public String getType () {
			return mType;
		}

		public void setType (String type) {
			mType = type;
		}

		public PhoneNumber clone () {
			return new PhoneNumber (this);
		}
	}

	/**
	 * Id and label pair for an authentication method; as a non-static inner class, each instance
	 * is tied to an enclosing Poi.
	 */
	public class AuthenticationMethod implements Serializable {
		private static final long serialVersionUID = 3930180517507242135L;

		@SerializedName ("id")
		private String mId;

		@SerializedName ("label")
		private String mLabel;

		/**
		 * clone runs this inside the instance being copied, so the copy gets the same enclosing
		 * Poi as the original, even when the Poi copy constructor calls it.
		 */
		public AuthenticationMethod (AuthenticationMethod authMethod) {
			mId = authMethod.getmId ();
			mLabel = authMethod.getmLabel ();
		}

		/**
		 * @return the mId
		 */
		public String getmId () {
			return mId;
		}

		/**
		 * @param mId
		 *            the mId to set
		 */
		public void setmId (String mId) {
			this.mId = mId;
		}

		/**
		 * @return the mLabel
		 */
		public String getmLabel () {
			return mLabel;
		}

		/**
		 * @param mLabel
		 *            the mLabel to set
		 */
		public void setmLabel (String mLabel) {
			this.mLabel = mLabel;
		}

		public AuthenticationMethod clone () {
			return new AuthenticationMethod (this);
		}

	}

	public enum PaymentTypes {
		CREDIT_CARD, CASH
	};

	public enum LocationType {
		INDOOR, OUTDOOR
	};

	public enum ConnectorTypes {
		HOME_PLUG, CHADEMO, TYPE_1, TYPE_2, COMBO_1, COMBO_2, TYPE_CN, TYPE_3, CEE
	};

	public enum Availability {
		UNKNOWN, AVAILABLE, CRITICAL, OCCUPIED, OUT_OF_ORDER
	}

	public enum Access {
		PUBLIC, RESTRICTED
	}

	/**
	 * Connector entry of a POI; like AuthenticationMethod it is an inner class, and its clone
	 * keeps the original's enclosing Poi.
	 */
	public class Connector implements Serializable {
		private static final long serialVersionUID = 3441580828364828882L;

		/**
		 * Count from the JSON key "totalCount", -1 until a value is set.
		 */
		@SerializedName ("totalCount")
		private int mConnecterCount = -1;

		/**
		 * The JSON key "availableCount" fills this as an Availability value.
		 */
		@SerializedName ("availableCount")
		private Availability mAvailability;

		@SerializedName ("type")
		private ConnectorTypes mType;

		public Connector (Connector con) {
			mAvailability = con.getAvailability ();
			mConnecterCount = con.getConnecterCount ();
			mType = con.getType ();
		}

		public ConnectorTypes getType () {
			return mType;
		}

		public void setType (ConnectorTypes plugtype) {
			mType = plugtype;
		}

		public Availability getAvailability () {
			return mAvailability;
		}

		public void setAvailability (Availability availability) {
			mAvailability = availability;
		}

		public int getConnecterCount () {
			return mConnecterCount;
		}

		public void setConnecterCount (int connecterCount) {
			this.mConnecterCount = connecterCount;
		}

		public Connector clone () {
			return new Connector (this);
		}
	}

	public enum DestinationType {
		INTERMODAL, DESTINATION
	};

	public enum ChargingStationType {
		NORMAL, FAST, PREFERED
	};

	/**
	 * Returns the POI itself, since it is a GeoAddress, so changes made through the result change
	 * this POI.
	 */
	public GeoAddress getLocation () {

		return this;
	}

	/**
	 * Copies only latitude and longitude from the given address; other inherited fields such as
	 * name and street stay as they are.
	 */
	public void setLocation (GeoAddress Location) {

		setLatitude (Location.getLatitude ());
		setLongitude (Location.getLongitude ());
	}

	public void setLocation (double latitude, double longitude) {

		setLatitude (latitude);
		setLongitude (longitude);
	}

	public String getEmail () {
		return mEmail;
	}

	/**
	 * A null address, or one that Utils.checkEmail rejects, is ignored; the previous value stays,
	 * so this setter cannot clear the field.
	 */
	public void setEmail (String email) {
		if (email != null && Utils.checkEmail (email)) {
			this.mEmail = email;
		}
	}

	public String getWeb () {
		return mWeb;
	}

	/**
	 * Same rule as setEmail, using Utils.checkUrl: a null or rejected URL leaves the current value
	 * in place.
	 */
	public void setWeb (String web) {
		if (web != null && Utils.checkUrl (web)) {
			this.mWeb = web;
		}
	}

	public String getCategory () {
		return mCategory;
	}

	public void setCategory (String category) {
		this.mCategory = category;
	}

	public void setFreeCharge (boolean freeCharge) {
		this.mFreeCharge = freeCharge;
	}

	/**
	 * Sets only the type; mId stays NO_ID and mReachability stays UNKNOWN until changed.
	 */
	public Poi (PoiType poiType) {

		this.mType = poiType;

	}

	public Reachability getReachability () {
		return mReachability;
	}

	public void setReachability (Reachability reachability) {
		this.mReachability = reachability;
	}

	public int getSlice () {
		return mSlice;
	}

	public void setSlice (int slice) {
		this.mSlice = slice;
	}

	public int getLevel () {
		return mLevel;
	}

	public void setLevel (int level) {
		this.mLevel = level;
	}

	public float getX () {
		return mX;
	}

	public void setX (float x) {
		this.mX = x;
	}

	public float getY () {
		return mY;
	}

	public void setY (float y) {
		this.mY = y;
	}

	public String getPreferredPartnerUrl () {
		return mPreferredPartnerUrl;
	}

	public void setPreferredPartnerUrl (String preferredPartnerUrl) {
		this.mPreferredPartnerUrl = preferredPartnerUrl;
	}

	public Access getAccess () {
		return mAccess;
	}

	public void setAccess (Access mAccess) {
		this.mAccess = mAccess;
	}

	/**
	 * Orders by Y by subtracting the other POI's Y and truncating the float result to int. For
	 * example, Y values of 3.7 and 3.2 give (int) 0.5 = 0 and compare as equal, while 5.0 and 2.0
	 * give 3.
	 */
	@Override
	public int compareTo (Poi another) {

		return (int) (this.mY - another.getY ());
	}

	public PoiType getType () {
		return mType;
	}

	public void setType (PoiType type) {
		this.mType = type;
	}

	public long getId () {
		return mId;
	}

	public void setId (long id) {
		this.mId = id;
	}

	public String getDescription () {
		return mDescription;
	}

	public void setDescription (String description) {
		this.mDescription = description;
	}

	public String getProvider () {
		return mProvider;
	}

	public void setProvider (String provider) {
		this.mProvider = provider;
	}

	public String[] getPaymentTypes () {
		return mPaymentTypes;
	}

	public void setPaymentTypes (String[] paymentTypes) {
		this.mPaymentTypes = paymentTypes;
	}

	public Availability getAvailability () {
		return mAvailability;
	}

	public void setAvailability (Availability availability) {
		this.mAvailability = availability;
	}

	public String getOpeningTimes () {
		return mOpeningTimes;
	}

	public void setOpeningTimes (String openingTimes) {
		this.mOpeningTimes = openingTimes;
	}

	public long getServerId () {
		return mServerId;
	}

	public void setServerId (long serverId) {
		this.mServerId = serverId;
	}

	public String getOperator () {
		return mOperator;
	}

	public void setOperator (String operator) {
		this.mOperator = operator;
	}

	/**
	 * Returns -1 when the count was never set or was absent from the JSON, so callers can tell a
	 * missing count from zero.
	 */
	public int getTotalConnectors () {
		return mTotalConnectors != null ? mTotalConnectors : -1;
	}

	public void setTotalConnectors (int totalConnectors) {
		this.mTotalConnectors = totalConnectors;
	}

	public int getAvailableConnectors () {
		return mAvailableConnectors != null ? mAvailableConnectors : -1;
	}

	public void setAvailableConnectors (int availableConnectors) {
		this.mAvailableConnectors = availableConnectors;
	}

	public int getOverAllAvailability () {
		return mOverAllAvailability != null ? mOverAllAvailability : -1;
	}

	public void setOverAllAvailability (int overAllAvailability) {
		this.mOverAllAvailability = overAllAvailability;
	}

	public List<Connector> getConnectors () {
		return mConnectors;
	}

	public void setConnectors (List<Connector> connectors) {
		this.mConnectors = connectors;
	}

	public boolean isImported () {
		return mImported;
	}

	public void setImported (boolean imported) {
		this.mImported = imported;
	}

	/**
	 * Builds a one-line summary. For example, local id 4, server id 17, not a favorite, type HOME
	 * and not preferred gives "4/17 Fav:false - type:HOME - pref:false ", then the name, ";" and
	 * the street.
	 */
	@Override
	public String toString () {

		return getId () + "/" + getServerId () + " Fav:" + isFavorite + " - type:" + mType + " - pref:"
				+ isPreferredPartner () + " " + getName () + ";" + getStreet ();
	}

	public boolean isPreferredPartner () {
		return mPreferredPartner;
	}

	public void setPreferedPartner (boolean isPrefered) {
		this.mPreferredPartner = isPrefered;
	}

	public int getKey () {
		return mKey;
	}

	public void setKey (int key) {
		this.mKey = key;
	}

	public String getSubject () {
		return mSubject;
	}

	public void setSubject (String subject) {
		this.mSubject = subject;
	}

	public String getAdditionalInfo () {
		return mAdditionalInfo;
	}

	public void setAdditionalInfo (String additionalInfo) {
		this.mAdditionalInfo = additionalInfo;
	}

	public String getOrganization () {
		return mOrganization;
	}

	public void setOrganization (String organization) {
		this.mOrganization = organization;
	}

	public String getRegion () {
		return mRegion;
	}

	public void setRegion (String region) {
		this.mRegion = region;
	}

	public boolean isUseAsDestination () {
		return mUseAsDestination;
	}

	public void setUseAsDestination (boolean useAsDestination) {
		this.mUseAsDestination = useAsDestination;
	}

	public List<PhoneNumber> getPhoneNumbers () {
		return mPhoneNumbers;
	}

	public void setPhoneNumbers (List<PhoneNumber> phoneNumbers) {
		this.mPhoneNumbers = phoneNumbers;
	}

	public DestinationType getDestinationType () {
		return mDestinationType;
	}

	public void setDestinationType (DestinationType destinationType) {
		this.mDestinationType = destinationType;
	}

	public double getRating () {
		return mRating;
	}

	public void setRating (double rating) {
		this.mRating = rating;
	}

	/**
	 * True only when the argument is non-null, has a non-null name matching this name ignoring
	 * case, and has the same local id; the server id and all other fields are not compared.
	 */
	@Override
	public boolean equals (Object poi) {
		Poi tempPoi = (Poi) poi;
		if (tempPoi != null && tempPoi.getName () != null
				&& tempPoi.getName ().equalsIgnoreCase (getName ()) && tempPoi.getId () == getId ())
			return true;
		return false;
	}

	/* Sorts placeholder POIs behind all other POIs. */
	public final static Comparator<Poi> COMPARATOR = new Comparator<Poi> () {
		// Reads only the type, checking the right side first. A placeholder on the right gives -1
		// and one on the left gives 1. Any two non-placeholders give 0, so a stable sort such as
		// Collections.sort keeps their existing order.
		@Override
		public int compare (Poi lhs, Poi rhs) {

			if (rhs.getType () == PoiType.PLACEHOLDER) {
				return -1;
			} else if (lhs.getType () == PoiType.PLACEHOLDER) {
				return 1;
			} else {
				return 0;
			}
		}
	};

	/**
	 * Deep-copies through the copy constructor below.
	 */
	public Poi clone () {
		return new Poi (this);
	}

	/**
	 * Copies the fields one by one through the getters, in an order that differs from their
	 * declaration; a field added to Poi needs its own line here, or copies will not carry it.
	 */
	public Poi (Poi poi) {

		// GeoAddress's copy constructor handles the inherited state; the rest of this body only
		// sets fields declared in Poi.
		super (poi);
		// Assigned directly rather than through setEmail and setWeb, so the checks are not run
		// again on the copied values.
		this.mEmail = poi.getEmail ();
		this.mWeb = poi.getWeb ();
		this.mKey = poi.getKey ();
		this.mServerId = poi.getServerId ();
		this.mPreferredPartner = poi.isPreferredPartner ();
		this.mDescription = poi.getDescription ();
		this.mProvider = poi.getProvider ();
		this.mSubject = poi.getSubject ();
		this.mOpeningTimes = poi.getOpeningTimes ();
		this.mOperator = poi.getOperator ();
		// The array reference is assigned as is, so source and copy share one payment type array.
		this.mPaymentTypes = poi.getPaymentTypes ();
		this.mAvailability = poi.getAvailability ();
		// The getters turn null into -1, so the copy holds -1 wherever the source held null.
		this.mTotalConnectors = poi.getTotalConnectors ();
		this.mAvailableConnectors = poi.getAvailableConnectors ();
		this.mOverAllAvailability = poi.getOverAllAvailability ();
		this.chargingStationType = poi.getChargingStationType ();
		this.isFavorite = poi.isFavorite ();
		this.locationType = poi.getLocationType ();
		this.mAccess = poi.getAccess ();
		this.mFreeCharge = poi.isFreeCharge ();
		this.mGreenEnergy = poi.isGreenEnergy ();
		this.mOpen24h = poi.isOpen24h ();
		this.mPreferredPartnerUrl = poi.getPreferredPartnerUrl ();
		this.mServiceType = poi.getServiceType ();
		this.mRating = poi.getRating ();

		// Rebuilds the list with a clone of each connector; a null list stays null in the copy
		// rather than becoming empty.
		List<Connector> connectorList = poi.getConnectors ();
		List<Connector> connectorsClone = null;
		if (connectorList != null) {
			connectorsClone = new ArrayList<Connector> ();
			for (Connector connector : connectorList) {
				connectorsClone.add (connector.clone ());
			}
			this.mConnectors = connectorsClone;
		}

		this.mAdditionalInfo = poi.getAdditionalInfo ();
		this.mOrganization = poi.getOrganization ();
		this.mRegion = poi.getRegion ();
		this.mUseAsDestination = poi.isUseAsDestination ();

		// Same pattern for phone numbers: a new list, each entry cloned, and a null list kept as
		// null.
		List<PhoneNumber> phoneNumberList = poi.getPhoneNumbers ();
		List<PhoneNumber> phoneNumberCloneList = null;
		if (phoneNumberList != null) {
			phoneNumberCloneList = new ArrayList<PhoneNumber> ();
			for (PhoneNumber phoneNumber : poi.getPhoneNumbers ()) {
				phoneNumberCloneList.add (phoneNumber.clone ());

			}
			this.mPhoneNumbers = phoneNumberCloneList;
		}

		// Same pattern for authentication methods, each cloned through its copy constructor.
		List<AuthenticationMethod> authenticationMethodsList = poi.getAuthenticationMethods ();
		List<AuthenticationMethod> authenticationMethodsCloneList = null;
		if (authenticationMethodsList != null) {
			authenticationMethodsCloneList = new ArrayList<AuthenticationMethod> ();
			for (AuthenticationMethod authenticationMethods : authenticationMethodsList) {
				authenticationMethodsCloneList.add (authenticationMethods.clone ());
			}
			this.mAuthenticationMethods = authenticationMethodsCloneList;
		}

		this.mCategory = poi.getCategory ();
		this.mImported = poi.isImported ();
		// The local id and type are copied too, so the copy equals the source under equals
		// whenever the copied name matches.
		this.mId = poi.getId ();
		this.mType = poi.getType ();
		this.mReachability = poi.getReachability ();
		this.mSlice = poi.getSlice ();
		this.mLevel = poi.getLevel ();
		this.mX = poi.getX ();
		this.mY = poi.getY ();
		this.mDestinationType = poi.getDestinationType ();
	}

	public ChargingStationType getChargingStationType () {
		return chargingStationType;
	}

	public void setChargingStationType (ChargingStationType chargingStationType) {
		this.chargingStationType = chargingStationType;
	}

	public boolean isOpen24h () {
		return mOpen24h;
	}

	public void setOpen24h (boolean open24h) {
		this.mOpen24h = open24h;
	}

	public boolean isFreeCharge () {
		return mFreeCharge;
	}

	public LocationType getLocationType () {
		return locationType;
	}

	public void setLocationType (LocationType locationType) {
		this.locationType = locationType;
	}

	public boolean isGreenEnergy () {
		return mGreenEnergy;
	}

	public void setGreenEnergy (boolean greenEnergy) {
		this.mGreenEnergy = greenEnergy;
	}

	public List<AuthenticationMethod> getAuthenticationMethods () {
		return mAuthenticationMethods;
	}

	public void setAuthenticationMethods (List<AuthenticationMethod> mAuthenticationMethods) {
		this.mAuthenticationMethods = mAuthenticationMethods;
	}

	public ServiceType getServiceType () {
		return mServiceType;
	}

	public void setServiceType (ServiceType mServiceType) {
		this.mServiceType = mServiceType;
	}

	public boolean isFavorite () {
		return isFavorite;
	}

	public void setFavorite (boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isUserEdited () {
		return userEdited;
	}

	public void setUserEdited (boolean userEdited) {
		this.userEdited = userEdited;
	}

}
