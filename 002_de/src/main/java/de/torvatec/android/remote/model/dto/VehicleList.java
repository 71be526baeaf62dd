/*
 * Holds a list of Vehicle objects, and each Vehicle maps its JSON keys to fields through Gson
 * annotations. Vehicle adds helper checks that turn its per-feature Activation values into yes or
 * no answers about whether a remote function is offered and whether it is enabled. Copying goes
 * through copy constructors. VehicleList.clone builds a new list whose elements come from
 * Vehicle.clone, and each Vehicle copy clones its status, charging profile, range spider,
 * destination list and trip statistics. Its other fields are copied as references.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole vehicle list is read from and written to the JSON key "vehicles".
 */
public class VehicleList {
    @SerializedName("vehicles")
    private List<Vehicle> vehicleList;

    public VehicleList(List<Vehicle> vehicleList) {
        // Stores the caller's list itself, so later changes to that list show through
        // getVehicleList.
        this.vehicleList = vehicleList;
    }

    public VehicleList(VehicleList vehicleListToClone) {
        // Builds a separate ArrayList, so adding to or removing from either list leaves the other
        // alone. An empty source gives an empty, non-null list.
        List<Vehicle> clonedVehicleList = new ArrayList<>();

        // The source list must be non-null, or size() throws NullPointerException. A null element
        // also throws, because clone is called on it.
        for (int i = 0; i < vehicleListToClone.getVehicleList().size(); i++) {
            // Each element goes through Vehicle.clone, which is the copy constructor below, so
            // elements are copied in the same order.
            clonedVehicleList.add(vehicleListToClone.getVehicleList().get(i).clone());
        }
        vehicleList = clonedVehicleList;
    }

    public List<Vehicle> getVehicleList() {
        // Returns the live list, not a copy.
        return vehicleList;
    }

    public void setVehicleList(List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }

    @Override
    public VehicleList clone() {
        return new VehicleList(this);
    }

    /**
     * One vehicle's identity, equipment and per-feature Activation flags from JSON, plus
     * unannotated fields for status, charging, range, destinations and trip statistics that are
     * set separately.
     */
    public static class Vehicle {

        /**
         * The only constructor, so it must assign every final field. Adding a final field means
         * adding its copy line here.
         */
        public Vehicle(Vehicle vehicleToClone) {

            // Strings and enums are immutable, so copying them by reference is enough. The
            // supported charging mode array and the DealerInfo object end up shared with the
            // source, so changes to them show in both vehicles.
            mVin = vehicleToClone.getVin();
            mModel = vehicleToClone.getModel();
            mBodyType = vehicleToClone.getBodyType();
            mDriveTrain = vehicleToClone.getDriveTrain();
            mFuelType = vehicleToClone.getFuelType();
            mColor = vehicleToClone.getColor();
            mColorCode = vehicleToClone.getColorCode();
            mBrand = vehicleToClone.getBrand();
            mVehicleFinder = vehicleToClone.getVehicleFinder();
            mHornBlow = vehicleToClone.getHornBlow();
            mLightFlash = vehicleToClone.getLightFlash();
            mDoorLock = vehicleToClone.getDoorLock();
            mDoorUnlock = vehicleToClone.getDoorUnlock();
            mClimateControl = vehicleToClone.getClimateControl();
            mClimateNow = vehicleToClone.getClimateNow();
            mChargingControl = vehicleToClone.getChargingControl();
            mSupportedChargingModes = vehicleToClone.getSupportedChargingModes();
            mSendPoi = vehicleToClone.getSendPoi();
            mHub = vehicleToClone.getHub();
            mBrakedownNumber = vehicleToClone.getBrakedownNumber();
            mDealer = vehicleToClone.getDealer();
            mYearOfConstruction = vehicleToClone.getYearOfConstruction();
            mIntermodalRouting = vehicleToClone.getIntermodalRouting();
            mStatisticsCommunityEnabled = vehicleToClone.isStatisticsCommunityEnabled();
            mLicensePlate = vehicleToClone.getLicensePlate();
            mClimateFunction = vehicleToClone.getClimateFunction();
            mOnlineSearchMode = vehicleToClone.getOnlineSearchMode();
            mHasAlarmSystem = vehicleToClone.getHasAlarmSystem();
            mCountryCode = vehicleToClone.getCountryCode();
            mLscType = vehicleToClone.getLscType();
            mRangeMap = vehicleToClone.getRangeMap();
            mSupportLastDestinations = vehicleToClone.getSupportLastDestinations();

            // Field initializers run before this body. So when the source holds null for status,
            // charging profile, range spider or destinations, the copy keeps a freshly created
            // default object rather than null. The two statistics fields have no initializer, so a
            // null there stays null.
            if (vehicleToClone.getVehicleStatus() != null) {
                this.vehicleStatus = vehicleToClone.getVehicleStatus().clone();
            }
            if (vehicleToClone.getChargingProfile() != null) {
                this.mChargingProfile = vehicleToClone.getChargingProfile().clone();
            }
            if (vehicleToClone.getRangeSpider() != null) {
                // getRangeSpider already returns a clone, so the stored value is a copy of that
                // copy. The getter is called twice on the source.
                this.mRangeSpider = vehicleToClone.getRangeSpider().clone();
            }
            if (vehicleToClone.getLastDestinations() != null) {
                // ArrayList.clone is shallow: the new list holds the same Poi objects as the
                // source. The raw cast drops the generic type.
                this.mLastDestinations = (ArrayList) vehicleToClone.getLastDestinations().clone();

            }

            if (vehicleToClone.getStatisticLastTripData() != null) {
                this.mStatisticLastTripData = vehicleToClone.getStatisticLastTripData().clone();
            }
            if (vehicleToClone.getStatisticAllTripsData() != null) {
                this.mStatisticAllTripsData = vehicleToClone.getStatisticAllTripsData().clone();
            }

        }

