/*
 * Holds the shared log tag, the API-key meta-data names and the provider type codes; MAP_APIS is
 * ordered to match codes 0 and 1.
 */
package com.velmeto.api;

public class Constants {

	public static final String TAG = "BMW.Map.API";
	public static final String[] MAP_APIS = { "com.google.android.maps.v2.API_KEY", "com.amap.api.v2.apikey" };

	public static final int GOOGLE_MAP_TYPE = 0;
	public static final int AUTONAVI_MAP_TYPE = 1;

	public static final int INVALID_TYPE = 100;

}
