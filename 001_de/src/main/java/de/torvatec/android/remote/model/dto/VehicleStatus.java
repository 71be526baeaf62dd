/*
 * Gson model of one vehicle status report. SerializedName maps the JSON keys onto the fields, and
 * the enums list the allowed states of doors, windows, locks, lights, connection, charging and
 * range unit. Nested classes hold the position, the service needs and the warnings. Besides the
 * JSON values, the app sets an arrival time and a communication-error flag. Of the JSON fields,
 * only the position and the two lists have setters. clone gives a copy whose position and lists
 * are separate objects.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * JSON data for the status of a vehicle
 */
public class VehicleStatus
{
	/**
	 * Shared by all ten opening fields: four doors, the trunk, four windows and the sunroof.
	 */
	public enum OpeningState
	{
		CLOSED, OPEN, INTERMEDIATE, INVALID, OPEN_TILT, INTERMEDIATE_TILT
	}

	public enum DoorLockState
	{
		LOCKED, SECURED, SELECTIVELOCKED, UNLOCKED, INVALID
	}

	/**
	 * Used for both the parking light and the position light.
	 */
	public enum LightStatus
	{
		ON, OFF, LEFT, RIGHT
	}

	public enum ConnectionStatus
	{
		CONNECTED, DISCONNECTED, ERROR, INVALID, UNKNOWN
	}

	public enum ChargingStatus
	{
		CHARGING, WAITING_FOR_CHARGING, NOT_CHARGING, FINISHED_NOT_FULL, FINISHED_FULLY_CHARGED, ERROR, INVALID
	}

	/**
	 * Read from the rangeUnit key; the fuel and electric ranges also arrive with separate miles
	 * fields.
	 */
	public enum RangeUnit
	{
		KM, MI
	}

	@SerializedName("vin")
	private String mVin;
	@SerializedName("doorDriverFront")
	private OpeningState mDoorDriverFront;
	@SerializedName("doorDriverRear")
	private OpeningState mDoorDriverRear;
	@SerializedName("doorPassengerFront")
	private OpeningState mDoorPassengerFront;
	@SerializedName("doorPassengerRear")
	private OpeningState mDoorPassengerRear;
	@SerializedName("trunk")
	private OpeningState mTrunk;
	@SerializedName("windowDriverFront")
	private OpeningState mWindowDriverFront;
	@SerializedName("windowDriverRear")
	private OpeningState mWindowDriverRear;
	@SerializedName("windowPassengerFront")
	private OpeningState mWindowPassengerFront;
	@SerializedName("windowPassengerRear")
	private OpeningState mWindowPassengerRear;
	@SerializedName("sunroof")
	private OpeningState mSunroof;
	@SerializedName("doorLockState")
	private DoorLockState mDoorLockState;
	@SerializedName("parkingLight")
	private LightStatus mParkingLight;
	@SerializedName("positionLight")
	private LightStatus mPositionLight;
	@SerializedName("position")
	private Position mPosition;
	/**
	 * Either list is null when the JSON lacks it, and clone keeps null as null.
	 */
	@SerializedName("cbsData")
	private List<CbsData> mCbsData;
	@SerializedName("checkControlMessages")
	private List<CheckControlMessage> mCheckControlMessages;
	@SerializedName("mileage")
	private int mMileage;
	@SerializedName("remainingFuel")
	private float mRemainingFuel;
	@SerializedName("maxFuel")
	private float mMaxFuel;
	@SerializedName("remainingRangeFuel")
	private int mRemainingRangeFuel;
	/**
	 * Miles counterpart of remainingRangeFuel, read from its own key rather than converted here;
	 * the electric pair below works the same way.
	 */
	@SerializedName("remainingRangeFuelMls")
	private int mRemainingRangeFuelMiles;
	@SerializedName("remainingRangeElectric")
	private int mRemainingRangeElectric;
	@SerializedName("remainingRangeElectricMls")
	private int mRemainingRangeElectricMiles;
	@SerializedName("maxRangeElectric")
	private int mMaxRangeElectric;
	@SerializedName("connectionStatus")
	private ConnectionStatus mConnectionStatus;
	@SerializedName("chargingStatus")
	private ChargingStatus mChargingStatus;
	@SerializedName("chargingTimeRemaining")
	private int mChargingTimeRemaining;
	@SerializedName("chargingLevelHv")
	private int mChargingLevelHv;
	@SerializedName("updateTime")
	private String mUpdateTime;
	@SerializedName("rangeUnit")
	private RangeUnit mRangeUnit;