        @SerializedName("vin")
        private String mVin;

        @SerializedName("model")
        private String mModel;

        @SerializedName("bodytype")
        private String mBodyType;

        @SerializedName("driveTrain")
        private Drivetrain mDriveTrain;

        /**
         * Final and without a setter; the copy constructor is the only code here that assigns it.
         */
        @SerializedName("fuelType")
        private final FuelType mFuelType;

        @SerializedName("colorCode")
        private String mColorCode;

        @SerializedName("color")
        private String mColor;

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
         * The getter and setter hand out and store this array itself, so writing an element
         * changes every Vehicle that shares it.
         */
        @SerializedName("supportedChargingModes")
        private SupportedChargingMode[] mSupportedChargingModes;

        @SerializedName("sendPoi")
        private Activation mSendPoi;

        @SerializedName("hub")
        private final Hub mHub;

        /**
         * Mapped from the JSON key "breakdownNumber"; the field and accessor names keep their own
         * spelling, so rename them without touching the key.
         */
        @SerializedName("breakdownNumber")
        private String mBrakedownNumber;

        @SerializedName("dealer")
        private DealerInfo mDealer;

        /**
         * Primitive, so it defaults to 0 when not set.
         */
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

        @SerializedName("lscType")
        private final String mLscType;

        @SerializedName("rangeMap")
        private Activation mRangeMap;

        /**
         * The JSON key "lastDestinations" fills this Activation flag, not the Poi list
         * mLastDestinations, which has no annotation.
         */
        @SerializedName("lastDestinations")
        private Activation mSupportLastDestinations;

        /**
         * These four start as empty objects when a Vehicle is constructed. getVehicleStatus,
         * getChargingProfile and getLastDestinations therefore return non-null values unless a
         * setter stores null.
         */
        private VehicleStatus vehicleStatus = new VehicleStatus();
        private ChargingProfileData.ChargingProfile mChargingProfile = new ChargingProfileData
                .ChargingProfile();
        private RangeSpiderData.RangeSpider mRangeSpider = new RangeSpiderData.RangeSpider();
        private ArrayList<Poi> mLastDestinations = new ArrayList<>();

        /**
         * No initializer, so both statistics fields are null until their setters run or a copied
         * source had them.
         */
        private LastTripContainer.StatisticsDataLastTrip mStatisticLastTripData;
        private AllTripsContainer.StatisticsDataAllTrips mStatisticAllTripsData;


        @Override
        public Vehicle clone() {
            return new Vehicle(this);
        }

        @Override
        public String toString() {
            // String concatenation prints "null" for a null status; otherwise VehicleStatus's own
            // toString supplies the text.
            return mVin + " - " + vehicleStatus;
        }

        public String getVin() {
            return mVin;
        }

        public String getModel() {
            return mModel;
        }

        public String getBodyType() {
            return mBodyType;
        }

        public Drivetrain getDriveTrain() {
            return mDriveTrain;
        }

        public FuelType getFuelType() {
            return mFuelType;
        }

        public String getColor() {
            return mColor;
        }

        public String getColorCode() {
            return mColorCode;
        }

