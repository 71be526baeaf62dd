package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON data for the routes to a destination by public transport and on foot
 */
public class IntermodalRouteList
{
	@SerializedName("routes")
	private List<IntermodalRoute> mIntermodalRouteList;

	public List<IntermodalRoute> getIntermodalRouteList()
	{
		return mIntermodalRouteList;
	}

	/**
	 * Treats a missing "routes" list as empty, so callers can test size() without a null check.
	 */
	public int size()
	{
		return mIntermodalRouteList == null ? 0 : mIntermodalRouteList.size();
	}
}
