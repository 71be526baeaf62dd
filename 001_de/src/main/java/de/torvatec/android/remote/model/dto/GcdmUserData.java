/*
 * Nests the account's email and password under a "userAccount" key; the password can be set but
 * has no getter here.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

/**
 * JSON data for registering a customer account
 */
public class GcdmUserData
{
	@SerializedName("userAccount")
	private UserAccount mUserAccount;

	public UserAccount getUserAccount()
	{
		return mUserAccount;
	}

	public void setUserAccount(UserAccount userAccount)
	{
		this.mUserAccount = userAccount;
	}

	/**
	 * Gson leaves either field null when its key is missing.
	 */
	public static class UserAccount
	{
		@SerializedName("email")
		private String mEmail;
		@SerializedName("password")
		private String mPassword;

		public String getEmail()
		{
			return mEmail;
		}

		public void setEmail(String email)
		{
			this.mEmail = email;
		}

		public void setPassword(String password)
		{
			this.mPassword = password;
		}
	}
}
