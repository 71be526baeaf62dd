/*
 * Builds the address for fetching dynamic charging-station data, adding the ids query parameter
 * only after setIdsParam has been called.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class GetChargingstationsDynamicRequest extends com.robotoworks.mechanoid.net.l {
	private static final String PATH = "/webapi/v1/chargingstations/dynamicdata";
	private String idsParam;
	private boolean idsParamSet = false;
	
	public GetChargingstationsDynamicRequest setIdsParam(String idsParam) {
		this.idsParam = idsParam;
		this.idsParamSet = true;
		return this;
	}
	
	public boolean isIdsParamSet() {
		return this.idsParamSet;
	}
	
	@Override
	public String createUrl(String baseUrl) {
		Uri.Builder b = Uri.parse(baseUrl + PATH).buildUpon();
		// The whole ids string is sent as one encoded value, so a separator inside it such as a
		// comma is sent as %2C.
		if(idsParamSet)
			b.appendQueryParameter("ids", idsParam);
		
		return b.toString();
	}
}