        public Brand getBrand() {
            return mBrand;
        }

        public Activation getVehicleFinder() {
            return mVehicleFinder;
        }

        public Activation getHornBlow() {
            return mHornBlow;
        }

        public Activation getLightFlash() {
            return mLightFlash;
        }

        public Activation getDoorLock() {
            return mDoorLock;
        }

        public Activation getDoorUnlock() {
            return mDoorUnlock;
        }

        public Activation getClimateControl() {
            return mClimateControl;
        }

        public Activation getClimateNow() {
            return mClimateNow;
        }

        public Activation getChargingControl() {
            return mChargingControl;
        }

        public SupportedChargingMode[] getSupportedChargingModes() {
            return mSupportedChargingModes;
        }

        public Activation getSendPoi() {
            return mSendPoi;
        }

        public Hub getHub() {
            return mHub;
        }

        public String getLicensePlate() {
            return mLicensePlate;
        }

        public ClimateFunction getClimateFunction() {
            return mClimateFunction;
        }

        public OnlineSearchMode getOnlineSearchMode() {
            return mOnlineSearchMode;
        }

        public boolean getHasAlarmSystem() {
            return mHasAlarmSystem;
        }

        public String getCountryCode() {
            return mCountryCode;
        }

        public String getLscType() {
            return mLscType;
        }

        public void setVin(String vin) {
            mVin = vin;
        }

        public void setModel(String model) {
            mModel = model;
        }

        public void setBodyType(String bodyType) {
            mBodyType = bodyType;
        }

        public void setDriveTrain(Drivetrain driveTrain) {
            mDriveTrain = driveTrain;
        }

        public void setColor(String color) {
            mColor = color;
        }

        public void setColorCode(String colorCode) {
            mColorCode = colorCode;
        }

        public void setBrand(Brand brand) {
            mBrand = brand;
        }

        public void setVehicleFinder(Activation vehicleFinder) {
            mVehicleFinder = vehicleFinder;
        }

        public void setHornBlow(Activation hornBlow) {
            mHornBlow = hornBlow;
        }

        public void setLightFlash(Activation lightFlash) {
            mLightFlash = lightFlash;
        }

        public void setDoorLock(Activation doorLock) {
            mDoorLock = doorLock;
        }

        public void setDoorUnlock(Activation doorUnlock) {
            mDoorUnlock = doorUnlock;
        }

        public void setClimateControl(Activation climateControl) {
            mClimateControl = climateControl;
        }

        public void setChargingControl(Activation chargingControl) {
            mChargingControl = chargingControl;
        }

        public void setClimateNow(Activation climateNow) {
            mClimateNow = climateNow;
        }

        public void setSupportedChargingModes(SupportedChargingMode[] supportedChargingModes) {
            mSupportedChargingModes = supportedChargingModes;
        }

        public void setSendPoi(Activation sendPoi) {
            mSendPoi = sendPoi;
        }

        public VehicleStatus getVehicleStatus() {
            // Returns the live object, so changes to it change this Vehicle.
            return vehicleStatus;
        }

        public void setVehicleStatus(VehicleStatus vehicleStatus) {
            this.vehicleStatus = vehicleStatus;
        }

        public ChargingProfileData.ChargingProfile getChargingProfile() {
            return mChargingProfile;
        }

        public void setChargingProfile(ChargingProfileData.ChargingProfile chargingProfile) {
            mChargingProfile = chargingProfile;
        }

        public RangeSpiderData.RangeSpider getRangeSpider() {
            // Returns a new clone on each call, so changes to the returned object never reach this
            // Vehicle; use setRangeSpider to replace it. A null field returns null.
            if (mRangeSpider != null) {
                return mRangeSpider.clone();
            }
            return null;
        }

        public void setRangeSpider(RangeSpiderData.RangeSpider rangeSpider) {
            mRangeSpider = rangeSpider;
        }

        public ArrayList<Poi> getLastDestinations() {
            // Unlike getRangeSpider, returns the live list, so callers can change this Vehicle's
            // destinations through it.
            return mLastDestinations;
        }

        public void setLastDestinations(ArrayList<Poi> lastDestinations) {
            mLastDestinations = lastDestinations;
        }

        public String getBrakedownNumber() {
            return mBrakedownNumber;
        }

        public void setBrakedownNumber(String brakedownNumber) {
            mBrakedownNumber = brakedownNumber;
        }

        public DealerInfo getDealer() {
            return mDealer;
        }

        public void setDealer(DealerInfo dealer) {
            mDealer = dealer;
        }

