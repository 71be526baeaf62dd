package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

/**
 * JSON data for the details of one charging station
 */
public class ChargingStationContainer
{
	/**
	 * Null when the JSON has no "chargingstation" key; the setter lets code build a container
	 * without parsing.
	 */
	@SerializedName("chargingstation")
	private Poi mChargingStation;

	public Poi getChargingStation()
	{
		return mChargingStation;
	}

	public void setChargingStation(Poi chargingStation)
	{
		this.mChargingStation = chargingStation;
	}
}
