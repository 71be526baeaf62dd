/*
 * Holds the list of vehicles read from JSON with Gson. Each Vehicle carries its identity fields
 * and its capability flags as Activation values, plus status, charging-profile, range, destination
 * and trip-statistics fields that have no @SerializedName. The copy constructors and clone methods
 * make a deep copy of a list by cloning every Vehicle, and each Vehicle in turn clones its nested
 * data objects. The supports* and is*Activated helpers turn Activation values into yes/no answers.
 * isAnyRsNotActivated chains private helpers to find whether any of the listed remote functions is
 * reported as NOT_ACTIVATED.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VehicleList
{
	/**
	 * Filled from the JSON key "vehicles". The copy constructor calls size() on it, so it must be
	 * non-null before a copy is made.
	 */
	@SerializedName("vehicles")
	private List<Vehicle> vehicleList;

	public VehicleList(List<Vehicle> vehicleList)
	{
		this.vehicleList = vehicleList;
	}

	/**
	 * Deep copy: every vehicle is cloned through its copy constructor, so edits to the copy's
	 * Vehicle objects do not reach the source's. other and its list must be non-null. An empty
	 * list yields a new empty ArrayList.
	 */
	public VehicleList(VehicleList other)
	{
		List<Vehicle> clonedVehicles = new ArrayList<>();
		for (int i = 0; i < other.getVehicleList().size(); ++i)
		{
			clonedVehicles.add(other.getVehicleList().get(i).clone());
		}
		this.vehicleList = clonedVehicles;
	}

	public List<Vehicle> getVehicleList()
	{
		return vehicleList;
	}

	public void setVehicleList(List<Vehicle> vehicleList)
	{
		this.vehicleList = vehicleList;
	}

	/**
	 * Overrides Object.clone without calling super, so Cloneable plays no part; it delegates to
	 * the deep-copying constructor.
	 */
	@Override
	public VehicleList clone()
	{
		return new VehicleList(this);
	}

	/**
	 * One vehicle as described by the JSON, plus data attached to it outside the annotated fields.
	 * Its only constructor copies another Vehicle, so other instances come from deserialization.
	 */
	public static class Vehicle
	{
		@SerializedName("vin")
		private String mVin;
		@SerializedName("model")
		private String mModel;
		@SerializedName("bodytype")
		private String mBodyType;
		@SerializedName("driveTrain")
		private Drivetrain mDriveTrain;
		/**
		 * Final fields like this one have no setter. They are written only by the copy constructor
		 * or by deserialization.
		 */
		@SerializedName("fuelType")
		private final FuelType mFuelType;
		@SerializedName("color")
		private String mColor;
		@SerializedName("colorCode")
		private String mColorCode;
		@SerializedName("brand")
		private Brand mBrand;
		@SerializedName("vehicleFinder")
		private Activation mVehicleFinder;
		@SerializedName("hornBlow")
		private Activation mHornBlow;
		@SerializedName("lightFlash")
		private Activation mLightFlash;
		@SerializedName("doorLock")
		private Activation mDoorLock;
		@SerializedName("doorUnlock")
		private Activation mDoorUnlock;
		@SerializedName("climateControl")
		private Activation mClimateControl;
		@SerializedName("climateNow")
		private Activation mClimateNow;
		@SerializedName("chargingControl")
		private Activation mChargingControl;
		/**
		 * The copy constructor shares this array reference rather than copying it, and the getter
		 * returns the array as it is. A change to an element therefore shows in every copy.
		 */
		@SerializedName("supportedChargingModes")
		private SupportedChargingMode[] mSupportedChargingModes;
		@SerializedName("sendPoi")
		private Activation mSendPoi;

		/**
		 * Defaults to an empty status. The copy constructor keeps this default when the source
		 * returns null, so that path never leaves the status null.
		 */
		private VehicleStatus vehicleStatus = new VehicleStatus();
		private ChargingProfileData.ChargingProfile mChargingProfile = new ChargingProfileData.ChargingProfile();
		private RangeSpiderData.RangeSpider mRangeSpider = new RangeSpiderData.RangeSpider();
		/**
		 * The copy constructor copies this with ArrayList.clone, which is shallow: the copy gets
		 * its own list but holds the same Poi objects.
		 */
		private ArrayList<Poi> mLastDestinations = new ArrayList<>();
		@SerializedName("breakdownNumber")
		private String mBrakedownNumber;
		/**
		 * The copy constructor shares this reference; it does not clone it.
		 */
		@SerializedName("dealer")
		private DealerInfo mDealer;
		@SerializedName("yearOfConstruction")
		private int mYearOfConstruction;
		@SerializedName("intermodalRouting")
		private Activation mIntermodalRouting;
		@SerializedName("statisticsCommunityEnabled")
		private boolean mStatisticsCommunityEnabled;
		@SerializedName("licensePlate")
		private final String mLicensePlate;
		@SerializedName("climateFunction")
		private final ClimateFunction mClimateFunction;
		@SerializedName("onlineSearchMode")
		private final OnlineSearchMode mOnlineSearchMode;
		@SerializedName("hasAlarmSystem")
		private final boolean mHasAlarmSystem;
		@SerializedName("countryCode")
		private final String mCountryCode;
		@SerializedName("hub")
		private final Hub mHub;
		@SerializedName("lscType")
		private final String mLscType;
		@SerializedName("rangeMap")
		private Activation mRangeMap;
		@SerializedName("lastDestinations")
		private Activation mSupportLastDestinations;
		private LastTripContainer.StatisticsDataLastTrip mStatisticLastTripData;
		private AllTripsContainer.StatisticsDataAllTrips mStatisticAllTripsData;

		public enum FuelType
		{
			PETROL,
			DIESEL,
		}

		public enum Drivetrain
		{
			CONV,
			HEV,
			PHEV,
			BEV_REX,
			BEV
		}

		public enum Brand
		{
			BMW,
			BMW_I,
			MINI,
			RR
		}

		/**
		 * One shared set of states for all capability fields. The helper methods below test only
		 * ACTIVATED, NOT_ACTIVATED, DRIVER_DISABLED, START_TIMER and DEPARTURE_TIMER. Any other
		 * value, or null, makes those checks false.
		 */
		public enum Activation
		{
			NOT_SUPPORTED,
			NOT_ACTIVATED,
			ACTIVATED,
			DRIVER_DISABLED,
			SINGLE_TIMER,
			TWO_TIMES_TIMER,
			START_TIMER,
			DEPARTURE_TIMER,
			WEEKLY_PLANNER,
			AVAILABLE,
			NOT_AVAILABLE,
			RANGE_CIRCLE,
			RANGE_POLYGON,
			SUPPORTED
		}

		public enum SupportedChargingMode
		{
			AC_LOW,
			AC_HIGH,
			DC
		}

		public enum Hub
		{
			HUB_ECE,
			HUB_US,
			HUB_CN
		}

		public enum ClimateFunction
		{
			NOT_SUPPORTED,
			VENTILATION,
			PARK_HEATING,
			AIRCONDITIONING
		}

		public enum OnlineSearchMode
		{
			NOT_SUPPORTED,
			LIST,
			MAP
		}

		/**
		 * Strings, enums, primitives, the dealer and the charging-mode array are copied by
		 * reference. The six nested data objects are cloned only when the source has them.
		 * Otherwise they keep this object's field defaults: a fresh empty status, profile, range
		 * spider and destination list, and null statistics.
		 */
		public Vehicle(Vehicle other)
		{
			this.mVin = other.getVin();
			this.mModel = other.getModel();
			this.mBodyType = other.getBodyType();
			this.mDriveTrain = other.getDriveTrain();
			this.mFuelType = other.getFuelType();
			this.mColor = other.getColor();
			this.mColorCode = other.getColorCode();
			this.mBrand = other.getBrand();
			this.mVehicleFinder = other.getVehicleFinder();
			this.mHornBlow = other.getHornBlow();
			this.mLightFlash = other.getLightFlash();
			this.mDoorLock = other.getDoorLock();
			this.mDoorUnlock = other.getDoorUnlock();
			this.mClimateControl = other.getClimateControl();
			this.mClimateNow = other.getClimateNow();
			this.mChargingControl = other.getChargingControl();
			this.mSupportedChargingModes = other.getSupportedChargingModes();
			this.mSendPoi = other.getSendPoi();
			this.mHub = other.getHub();
			this.mBrakedownNumber = other.getBrakedownNumber();
			this.mDealer = other.getDealer();
			this.mYearOfConstruction = other.getYearOfConstruction();
			this.mIntermodalRouting = other.getIntermodalRouting();
			this.mStatisticsCommunityEnabled = other.isStatisticsCommunityEnabled();
			this.mLicensePlate = other.getLicensePlate();
			this.mClimateFunction = other.getClimateFunction();
			this.mOnlineSearchMode = other.getOnlineSearchMode();
			this.mHasAlarmSystem = other.getHasAlarmSystem();
			this.mCountryCode = other.getCountryCode();
			this.mLscType = other.getLscType();
			this.mRangeMap = other.getRangeMap();
			this.mSupportLastDestinations = other.getSupportLastDestinations();
			if (other.getVehicleStatus() != null)
			{
				this.vehicleStatus = other.getVehicleStatus().clone();
			}
			if (other.getChargingProfile() != null)
			{
				this.mChargingProfile = other.getChargingProfile().clone();
			}
			// getRangeSpider already returns a clone, so this clones that copy once more. The
			// result is still independent of the source.
			if (other.getRangeSpider() != null)
			{
				this.mRangeSpider = other.getRangeSpider().clone();
			}
			if (other.getLastDestinations() != null)
			{
				// The cast is needed because ArrayList.clone returns Object.
				this.mLastDestinations = (ArrayList<Poi>) other.getLastDestinations().clone();
			}
			if (other.getStatisticLastTripData() != null)
			{
				this.mStatisticLastTripData = other.getStatisticLastTripData().clone();
			}
			if (other.getStatisticAllTripsData() != null)
			{
				this.mStatisticAllTripsData = other.getStatisticAllTripsData().clone();
			}
		}

		@Override
		public Vehicle clone()
		{
			return new Vehicle(this);
		}

		@Override
		public String toString()
		{
			// Relies on the status's own toString. String concatenation prints "null" for either
			// part when it is unset.
			return mVin + " - " + vehicleStatus;
		}

		public String getVin()
		{
			return mVin;
		}

		public String getModel()
		{
			return mModel;
		}

		public String getBodyType()
		{
			return mBodyType;
		}

		public Drivetrain getDriveTrain()
		{
			return mDriveTrain;
		}

		public FuelType getFuelType()
		{
			return mFuelType;
		}

		public String getColor()
		{
			return mColor;
		}

		public String getColorCode()
		{
			return mColorCode;
		}

		public Brand getBrand()
		{
			return mBrand;
		}

		public Activation getVehicleFinder()
		{
			return mVehicleFinder;
		}

		public Activation getHornBlow()
		{
			return mHornBlow;
		}

		public Activation getLightFlash()
		{
			return mLightFlash;
		}

		public Activation getDoorLock()
		{
			return mDoorLock;
		}

		public Activation getDoorUnlock()
		{
			return mDoorUnlock;
		}

		public Activation getClimateControl()
		{
			return mClimateControl;
		}

		public Activation getClimateNow()
		{
			return mClimateNow;
		}

		public Activation getChargingControl()
		{
			return mChargingControl;
		}

		public SupportedChargingMode[] getSupportedChargingModes()
		{
			return mSupportedChargingModes;
		}

		public Activation getSendPoi()
		{
			return mSendPoi;
		}

		public Hub getHub()
		{
			return mHub;
		}

		public String getLicensePlate()
		{
			return mLicensePlate;
		}

		public ClimateFunction getClimateFunction()
		{
			return mClimateFunction;
		}

		public OnlineSearchMode getOnlineSearchMode()
		{
			return mOnlineSearchMode;
		}

		public boolean getHasAlarmSystem()
		{
			return mHasAlarmSystem;
		}

		public String getCountryCode()
		{
			return mCountryCode;
		}

		public String getLscType()
		{
			return mLscType;
		}

		public void setVin(final String mVin)
		{
			this.mVin = mVin;
		}

		public void setModel(final String model)
		{
			this.mModel = model;
		}

		public void setBodyType(final String bodyType)
		{
			this.mBodyType = bodyType;
		}

		public void setDriveTrain(final Drivetrain driveTrain)
		{
			this.mDriveTrain = driveTrain;
		}

		public void setColor(final String color)
		{
			this.mColor = color;
		}

		public void setColorCode(final String colorCode)
		{
			this.mColorCode = colorCode;
		}

		public void setBrand(final Brand brand)
		{
			this.mBrand = brand;
		}

		public void setVehicleFinder(final Activation vehicleFinder)
		{
			this.mVehicleFinder = vehicleFinder;
		}

		public void setHornBlow(final Activation hornBlow)
		{
			this.mHornBlow = hornBlow;
		}

		public void setLightFlash(final Activation lightFlash)
		{
			this.mLightFlash = lightFlash;
		}

		public void setDoorLock(final Activation doorLock)
		{
			this.mDoorLock = doorLock;
		}

		public void setDoorUnlock(final Activation doorUnlock)
		{
			this.mDoorUnlock = doorUnlock;
		}

		public void setClimateControl(final Activation climateControl)
		{
			this.mClimateControl = climateControl;
		}

		public void setChargingControl(final Activation chargingControl)
		{
			this.mChargingControl = chargingControl;
		}

		public void setClimateNow(final Activation climateNow)
		{
			this.mClimateNow = climateNow;
		}

		public void setSupportedChargingModes(final SupportedChargingMode[] supportedChargingModes)
		{
			this.mSupportedChargingModes = supportedChargingModes;
		}

		public void setSendPoi(final Activation sendPoi)
		{
			this.mSendPoi = sendPoi;
		}

		public VehicleStatus getVehicleStatus()
		{
			return vehicleStatus;
		}

		public void setVehicleStatus(final VehicleStatus vehicleStatus)
		{
			this.vehicleStatus = vehicleStatus;
		}

		public ChargingProfileData.ChargingProfile getChargingProfile()
		{
			return mChargingProfile;
		}

		public void setChargingProfile(final ChargingProfileData.ChargingProfile chargingProfile)
		{
			this.mChargingProfile = chargingProfile;
		}

		/**
		 * Unlike the other getters, this returns a copy. Changing the returned object leaves the
		 * stored range data untouched, so callers must use setRangeSpider to replace it. A null
		 * field stays null.
		 */
		public RangeSpiderData.RangeSpider getRangeSpider()
		{
			return mRangeSpider != null ? mRangeSpider.clone() : null;
		}

		public void setRangeSpider(final RangeSpiderData.RangeSpider data)
		{
			this.mRangeSpider = data;
		}

		public ArrayList<Poi> getLastDestinations()
		{
			return this.mLastDestinations;
		}

		public void setLastDestinations(ArrayList<Poi> lastDestinations)
		{
			this.mLastDestinations = lastDestinations;
		}

		public String getBrakedownNumber()
		{
			return this.mBrakedownNumber;
		}

		public void setBrakedownNumber(String mBrakedownNumber)
		{
			this.mBrakedownNumber = mBrakedownNumber;
		}

		public DealerInfo getDealer()
		{
			return this.mDealer;
		}

		public void setDealer(DealerInfo mDealer)
		{
			this.mDealer = mDealer;
		}

		public int getYearOfConstruction()
		{
			return this.mYearOfConstruction;
		}

		public void setYearOfConstruction(int mYearOfConstruction)
		{
			this.mYearOfConstruction = mYearOfConstruction;
		}

		public Activation getIntermodalRouting()
		{
			return this.mIntermodalRouting;
		}

		public void setIntermodalRouting(Activation mIntermodalRouting)
		{
			this.mIntermodalRouting = mIntermodalRouting;
		}

		public boolean isStatisticsCommunityEnabled()
		{
			return mStatisticsCommunityEnabled;
		}

		public void setStatisticsCommunityEnabled(boolean mStatisticsCommunityEnabled)
		{
			this.mStatisticsCommunityEnabled = mStatisticsCommunityEnabled;
		}

		public AllTripsContainer.StatisticsDataAllTrips getStatisticAllTripsData()
		{
			return mStatisticAllTripsData;
		}

		public void setStatisticAllTripsData(AllTripsContainer.StatisticsDataAllTrips mStatisticData)
		{
			this.mStatisticAllTripsData = mStatisticData;
		}

		public LastTripContainer.StatisticsDataLastTrip getStatisticLastTripData()
		{
			return mStatisticLastTripData;
		}

		public void setStatisticLastTripData(LastTripContainer.StatisticsDataLastTrip mStatisticLastTripData)
		{
			this.mStatisticLastTripData = mStatisticLastTripData;
		}

		/**
		 * Supported means the function is present whether or not it is activated. ACTIVATED or
		 * NOT_ACTIVATED give true; NOT_SUPPORTED, any other value or null give false.
		 */
		public boolean supportsDoorUnlock()
		{
			return this.getDoorUnlock() == Activation.ACTIVATED || this.getDoorUnlock() == Activation.NOT_ACTIVATED;
		}

		public boolean supportsDoorLock()
		{
			return this.getDoorLock() == Activation.ACTIVATED || this.getDoorLock() == Activation.NOT_ACTIVATED;
		}

		public boolean supportsHornBlow()
		{
			return this.getHornBlow() == Activation.ACTIVATED || this.getHornBlow() == Activation.NOT_ACTIVATED;
		}

		public boolean supportsLightFlash()
		{
			return this.getLightFlash() == Activation.ACTIVATED || this.getLightFlash() == Activation.NOT_ACTIVATED;
		}

		/**
		 * Unlike the other supports* checks, this one also counts DRIVER_DISABLED as supported.
		 */
		public boolean supportsVehicleFinder()
		{
			return this.getVehicleFinder() == Activation.ACTIVATED || this.getVehicleFinder() == Activation.DRIVER_DISABLED || this.getVehicleFinder() == Activation.NOT_ACTIVATED;
		}

		public boolean supportsClimateNow()
		{
			return this.getClimateNow() == Activation.ACTIVATED || this.getClimateNow() == Activation.NOT_ACTIVATED;
		}

		/**
		 * Reads the field directly. START_TIMER, DEPARTURE_TIMER or NOT_ACTIVATED give true, while
		 * ACTIVATED on its own gives false.
		 */
		public boolean supportsClimateControl()
		{
			return this.mClimateControl == Activation.START_TIMER || this.mClimateControl == Activation.DEPARTURE_TIMER || this.mClimateControl == Activation.NOT_ACTIVATED;
		}

		public boolean supportsDepartureTimerMode()
		{
			return this.mClimateControl == Activation.DEPARTURE_TIMER;
		}

		public boolean supportsSendPoi()
		{
			return this.getSendPoi() == Activation.ACTIVATED || this.getSendPoi() == Activation.NOT_ACTIVATED;
		}

		/**
		 * Only ACTIVATED gives true. A NOT_ACTIVATED value passes supportsDoorUnlock but fails
		 * here.
		 */
		public boolean isDoorUnlockActivated()
		{
			return this.getDoorUnlock() == Activation.ACTIVATED;
		}

		public boolean isDoorLockActivated()
		{
			return this.getDoorLock() == Activation.ACTIVATED;
		}

		public boolean isHornBlowActivated()
		{
			return this.getHornBlow() == Activation.ACTIVATED;
		}

		public boolean isLightFlashActivated()
		{
			return this.getLightFlash() == Activation.ACTIVATED;
		}

		/**
		 * DRIVER_DISABLED also counts as activated here, matching supportsVehicleFinder.
		 */
		public boolean isVehicleFinderActivated()
		{
			return this.getVehicleFinder() == Activation.ACTIVATED || this.getVehicleFinder() == Activation.DRIVER_DISABLED;
		}

		public boolean isClimateNowActivated()
		{
			return this.getClimateNow() == Activation.ACTIVATED;
		}

		/**
		 * Always false for body type "F18" with a PHEV drivetrain, whatever the timer value.
		 * Otherwise it is true for START_TIMER or DEPARTURE_TIMER. It calls equals on the body
		 * type, so the body type must be non-null.
		 */
		public boolean isClimateControlActivated()
		{
			return !(this.getBodyType().equals("F18") && this.getDriveTrain() == Drivetrain.PHEV) && (this.mClimateControl == Activation.START_TIMER || this.mClimateControl == Activation.DEPARTURE_TIMER);
		}

		public boolean isSendPoiActivated()
		{
			return this.getSendPoi() == Activation.ACTIVATED;
		}

		public boolean supportsParkHeating()
		{
			return mClimateFunction == ClimateFunction.PARK_HEATING;
		}

		public Activation getRangeMap()
		{
			return this.mRangeMap;
		}

		public void setRangeMap(Activation mRangeMap)
		{
			this.mRangeMap = mRangeMap;
		}

		public Activation getSupportLastDestinations()
		{
			return this.mSupportLastDestinations;
		}

		public void setSupportLastDestinations(Activation supportLastDestinations)
		{
			this.mSupportLastDestinations = supportLastDestinations;
		}

		public boolean isConventional()
		{
			return mDriveTrain == Drivetrain.CONV;
		}

		/**
		 * Each helper ORs one more NOT_ACTIVATED check into the result of the previous one. The
		 * final value is true exactly when door lock, door unlock, vehicle finder, light flash,
		 * horn, climate now or climate control equals NOT_ACTIVATED. Charging control and send POI
		 * are not checked. Calling NOT_ACTIVATED.equals keeps null fields from throwing; they
		 * simply do not match. Example: if only mClimateNow is NOT_ACTIVATED, the door, finder,
		 * flash and horn steps give false, the climate-now step turns the result true, and it
		 * stays true.
		 */
		public boolean isAnyRsNotActivated()
		{
			boolean isNAdoorLock = Activation.NOT_ACTIVATED.equals(mDoorLock);
			boolean isNAdoorUnlock = Activation.NOT_ACTIVATED.equals(mDoorUnlock);
			boolean isNAadoorSecured = isNAadoorSecured(isNAdoorUnlock, isNAdoorLock);
			boolean isNAvehicleFinder = isNAvehicleFinder(isNAadoorSecured);
			boolean isNAlightFlash = isNAlightFlash(isNAvehicleFinder);
			boolean isNAhornBlow = isNAvehicleHorn(isNAlightFlash);
			boolean isNAclimateNowControl = isNAclimateNowControl(isNAhornBlow);
			boolean isNAclimateControl = isNAclimateControl(isNAclimateNowControl);

			if (isNAclimateControl)
			{
				return true;
			}
			return false;
		}

		/**
		 * The negated AND is equivalent to: climate now is NOT_ACTIVATED OR the earlier chain
		 * result is true.
		 */
		private boolean isNAclimateNowControl(boolean isNAhornBlow)
		{
			boolean isNAclimateNow = Activation.NOT_ACTIVATED.equals(mClimateNow);
			if (!isNAclimateNow && isNAhornBlow == false)
			{
				return false;
			}
			return true;
		}

		private boolean isNAadoorSecured(boolean isNAdoorUnlock, boolean isNAdoorLock)
		{
			if (isNAdoorLock || isNAdoorUnlock)
			{
				return true;
			}
			return false;
		}

		private boolean isNAvehicleFinder(boolean isNAadoorSecured)
		{
			boolean isNAvehicleFinder = Activation.NOT_ACTIVATED.equals(mVehicleFinder);
			if (isNAvehicleFinder || isNAadoorSecured)
			{
				return true;
			}
			return false;
		}

		private boolean isNAlightFlash(boolean isNAvehicleFinder)
		{
			boolean isNAlightFlash = Activation.NOT_ACTIVATED.equals(mLightFlash);
			if (isNAlightFlash || isNAvehicleFinder)
			{
				return true;
			}
			return false;
		}

		private boolean isNAvehicleHorn(boolean isNAlightFlash)
		{
			boolean isNAhornBlow = Activation.NOT_ACTIVATED.equals(mHornBlow);
			if (isNAhornBlow || isNAlightFlash)
			{
				return true;
			}
			return false;
		}

		private boolean isNAclimateControl(boolean isNAclimateNowControl)
		{
			boolean isNAclimateControl = Activation.NOT_ACTIVATED.equals(mClimateControl);
			if (isNAclimateControl || isNAclimateNowControl)
			{
				return true;
			}
			return false;
		}

		public class DealerInfo
		{
			private String name;
			private String street;
			private String postalCode;
			private String city;
			private String country;
			private String phone;

			public String getName()
			{
				return name;
			}

			public void setName(String name)
			{
				this.name = name;
			}

			public String getStreet()
			{
				return street;
			}

			public void setStreet(String street)
			{
				this.street = street;
			}

			public String getPostalCode()
			{
				return postalCode;
			}

			public void setPostalCode(String postalCode)
			{
				this.postalCode = postalCode;
			}

			public String getCity()
			{
				return city;
			}

			public void setCity(String city)
			{
				this.city = city;
			}

			public String getCountry()
			{
				return country;
			}

			public void setCountry(String country)
			{
				this.country = country;
			}

			public String getPhone()
			{
				return phone;
			}

			public void setPhone(String phone)
			{
				this.phone = phone;
			}
		}
	}
}
