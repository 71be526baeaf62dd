/*
 * Gson model for the push registration body: the container puts one PushInformation under the key
 * pushInformation, and the caller fills device type, push token, push type and uuid through the
 * setters before the container is serialised.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

/**
 * JSON data for registering a device for push messages
 */
public class PushInformationContainer
{
	@SerializedName("pushInformation")
	private PushInformation mPushInformation;

	public void setPusInfo(PushInformation pushInformation)
	{
		this.mPushInformation = pushInformation;
	}

	/**
	 * Each field stays null until its setter runs, and uuid alone can be read back.
	 */
	public static class PushInformation
	{
		@SerializedName("deviceType")
		private String mDeviceType;
		@SerializedName("pushToken")
		private String mPushToken;
		@SerializedName("pushType")
		private String mPushType;
		@SerializedName("uuid")
		private String mUuid;

		public void setDeviceType(String deviceType)
		{
			this.mDeviceType = deviceType;
		}

		public void setPushToken(String pushToken)
		{
			this.mPushToken = pushToken;
		}

		public void setPushType(String pushType)
		{
			this.mPushType = pushType;
		}

		public String getUuid()
		{
			return mUuid;
		}

		public void setUuid(String uuid)
		{
			this.mUuid = uuid;
		}
	}
}
