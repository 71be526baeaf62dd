package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON data for the result of a local search
 */
public class LocalSearchResultList
{
	/**
	 * Public and mutable; null when "pois" is absent.
	 */
	@SerializedName("pois")
	public List<PoiSenderContainer.Poi2Car> pois;
}
