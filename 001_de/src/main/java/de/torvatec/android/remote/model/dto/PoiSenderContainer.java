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

	/**
	 * The POI is copied when this object is built; later field changes on poi do not reach it.
	 */
	public PoiSenderContainer(Poi poi)
	{
		this.mPoi = new Poi2Car(poi);
	}

	/**
	 * A POI as the vehicle takes it (and as the local search gives it): its address and position, subject, web site and phone numbers
	 */
	public static class Poi2Car extends GeoAddress
	{
		private static final long serialVersionUID = 1L;

		@SerializedName("subject")
		private String mSubject;
		@SerializedName("website")
		private String mWebsite;
		@SerializedName("phoneNumbers")
		private List<Poi.PhoneNumber> mPhoneNumbers;

		public Poi2Car(Poi poi)
		{
			// The address and position fields come through the GeoAddress copy constructor.
			super(poi);
			mSubject = poi.getSubject();
			mWebsite = poi.getWeb();
			// Whatever list getPhoneNumbers returns is kept as is, not copied.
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