	/**
	 * Milliseconds since the epoch at which the app received this status. 0 means not set, which
	 * getArrivalTime turns into null. Neither this field nor the next has a SerializedName.
	 */
	private long mArrivalTime;
	/**
	 * Set by the app through its setter rather than read from a named JSON key; clone carries it
	 * over.
	 */
	private boolean mHadCommunicationError;

	/**
	 * Builds a new instance and assigns every field by hand instead of calling Object.clone. A
	 * field added to the class must also be added here, or the copy keeps that field's default
	 * value.
	 */
	public VehicleStatus clone()
	{
		VehicleStatus status = new VehicleStatus();
		// Strings and enum constants are immutable, so sharing them between original and copy
		// needs no copying.
		status.mVin = mVin;
		status.mDoorDriverFront = mDoorDriverFront;
		status.mDoorDriverRear = mDoorDriverRear;
		status.mDoorPassengerFront = mDoorPassengerFront;
		status.mDoorPassengerRear = mDoorPassengerRear;
		status.mTrunk = mTrunk;
		status.mWindowDriverFront = mWindowDriverFront;
		status.mWindowDriverRear = mWindowDriverRear;
		status.mWindowPassengerFront = mWindowPassengerFront;
		status.mWindowPassengerRear = mWindowPassengerRear;
		status.mSunroof = mSunroof;
		status.mDoorLockState = mDoorLockState;
		status.mParkingLight = mParkingLight;
		status.mPositionLight = mPositionLight;
		// The position is cloned, so a change to the copy's position, such as setHeading, leaves
		// the original unchanged.
		status.mPosition = mPosition == null ? null : mPosition.clone();
		// These are new list objects, but the CbsData and CheckControlMessage elements inside them
		// are the same instances as in the original.
		status.mCbsData = mCbsData == null ? null : new ArrayList<>(mCbsData);
		status.mCheckControlMessages = mCheckControlMessages == null ? null : new ArrayList<>(mCheckControlMessages);
		status.mMileage = mMileage;
		status.mRemainingFuel = mRemainingFuel;
		status.mMaxFuel = mMaxFuel;
		status.mRemainingRangeFuel = mRemainingRangeFuel;
		status.mRemainingRangeFuelMiles = mRemainingRangeFuelMiles;
		status.mRemainingRangeElectric = mRemainingRangeElectric;
		status.mRemainingRangeElectricMiles = mRemainingRangeElectricMiles;
		status.mMaxRangeElectric = mMaxRangeElectric;
		status.mConnectionStatus = mConnectionStatus;
		status.mChargingStatus = mChargingStatus;
		status.mChargingTimeRemaining = mChargingTimeRemaining;
		status.mChargingLevelHv = mChargingLevelHv;
		status.mUpdateTime = mUpdateTime;
		status.mRangeUnit = mRangeUnit;
		status.mArrivalTime = mArrivalTime;
		status.mHadCommunicationError = mHadCommunicationError;
		return status;
	}

	@Override
	public String toString()
	{
		// Vin and update time joined by a space; a missing value prints as null, giving "null
		// null" for an empty status.
		return mVin + " " + mUpdateTime;
	}

	public String getVin()
	{
		return mVin;
	}

	public OpeningState getDoorDriverFront()
	{
		return mDoorDriverFront;
	}

	public OpeningState getDoorDriverRear()
	{
		return mDoorDriverRear;
	}

	public OpeningState getDoorPassengerFront()
	{
		return mDoorPassengerFront;
	}

	public OpeningState getDoorPassengerRear()
	{
		return mDoorPassengerRear;
	}