        public int getYearOfConstruction() {
            return mYearOfConstruction;
        }

        public void setYearOfConstruction(int yearOfConstruction) {
            mYearOfConstruction = yearOfConstruction;
        }

        public Activation getIntermodalRouting() {
            return mIntermodalRouting;
        }

        public void setIntermodalRouting(Activation intermodalRouting) {
            mIntermodalRouting = intermodalRouting;
        }

        public boolean isStatisticsCommunityEnabled() {
            return mStatisticsCommunityEnabled;
        }

        public void setStatisticsCommunityEnabled(boolean statisticsCommunityEnabled) {
            mStatisticsCommunityEnabled = statisticsCommunityEnabled;
        }

        public AllTripsContainer.StatisticsDataAllTrips getStatisticAllTripsData() {
            return mStatisticAllTripsData;
        }

        public void setStatisticAllTripsData(AllTripsContainer
                                                     .StatisticsDataAllTrips statisticAllTripsData) {
            mStatisticAllTripsData = statisticAllTripsData;
        }

        public LastTripContainer.StatisticsDataLastTrip getStatisticLastTripData() {
            return mStatisticLastTripData;
        }

        public void setStatisticLastTripData(LastTripContainer.StatisticsDataLastTrip
                                                     statisticLastTripData) {
            mStatisticLastTripData = statisticLastTripData;
        }

        /*

        Helper functions for the various vehicle supported states

         */

        public boolean supportsDoorUnlock() {
            // True for ACTIVATED or NOT_ACTIVATED, meaning the feature exists even if it is not
            // switched on. NOT_SUPPORTED, any other value or null gives false. The door lock,
            // horn, light, climate-now and send-POI checks below follow the same rule.
            return getDoorUnlock() == Activation.ACTIVATED ||
                    getDoorUnlock() == Activation.NOT_ACTIVATED;
        }

        public boolean supportsDoorLock() {
            return getDoorLock() == Activation.ACTIVATED || getDoorLock() == Activation.NOT_ACTIVATED;
        }

        public boolean supportsHornBlow() {
            return getHornBlow() == Activation.ACTIVATED || getHornBlow() == Activation.NOT_ACTIVATED;
        }

        public boolean supportsLightFlash() {
            return getLightFlash() == Activation.ACTIVATED || getLightFlash() == Activation.NOT_ACTIVATED;
        }

        public boolean supportsVehicleFinder() {
            // Also counts DRIVER_DISABLED as supported, unlike the door, horn and light checks.
            return getVehicleFinder() == Activation.ACTIVATED || getVehicleFinder() ==
                    Activation.DRIVER_DISABLED || getVehicleFinder() == Activation.NOT_ACTIVATED;
        }

        public boolean supportsClimateNow() {
            return getClimateNow() == Activation.ACTIVATED || getClimateNow() == Activation
                    .NOT_ACTIVATED;
        }

        public boolean supportsClimateControl() {
            // Reads the field directly. START_TIMER, DEPARTURE_TIMER or NOT_ACTIVATED count as
            // supported, while ACTIVATED gives false here.
            return mClimateControl == Activation.START_TIMER || mClimateControl == Activation
                    .DEPARTURE_TIMER || mClimateControl == Activation.NOT_ACTIVATED;
        }

        public boolean supportsDepartureTimerMode() {
            // True only for DEPARTURE_TIMER; START_TIMER gives false.
            return mClimateControl == Activation.DEPARTURE_TIMER;
        }

        public boolean supportsSendPoi() {
            return getSendPoi() == Activation.ACTIVATED || getSendPoi() == Activation.NOT_ACTIVATED;
        }

        public boolean isDoorUnlockActivated() {
            // Only ACTIVATED counts; NOT_ACTIVATED means the feature is supported but switched
            // off.
            return getDoorUnlock() == Activation.ACTIVATED;
        }

        public boolean isDoorLockActivated() {
            return getDoorLock() == Activation.ACTIVATED;
        }

        public boolean isHornBlowActivated() {
            return getHornBlow() == Activation.ACTIVATED;
        }

        public boolean isLightFlashActivated() {
            return getLightFlash() == Activation.ACTIVATED;
        }

        public boolean isVehicleFinderActivated() {
            // DRIVER_DISABLED counts as activated, the same as in supportsVehicleFinder.
            return getVehicleFinder() == Activation.ACTIVATED || getVehicleFinder() == Activation
                    .DRIVER_DISABLED;
        }

        public boolean isClimateNowActivated() {
            return getClimateNow() == Activation.ACTIVATED;
        }

