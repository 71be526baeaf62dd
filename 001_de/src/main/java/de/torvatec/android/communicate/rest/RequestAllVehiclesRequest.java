/*
 * Points the request at the base URL followed by /webapi/v1/user/vehicles and adds no query
 * parameters.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class RequestAllVehiclesRequest extends com.robotoworks.mechanoid.net.l {
	private static final String PATH = "/webapi/v1/user/vehicles";

	@Override public String createUrl(String baseUrl) {
		return Uri.parse(baseUrl + PATH)
		.buildUpon()
		.toString();
	}
}
