package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON data for sending a POI to the vehicle
 */
public class PoiSenderContainer
{
	@SerializedName("poi")
	private Poi2Car mPoi;

	public PoiSenderContainer(Poi poi)
	{
		this.mPoi = new Poi2Car(poi);
	}

	/**
	 * A POI as the vehicle takes it (and as the local search gives it)
	 */
	public static class Poi2Car
	{
		@SerializedName("lat")
		private double mLatitude;
		@SerializedName("lon")
		private double mLongitude;
		@SerializedName("name")
		private String mName;
		@SerializedName("subject")
		private String mSubject;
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
		@SerializedName("website")
		private String mWebsite;
		@SerializedName("phoneNumbers")
		private List<Poi.PhoneNumber> mPhoneNumbers;

		public Poi2Car(Poi poi)
		{
			mLatitude = poi.getLatitude();
			mLongitude = poi.getLongitude();
			mName = poi.getName();
			mSubject = poi.getSubject();
			mStreet = poi.getStreet();
			mStreetNumber = poi.getStreetNumber();
			mPostalCode = poi.getPostalCode();
			mCity = poi.getCity();
			mCountry = poi.getCountry();
			mWebsite = poi.getWeb();
			mPhoneNumbers = poi.getPhoneNumbers();
		}

		public List<Poi.PhoneNumber> getPhoneNumbers()
		{
			return mPhoneNumbers;
		}

		public void setPhoneNumbers(List<Poi.PhoneNumber> phoneNumbers)
		{
			this.mPhoneNumbers = phoneNumbers;
		}
	}
}
