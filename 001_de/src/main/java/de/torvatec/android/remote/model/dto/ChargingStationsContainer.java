package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON data for the charging stations around a position
 */
public class ChargingStationsContainer
{
	/**
	 * Null, not an empty list, when the answer lacks "chargingstations".
	 */
	@SerializedName("chargingstations")
	private List<Poi> mChargingStations;

	public List<Poi> getChargingStations()
	{
		return mChargingStations;
	}
}
