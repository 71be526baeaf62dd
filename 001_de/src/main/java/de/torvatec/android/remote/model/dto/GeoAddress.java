/*
 * Holds an address and its coordinates, filled by Gson from keys such as "lat" and "lon" and read
 * and written through plain accessors. It is Java-serializable, and the copy constructor yields a
 * separate object whose later setter calls do not affect the source.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * JSON data for an address with its geographic position
 */
public class GeoAddress implements Serializable
{
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("name")
	private String mName;
	@SerializedName("street")
	private String mStreet;
	@SerializedName("streetNumber")
	private String mStreetNumber;
	@SerializedName("postalCode")
	private String mPostalCode;
	@SerializedName("city")
	private String mCity;
	@SerializedName("country")
	private String mCountry;
	@SerializedName("phone")
	private String mPhone;
	/**
	 * Coordinates are primitives, so a missing key leaves 0.0 rather than null.
	 */
	@SerializedName("lat")
	private double mLatitude;
	@SerializedName("lon")
	private double mLongitude;

	/**
	 * Declaring the copy constructor removes the implicit no-argument one, so this restores it.
	 */
	public GeoAddress()
	{
	}

	/**
	 * Copies every field; strings are immutable, so sharing them cannot link the two objects. A
	 * null argument throws NullPointerException.
	 */
	public GeoAddress(GeoAddress other)
	{
		mName = other.mName;
		mStreet = other.mStreet;
		mStreetNumber = other.mStreetNumber;
		mPostalCode = other.mPostalCode;
		mCity = other.mCity;
		mCountry = other.mCountry;
		mPhone = other.mPhone;
		mLatitude = other.mLatitude;
		mLongitude = other.mLongitude;
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String name)
	{
		this.mName = name;
	}

	public String getStreet()
	{
		return mStreet;
	}

	public void setStreet(String street)
	{
		this.mStreet = street;
	}

	public String getStreetNumber()
	{
		return mStreetNumber;
	}

	public void setStreetNumber(String streetNumber)
	{
		this.mStreetNumber = streetNumber;
	}

	public String getPostalCode()
	{
		return mPostalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.mPostalCode = postalCode;
	}

	public String getCity()
	{
		return mCity;
	}

	public void setCity(String city)
	{
		this.mCity = city;
	}

	public String getCountry()
	{
		return mCountry;
	}

	public void setCountry(String country)
	{
		this.mCountry = country;
	}

	public String getPhone()
	{
		return mPhone;
	}

	public void setPhone(String phone)
	{
		this.mPhone = phone;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public void setLatitude(double latitude)
	{
		this.mLatitude = latitude;
	}

	public double getLongitude()
	{
		return mLongitude;
	}

	public void setLongitude(double longitude)
	{
		this.mLongitude = longitude;
	}
}
