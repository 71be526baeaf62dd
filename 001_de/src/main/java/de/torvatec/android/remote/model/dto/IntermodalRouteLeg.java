/*
 * Holds one leg of a route as Gson fills it: its type, duration, a line and headsign, start and
 * end locations and the polyline of positions along it.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * JSON data for a leg of a route: on foot or by a public transport line
 */
public class IntermodalRouteLeg implements Serializable
{
	/**
	 * Start, end and polyline points are Serializable types too.
	 */
	private static final long serialVersionUID = 1L;

	public enum IntermodalRouteLegType
	{
		WALK, WALK_LINK, PUBLIC
	}

	@SerializedName("type")
	private IntermodalRouteLegType mType;
	@SerializedName("duration")
	private int mDuration;
	@SerializedName("line")
	private String mLine;
	@SerializedName("headsign")
	private String mHeadsign;
	@SerializedName("start")
	private IntermodalRouteLocation mStartLocation;
	@SerializedName("end")
	private IntermodalRouteLocation mEndLocation;
	/**
	 * GeoPosition has no no-argument constructor, so Gson creates its instances without one and
	 * sets the "lat" and "lon" fields directly.
	 */
	@SerializedName("polyline")
	private List<GeoPosition> mPolyline;

	public IntermodalRouteLegType getType()
	{
		return mType;
	}

	public int getDuration()
	{
		return mDuration;
	}

	public String getLine()
	{
		return mLine;
	}

	public String getHeadsign()
	{
		return mHeadsign;
	}

	public IntermodalRouteLocation getStartLocation()
	{
		return mStartLocation;
	}

	public IntermodalRouteLocation getEndLocation()
	{
		return mEndLocation;
	}

	public List<GeoPosition> getPolyline()
	{
		return mPolyline;
	}
}
