/*
 * Holds one route that Gson fills from JSON: its type, duration, distance, a provider icon string
 * and the ordered legs.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON data for a route: its legs, duration in seconds and distance in meters
 */
public class IntermodalRoute
{
	public enum IntermodalRouteType
	{
		PUBLIC, WALK
	}

	/**
	 * Gson maps the JSON string to the enum constant of the same name; an unknown or missing value
	 * leaves null.
	 */
	@SerializedName("type")
	private IntermodalRouteType mType;
	@SerializedName("duration")
	private int mDuration;
	@SerializedName("distance")
	private int mDistance;
	@SerializedName("providerIcon")
	private String mProviderIcon;
	/**
	 * Null when the JSON has no "legs" key.
	 */
	@SerializedName("legs")
	private List<IntermodalRouteLeg> mIntermodalRouteLegList;

	public IntermodalRouteType getType()
	{
		return mType;
	}

	public int getDuration()
	{
		return mDuration;
	}

	public int getDistance()
	{
		return mDistance;
	}

	public String getmProviderIcon()
	{
		return mProviderIcon;
	}

	public List<IntermodalRouteLeg> getIntermodalRouteLegList()
	{
		return mIntermodalRouteLegList;
	}
}
