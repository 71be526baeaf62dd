/*
 * Holds the last trip's statistics that Gson fills from the "lastTrip" JSON object: six score
 * values, consumption and recuperation averages, distances, saved CO2 and user totals, all plain
 * numbers or strings. Setters let the statistics be built by hand, and clone gives a fully
 * independent copy.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

/**
 * JSON data for the statistics of the last trip
 */
public class LastTripContainer
{
	/**
	 * Null when the JSON has no "lastTrip" key.
	 */
	@SerializedName("lastTrip")
	private StatisticsDataLastTrip mData;

	public StatisticsDataLastTrip getData()
	{
		return mData;
	}

	/**
	 * Only the six values from efficiency to anticipation have getters; the others can be set but
	 * are not read back by any method here.
	 */
	public static class StatisticsDataLastTrip implements Cloneable
	{
		/**
		 * Every numeric field is a primitive double, so a key missing from the JSON leaves 0.0 and
		 * cannot be told apart from a measured zero.
		 */
		@SerializedName("efficiencyValue")
		private double mEfficiencyValue;
		@SerializedName("totalConsumptionValue")
		private double mTotalConsumptionValue;
		@SerializedName("auxiliaryConsumptionValue")
		private double mAuxiliaryConsumptionValue;
		@SerializedName("drivingModeValue")
		private double mDrivingModeValue;
		@SerializedName("accelerationValue")
		private double mAccelerationValue;
		@SerializedName("anticipationValue")
		private double mAnticipationValue;
		/**
		 * Unlike the all-trips statistics, these averages are single numbers rather than nested
		 * user and community pairs.
		 */
		@SerializedName("avgCombinedConsumption")
		private double mAvgCombinedConsumption;
		@SerializedName("avgElectricConsumption")
		private double mAvgElectricConsumption;
		@SerializedName("avgRecuperation")
		private double mAvgRecuperation;
		/**
		 * Kept as the JSON string; no parsing into a date happens here.
		 */
		@SerializedName("date")
		private String mDate;
		@SerializedName("electricDistance")
		private double mElectricDistance;
		@SerializedName("totalDistance")
		private double mTotalDistance;
		/**
		 * Both "electricDistance" and "totalElectricDistance" are kept, under separate keys and
		 * fields.
		 */
		@SerializedName("totalElectricDistance")
		private double mTotalElectricDistance;
		@SerializedName("rangeUnit")
		private String mRangeUnit;
		@SerializedName("savedCO2")
		private double mSavedCO2;
		@SerializedName("savedCO2greenEnergy")
		private double mSavedCO2greenEnergy;
		@SerializedName("userAverage")
		private double mUserAverage;
		@SerializedName("userCurrentChargeCycle")
		private double mUserCurrentChargeCycle;
		@SerializedName("userTotal")
		private double mUserTotal;

		@Override
		public StatisticsDataLastTrip clone()
		{
			try
			{
				// Object.clone copies field by field; since every field is a double or an
				// immutable String, the copy shares nothing that can change with the original.
				return (StatisticsDataLastTrip) super.clone();
			}
			catch (CloneNotSupportedException e)
			{
				// Unreachable because the class implements Cloneable; the AssertionError marks a
				// broken assumption rather than a recoverable case.
				throw new AssertionError(e);
			}
		}

		public double getEfficiencyValue()
		{
			return mEfficiencyValue;
		}

		/**
		 * Setters store values as given with no range check, so negative or NaN scores are kept
		 * unchanged.
		 */
		public void setEfficiencyValue(double efficiencyValue)
		{
			this.mEfficiencyValue = efficiencyValue;
		}

		public double getTotalConsumptionValue()
		{
			return mTotalConsumptionValue;
		}

		public void setTotalConsumptionValue(double totalConsumptionValue)
		{
			this.mTotalConsumptionValue = totalConsumptionValue;
		}

		public double getAuxiliaryConsumptionValue()
		{
			return mAuxiliaryConsumptionValue;
		}

		public void setAuxiliaryConsumptionValue(double auxiliaryConsumptionValue)
		{
			this.mAuxiliaryConsumptionValue = auxiliaryConsumptionValue;
		}

		public double getDrivingModeValue()
		{
			return mDrivingModeValue;
		}

		public void setDrivingModeValue(double drivingModeValue)
		{
			this.mDrivingModeValue = drivingModeValue;
		}

		public double getAccelerationValue()
		{
			return mAccelerationValue;
		}

		public void setAccelerationValue(double accelerationValue)
		{
			this.mAccelerationValue = accelerationValue;
		}

		public double getAnticipationValue()
		{
			return mAnticipationValue;
		}

		public void setAnticipationValue(double anticipationValue)
		{
			this.mAnticipationValue = anticipationValue;
		}

		public void setAvgCombinedConsumption(double avgCombinedConsumption)
		{
			this.mAvgCombinedConsumption = avgCombinedConsumption;
		}

		public void setAvgElectricConsumption(double avgElectricConsumption)
		{
			this.mAvgElectricConsumption = avgElectricConsumption;
		}

		public void setAvgRecuperation(double avgRecuperation)
		{
			this.mAvgRecuperation = avgRecuperation;
		}

		public void setDate(String date)
		{
			this.mDate = date;
		}

		public void setElectricDistance(double electricDistance)
		{
			this.mElectricDistance = electricDistance;
		}

		public void setTotalDistance(double totalDistance)
		{
			this.mTotalDistance = totalDistance;
		}

		public void setTotalElectricDistance(double totalElectricDistance)
		{
			this.mTotalElectricDistance = totalElectricDistance;
		}

		public void setRangeUnit(String rangeUnit)
		{
			this.mRangeUnit = rangeUnit;
		}

		public void setSavedCO2(double savedCO2)
		{
			this.mSavedCO2 = savedCO2;
		}

		public void setSavedCO2greenEnergy(double savedCO2greenEnergy)
		{
			this.mSavedCO2greenEnergy = savedCO2greenEnergy;
		}

		public void setUserAverage(double userAverage)
		{
			this.mUserAverage = userAverage;
		}

		public void setUserCurrentChargeCycle(double userCurrentChargeCycle)
		{
			this.mUserCurrentChargeCycle = userCurrentChargeCycle;
		}

		public void setUserTotal(double userTotal)
		{
			this.mUserTotal = userTotal;
		}
	}
}
