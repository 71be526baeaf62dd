package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * JSON data for the last destinations of a vehicle
 */
public class LastDestinations
{
	/**
	 * Null when "destinations" is absent; otherwise Gson fills an ArrayList for this declared
	 * type.
	 */
	@SerializedName("destinations")
	private ArrayList<Poi> mLastDestinations;

	public ArrayList<Poi> getLastDestinations()
	{
		return mLastDestinations;
	}
}