	public OpeningState getTrunk()
	{
		return mTrunk;
	}

	public OpeningState getWindowDriverFront()
	{
		return mWindowDriverFront;
	}

	public OpeningState getWindowDriverRear()
	{
		return mWindowDriverRear;
	}

	public OpeningState getWindowPassengerFront()
	{
		return mWindowPassengerFront;
	}

	public OpeningState getWindowPassengerRear()
	{
		return mWindowPassengerRear;
	}

	public OpeningState getSunroof()
	{
		return mSunroof;
	}

	public DoorLockState getDoorLockState()
	{
		return mDoorLockState;
	}

	public LightStatus getParkinglights()
	{
		return mParkingLight;
	}

	public LightStatus getPositionLight()
	{
		return mPositionLight;
	}

	public Position getPosition()
	{
		return mPosition;
	}

	public void setPosition(Position position)
	{
		this.mPosition = position;
	}

	/**
	 * Returns the stored list itself, so a caller's edits change this status.
	 */
	public List<CbsData> getCbsData()
	{
		return mCbsData;
	}

	/**
	 * Keeps the given list, not a copy; the warnings setter below does the same.
	 */
	public void setCbsData(List<CbsData> cbsData)
	{
		this.mCbsData = cbsData;
	}

	public List<CheckControlMessage> getCheckControlMessages()
	{
		return mCheckControlMessages;
	}

	public void setCheckControlMessages(List<CheckControlMessage> checkControlMessages)
	{
		this.mCheckControlMessages = checkControlMessages;
	}

	public int getMileage()
	{
		return mMileage;
	}

	public float getRemainingFuel()
	{
		return mRemainingFuel;
	}

	public float getMaxFuel()
	{
		return mMaxFuel;
	}

	public int getRemainingRangeFuel()
	{
		return mRemainingRangeFuel;
	}

	public int getRemainingRangeFuelMiles()
	{
		return mRemainingRangeFuelMiles;
	}

	public int getRemainingRangeElectric()
	{
		return mRemainingRangeElectric;
	}

	public int getRemainingRangeElectricMiles()
	{
		return mRemainingRangeElectricMiles;
	}

	public int getMaxRangeElectric()
	{
		return mMaxRangeElectric;
	}

	public ConnectionStatus getConnectionStatus()
	{
		return mConnectionStatus;
	}

	public ChargingStatus getChargingStatus()
	{
		return mChargingStatus;
	}

	public int getChargingTimeRemaining()
	{
		return mChargingTimeRemaining;
	}

	public int getChargingLevelHv()
	{
		return mChargingLevelHv;
	}

	public String getUpdateTime()
	{
		return mUpdateTime;
	}

	public RangeUnit getRangeUnit()
	{
		return mRangeUnit;
	}

