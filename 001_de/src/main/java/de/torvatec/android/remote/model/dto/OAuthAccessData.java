package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

/**
 * JSON data of an OAuth token, as the token endpoint answers it and as it is kept
 */
public class OAuthAccessData
{
	@SerializedName("access_token")
	private String mAccessToken;
	@SerializedName("token_type")
	private String mTokenType;
	@SerializedName("refresh_token")
	private String mRefreshToken;
	/**
	 * In seconds. The field is a long, so the multiplication by 1000 below stays in long
	 * arithmetic.
	 */
	@SerializedName("expires_in")
	private long mExpiresIn;
	/** when the token was received, in ms; kept with it */
	@SerializedName("received_at")
	private long mReceivedAt = System.currentTimeMillis();

	public String getAccessToken()
	{
		return mAccessToken;
	}

	public String getTokenType()
	{
		return mTokenType;
	}

	public String getRefreshToken()
	{
		return mRefreshToken;
	}

	/**
	 * Gson calls the implicit constructor, so received_at is the parse time for a fresh token and
	 * the stored value for a kept one. Example: received at 1,000,000 ms with expires_in 3600
	 * means expired from 4,600,000 ms. A missing expires_in is 0, so the token counts as expired
	 * at once.
	 */
	public boolean hasExpired()
	{
		return System.currentTimeMillis() >= mReceivedAt + mExpiresIn * 1000;
	}
}
