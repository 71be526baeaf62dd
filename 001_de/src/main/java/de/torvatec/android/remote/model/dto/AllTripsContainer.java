/*
 * Holds the all-trips statistics that Gson fills from the "allTrips" JSON object: consumption and
 * recuperation as nested averages, electric and total distances, saved CO2 and user totals. The
 * nested data can also be built by hand through setters, and clone gives a copy whose nested
 * objects are still shared with the original.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

/**
 * JSON data for the statistics of all trips
 */
public class AllTripsContainer
{
	/**
	 * Null when the JSON has no "allTrips" key.
	 */
	@SerializedName("allTrips")
	private StatisticsDataAllTrips mData;

	public StatisticsDataAllTrips getData()
	{
		return mData;
	}

	/**
	 * Only four values have getters; the remaining fields can be set but are not read back by any
	 * method here.
	 */
	public static class StatisticsDataAllTrips implements Cloneable
	{
		@SerializedName("avgCombinedConsumption")
		private CommunityData mAvgCombinedConsumption;
		@SerializedName("avgElectricConsumption")
		private CommunityData mAvgElectricConsumption;
		@SerializedName("avgRecuperation")
		private CommunityData mAvgRecuperation;
		/**
		 * ChargeCycleRange declares no fields, so only whether this key was present survives
		 * parsing.
		 */
		@SerializedName("chargecycleRange")
		private ChargeCycleRange mChargeCycleRange;
		/**
		 * This and the next field share the TotalElectricDistance type under different JSON keys;
		 * getTotalElectricalDistance reads only the "totalElectricDistance" one.
		 */
		@SerializedName("electricalDistance")
		private TotalElectricDistance mElectricalDistance;
		@SerializedName("totalElectricDistance")
		private TotalElectricDistance mTotalElectricalDistance;
		@SerializedName("date")
		private String mDate;
		@SerializedName("rangeUnit")
		private String mRangeUnit;
		/**
		 * Primitive fields stay 0.0 when their key is absent from the JSON, so a missing value
		 * cannot be told apart from a real zero.
		 */
		@SerializedName("savedCO2")
		private double mSavedCO2;
		@SerializedName("savedCO2greenEnergy")
		private double mSavedCO2greenEnergy;
		@SerializedName("totalDistance")
		private double mTotalDistance;
		@SerializedName("userAverage")
		private double mUserAverage;
		@SerializedName("userCurrentChargeCycle")
		private double mUserCurrentChargeCycle;
		@SerializedName("userTotal")
		private double mUserTotal;

		@Override
		public StatisticsDataAllTrips clone()
		{
			try
			{
				// Object.clone copies field by field: doubles and strings are independent, but the
				// nested objects are the same instances in both, and a setter on the copy only
				// swaps the copy's own reference.
				return (StatisticsDataAllTrips) super.clone();
			}
			catch (CloneNotSupportedException e)
			{
				// Unreachable because the class implements Cloneable; the AssertionError marks
				// that it must not happen.
				throw new AssertionError(e);
			}
		}

		public CommunityData getAvgElectricConsumption() { return mAvgElectricConsumption; }

		public CommunityData getAvgRecuperation() { return mAvgRecuperation; }

		public TotalElectricDistance getTotalElectricalDistance() { return mTotalElectricalDistance; }

		public double getSavedCO2() { return mSavedCO2; }

		public void setAvgCombinedConsumption(CommunityData avgCombinedConsumption)
		{
			this.mAvgCombinedConsumption = avgCombinedConsumption;
		}

		public void setAvgElectricConsumption(CommunityData avgElectricConsumption)
		{
			this.mAvgElectricConsumption = avgElectricConsumption;
		}

		public void setAvgRecuperation(CommunityData avgRecuperation)
		{
			this.mAvgRecuperation = avgRecuperation;
		}

		public void setChargeCycleRange(ChargeCycleRange chargeCycleRange)
		{
			this.mChargeCycleRange = chargeCycleRange;
		}

		public void setElectricalDistance(TotalElectricDistance electricalDistance)
		{
			this.mElectricalDistance = electricalDistance;
		}

		public void setTotalElectricalDistance(TotalElectricDistance totalElectricalDistance)
		{
			this.mTotalElectricalDistance = totalElectricalDistance;
		}

		public void setDate(String date)
		{
			this.mDate = date;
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

		public void setTotalDistance(double totalDistance)
		{
			this.mTotalDistance = totalDistance;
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

		/** community values of a statistic */
		public static class CommunityData
		{
			/**
			 * The outer object also has a plain "userAverage" number; this one belongs to each
			 * statistic's nested object.
			 */
			@SerializedName("communityAverage")
			private double mCommunityAverage;
			@SerializedName("userAverage")
			private double mUserAverage;

			public double getCommunityAverage() { return mCommunityAverage; }

			public double getUserAverage() { return mUserAverage; }
		}

		/** range of a charge cycle */
		public static class ChargeCycleRange
		{
		}

		/** electric distance driven */
		public static class TotalElectricDistance
		{
			/**
			 * Only "userTotal" is read from the nested distance object; Gson ignores its other
			 * keys.
			 */
			@SerializedName("userTotal")
			private double mUserTotal;

			public double getUserTotal() { return mUserTotal; }
		}
	}
}
