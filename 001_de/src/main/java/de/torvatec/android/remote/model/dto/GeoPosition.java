/*
 * A latitude and longitude pair, fixed at construction since it has no setters, compared by value
 * and printable as "lat,lon".
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * JSON data for a geographic position
 */
public class GeoPosition implements Serializable
{
	private static final long serialVersionUID = 1L;

	@SerializedName("lat")
	private double mLatitude;
	@SerializedName("lon")
	private double mLongitude;

	public GeoPosition(double latitude, double longitude)
	{
		this.mLatitude = latitude;
		this.mLongitude = longitude;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public double getLongitude()
	{
		return mLongitude;
	}

	@Override
	public GeoPosition clone()
	{
		// Builds a new instance instead of calling super.clone, so the class needs no Cloneable.
		return new GeoPosition(mLatitude, mLongitude);
	}

	@Override
	public int hashCode()
	{
		// Latitude hash × 31 + longitude hash, so swapped coordinates usually hash differently.
		return Double.valueOf(mLatitude).hashCode() * 31 + Double.valueOf(mLongitude).hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof GeoPosition))
		{
			return false;
		}
		GeoPosition other = (GeoPosition) obj;
		return mLatitude == other.mLatitude && mLongitude == other.mLongitude;
	}

	@Override
	public String toString()
	{
		// For example 48.1 and 11.5 give "48.1,11.5", with no space.
		return mLatitude + "," + mLongitude;
	}
}
