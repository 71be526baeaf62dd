package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * JSON data for the start or end of a leg of a route
 */
public class IntermodalRouteLocation implements Serializable
{
	private static final long serialVersionUID = 1L;

	public enum IntermodalRouteLocationType
	{
		STATION, PARK_AND_RIDE, ADDRESS
	}

	/**
	 * Gson gives null for a type outside the three constants.
	 */
	@SerializedName("type")
	private IntermodalRouteLocationType mType;
	@SerializedName("name")
	private String mName;
	/**
	 * Kept as the string the JSON gives; nothing in this class parses it.
	 */
	@SerializedName("time")
	private String mTime;

	public IntermodalRouteLocationType getType()
	{
		return mType;
	}

	public String getName()
	{
		return mName;
	}

	public String getTime()
	{
		return mTime;
	}
}
