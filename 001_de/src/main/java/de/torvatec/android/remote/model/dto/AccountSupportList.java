package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON data for the markets whose accounts can be supported (password reset)
 */
public class AccountSupportList
{
	/**
	 * Null when the JSON has no "markets" key, because Gson leaves an absent field unset and does
	 * not create an empty list.
	 */
	@SerializedName("markets")
	private List<Market> mMarketList;

	public List<Market> getMarketList()
	{
		return mMarketList;
	}

	public static class Market
	{
		@SerializedName("displayName")
		private String mDisplayName;

		public String getDisplayName()
		{
			return mDisplayName;
		}
	}
}