        public boolean isClimateControlActivated() {
            // Example: body type "F18" with drive train PHEV gives false even with START_TIMER;
            // any other pair with START_TIMER or DEPARTURE_TIMER gives true. getBodyType must be
            // non-null, or equals throws NullPointerException. Unlike the other checks, this one
            // can throw.
            return !(getBodyType().equals("F18") && getDriveTrain() == Drivetrain.PHEV)
                    && (mClimateControl == Activation.START_TIMER || mClimateControl == Activation
                    .DEPARTURE_TIMER);
        }

        public boolean isSendPoiActivated() {
            return getSendPoi() == Activation.ACTIVATED;
        }

        public boolean supportsParkHeating() {
            // Only PARK_HEATING counts; VENTILATION, AIRCONDITIONING, NOT_SUPPORTED or null give
            // false.
            return mClimateFunction == ClimateFunction.PARK_HEATING;
        }

        public Activation getRangeMap() {
            return mRangeMap;
        }

        public void setRangeMap(Activation rangeMap) {
            mRangeMap = rangeMap;
        }

        public Activation getSupportLastDestinations() {
            return mSupportLastDestinations;
        }

        public void setSupportLastDestinations(Activation supportLastDestinations) {
            this.mSupportLastDestinations = supportLastDestinations;
        }

        public boolean isConventional() {
            // Only CONV counts; HEV, PHEV, BEV_REX, BEV and null all give false.
            return mDriveTrain == Drivetrain.CONV;
        }

        public enum SupportedChargingMode {
            AC_LOW, AC_HIGH, DC
        }

        public enum Hub {
            HUB_ECE, HUB_US, HUB_CN
        }

        public enum Drivetrain {
            CONV, HEV, PHEV, BEV_REX, BEV
        }

        /**
         * The helper checks above read only ACTIVATED, NOT_ACTIVATED, DRIVER_DISABLED, START_TIMER
         * and DEPARTURE_TIMER. Any other value makes them return false.
         */
        public enum Activation {
            NOT_SUPPORTED, NOT_ACTIVATED, ACTIVATED, DRIVER_DISABLED, SINGLE_TIMER, TWO_TIMES_TIMER,
            START_TIMER, DEPARTURE_TIMER, WEEKLY_PLANNER, AVAILABLE, NOT_AVAILABLE, RANGE_CIRCLE,
            RANGE_POLYGON, SUPPORTED
        }

        public enum FuelType {
            PETROL, DIESEL
        }

        public enum Brand {
            BMW, BMW_I, MINI, RR
        }

        public enum OnlineSearchMode {
            NOT_SUPPORTED, LIST, MAP
        }

        public enum ClimateFunction {
            NOT_SUPPORTED, VENTILATION, PARK_HEATING, AIRCONDITIONING
        }

        public boolean isAnyRsNotActivated() {
            // True when any of seven flags is NOT_ACTIVATED: door lock, door unlock, vehicle
            // finder, light flash, horn blow, climate now and climate control. Send POI, charging
            // control and intermodal routing are not checked. Calling equals on the constant makes
            // a null field count as false. Example: all ACTIVATED except horn blow NOT_ACTIVATED
            // gives true, and all NOT_SUPPORTED gives false. Each check only sets the flag and
            // never clears it, so their order does not matter.
            boolean ret = false;
            if (Activation.NOT_ACTIVATED.equals(mDoorLock) || Activation.NOT_ACTIVATED.equals
                    (mDoorUnlock)) {
                ret = true;
            }

            if (Activation.NOT_ACTIVATED.equals(mVehicleFinder)) {
                ret = true;
            }

            if (Activation.NOT_ACTIVATED.equals(mLightFlash)) {
                ret = true;
            }

            if (Activation.NOT_ACTIVATED.equals(mHornBlow)) {
                ret = true;
            }

            if (Activation.NOT_ACTIVATED.equals(mClimateNow)) {
                ret = true;
            }

            if (Activation.NOT_ACTIVATED.equals(mClimateControl)) {
                ret = true;
            }

            return ret;
        }

        /**
         * Non-static inner class, so each instance is tied to an enclosing Vehicle. Each field
         * starts null until its setter or JSON fills it.
         */
        public class DealerInfo {

            private String phone;
            private String city;
            private String country;
            private String name;
            private String postalCode;
            private String street;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStreet() {
                return street;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public String getPostalCode() {
                return postalCode;
            }

            public void setPostalCode(String postalCode) {
                this.postalCode = postalCode;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }

    }

}
