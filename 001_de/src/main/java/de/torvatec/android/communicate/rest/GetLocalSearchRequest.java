/*
 * Builds the address for a point-of-interest search near a position, with five optional query
 * parameters, each sent only after its chained setter has run. createUrl appends them in a fixed
 * order: lat, lon, radius, query, maxresults.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class GetLocalSearchRequest extends com.robotoworks.mechanoid.net.l {
	private static final String PATH = "/webapi/v1/pois/search";
	private double latParam;
	private boolean latParamSet = false;
	private double lonParam;
	private boolean lonParamSet = false;
	private double radiusParam;
	private boolean radiusParamSet = false;
	/**
	 * The free-text query is percent-encoded by the builder, so a search for coffee shop is sent
	 * as query=coffee%20shop.
	 */
	private String queryParam;
	private boolean queryParamSet = false;
	/**
	 * Sent through String.valueOf, so 25 becomes maxresults=25; zero or negative values are not
	 * rejected in this class.
	 */
	private int maxresultsParam;
	private boolean maxresultsParamSet = false;
	
	public GetLocalSearchRequest setLatParam(double latParam) {
		this.latParam = latParam;
		this.latParamSet = true;
		return this;
	}
	
	public boolean isLatParamSet() {
		return this.latParamSet;
	}
	public GetLocalSearchRequest setLonParam(double lonParam) {
		this.lonParam = lonParam;
		this.lonParamSet = true;
		return this;
	}
	
	public boolean isLonParamSet() {
		return this.lonParamSet;
	}
	public GetLocalSearchRequest setRadiusParam(double radiusParam) {
		this.radiusParam = radiusParam;
		this.radiusParamSet = true;
		return this;
	}
	
	public boolean isRadiusParamSet() {
		return this.radiusParamSet;
	}
	public GetLocalSearchRequest setQueryParam(String queryParam) {
		this.queryParam = queryParam;
		this.queryParamSet = true;
		return this;
	}
	
	public boolean isQueryParamSet() {
		return this.queryParamSet;
	}
	public GetLocalSearchRequest setMaxresultsParam(int maxresultsParam) {
		this.maxresultsParam = maxresultsParam;
		this.maxresultsParamSet = true;
		return this;
	}
	
	public boolean isMaxresultsParamSet() {
		return this.maxresultsParamSet;
	}
	
	@Override
	public String createUrl(String baseUrl) {
		Uri.Builder b = Uri.parse(baseUrl + PATH).buildUpon();
		// Only the flag is tested, so an explicit latitude of 0.0 is still sent as lat=0.0.
		if(latParamSet)
			b.appendQueryParameter("lat", String.valueOf(latParam));
		if(lonParamSet)
			b.appendQueryParameter("lon", String.valueOf(lonParam));
		if(radiusParamSet)
			b.appendQueryParameter("radius", String.valueOf(radiusParam));
		if(queryParamSet)
			b.appendQueryParameter("query", queryParam);
		if(maxresultsParamSet)
			b.appendQueryParameter("maxresults", String.valueOf(maxresultsParam));
		
		return b.toString();
	}
}
