/*
 * Builds the address of a single vehicle by formatting its segment into the path; no query
 * parameters are added.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class GetVehicleRequest extends com.robotoworks.mechanoid.net.l {
	private final String vinSegment;
	private static final String PATH = "/webapi/v1/user/vehicles/%s";
	public GetVehicleRequest(String vinSegment) {
		this.vinSegment = vinSegment;
	}
	
	@Override
	public String createUrl(String baseUrl) {
		// A null segment becomes the literal text null in the path.
		Uri.Builder b = Uri.parse(baseUrl + String.format(PATH, vinSegment)).buildUpon();
		
		return b.toString();
	}
}