	/**
	 * @return the time the status arrived here, in the format of the update time, or null before it arrived
	 */
	public String getArrivalTime()
	{
		// Creates a new SimpleDateFormat on every call, so no formatter instance is shared.
		// Locale.ROOT fixes the symbols, and the zone is the device default. For an arrival time
		// of 1000 in a UTC zone, the result is 1970-01-01T00:00:01+0000.
		return mArrivalTime == 0 ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.ROOT).format(mArrivalTime);
	}

	/**
	 * Takes epoch milliseconds; passing 0 makes the arrival time unset again.
	 */
	public void setArrivalTime(long arrivalTime)
	{
		this.mArrivalTime = arrivalTime;
	}

	public void setHadCommunicationError(boolean hadCommunicationError)
	{
		this.mHadCommunicationError = hadCommunicationError;
	}

	/**
	 * Position of the vehicle
	 */
	public static class Position extends GeoPosition
	{
		private static final long serialVersionUID = 1L;

		public enum PositionStatus
		{
			OK, NOT_OK, INVALID
		}

		@SerializedName("heading")
		private int mHeading;
		@SerializedName("status")
		private PositionStatus mPositionStatus;
		@SerializedName("country")
		private String mCountry;
		@SerializedName("city")
		private String mCity;
		@SerializedName("street")
		private String mStreet;
		@SerializedName("streetNumber")
		private String mStreetNumber;

		/**
		 * Latitude and longitude go to GeoPosition; the other fields stay 0 or null until Gson or
		 * clone fills them.
		 */
		public Position(double latitude, double longitude)
		{
			super(latitude, longitude);
		}

		public int getHeading()
		{
			return mHeading;
		}

		public void setHeading(int heading)
		{
			this.mHeading = heading;
		}

		public PositionStatus getPositionStatus()
		{
			return mPositionStatus;
		}

		public String getCountry()
		{
			return mCountry;
		}

		public String getCity()
		{
			return mCity;
		}

		public String getStreet()
		{
			return mStreet;
		}

		public String getStreetNumber()
		{
			return mStreetNumber;
		}

		@Override
		public Position clone()
		{
			// Rebuilt from the inherited latitude and longitude getters, after which the fields
			// declared in this class are copied one by one.
			Position position = new Position(getLatitude(), getLongitude());
			position.mHeading = mHeading;
			position.mPositionStatus = mPositionStatus;
			position.mCountry = mCountry;
			position.mCity = mCity;
			position.mStreet = mStreet;
			position.mStreetNumber = mStreetNumber;
			return position;
		}
	}

	/**
	 * Condition based service: a service the vehicle needs
	 */
	public static class CbsData implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public enum CbsType
		{
			BRAKE_FLUID, BRAKE_PADS_FRONT, BRAKE_PADS_REAR, EMISSION_CHECK, OIL, VEHICLE_CHECK, VEHICLE_TUV
		}

		public enum CbsState
		{
			OK, PENDING, OVERDUE
		}

		@SerializedName("cbsType")
		private CbsType mType;
		@SerializedName("cbsState")
		private CbsState mState;
		/**
		 * Stays Integer.MAX_VALUE unless the JSON brings cbsRemainingMileage, so a missing value
		 * reads as the largest possible remaining mileage instead of 0.
		 */
		@SerializedName("cbsRemainingMileage")
		private int mRemainingMileage = Integer.MAX_VALUE;
		/**
		 * Kept as the raw JSON string; nothing here parses it.
		 */
		@SerializedName("cbsDueDate")
		private String mCbsDueDate;
		@SerializedName("cbsDescription")
		private String mCbsDescription;

		public CbsType getType()
		{
			return mType;
		}

		public CbsState getState()
		{
			return mState;
		}

		public int getRemainingMileage()
		{
			return mRemainingMileage;
		}

		public String getCbsDueDate()
		{
			return mCbsDueDate;
		}

		public String getCbsDescription()
		{
			return mCbsDescription;
		}
	}

	/**
	 * Check control message: a warning of the vehicle
	 */
	public static class CheckControlMessage implements Serializable, Comparable<CheckControlMessage>
	{
		private static final long serialVersionUID = 1L;

		/**
		 * compareTo ignores the id, so two messages with equal priority compare as 0 whatever
		 * their ids.
		 */
		@SerializedName("ccmId")
		private int mCcmId;
		@SerializedName("ccmPriority")
		private int mPriority;
		@SerializedName("ccmDescriptionShort")
		private String mCcmDescriptionShort;
		@SerializedName("ccmDescriptionLong")
		private String mCcmDescriptionLong;

		public int getCcmId()
		{
			return mCcmId;
		}

		public int getPriority()
		{
			return mPriority;
		}

		public String getCcmDescriptionShort()
		{
			return mCcmDescriptionShort;
		}

		public String getCcmDescriptionLong()
		{
			return mCcmDescriptionLong;
		}

		// the most urgent (lowest priority number) first
		@Override
		public int compareTo(CheckControlMessage other)
		{
			// Uses Integer.compare rather than subtraction, so extreme priorities cannot overflow.
			// Priorities 2 and 5 give a negative result, which puts 2 first when a list of
			// messages is sorted.
			return Integer.compare(mPriority, other.mPriority);
		}
	}
}
