/*
 * Builds the vehicle-status address from the vehicle segment and three optional query parameters,
 * dlat, dlon and deviceTime, each sent only once its setter has flagged it. The segment is fixed
 * in the constructor; the setters chain and can be called in any order before createUrl.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class GetVehicleStatusRequest extends com.robotoworks.mechanoid.net.l {
	private final String vinSegment;
	private static final String PATH = "/webapi/v1/user/vehicles/%s/status";
	private double dlatParam;
	private boolean dlatParamSet = false;
	private double dlonParam;
	private boolean dlonParamSet = false;
	/**
	 * Passed through as given and encoded by the builder, so a colon in the time text is sent as
	 * %3A.
	 */
	private String deviceTimeParam;
	private boolean deviceTimeParamSet = false;
	
	public GetVehicleStatusRequest setDlatParam(double dlatParam) {
		this.dlatParam = dlatParam;
		this.dlatParamSet = true;
		return this;
	}
	
	public boolean isDlatParamSet() {
		return this.dlatParamSet;
	}
	public GetVehicleStatusRequest setDlonParam(double dlonParam) {
		this.dlonParam = dlonParam;
		this.dlonParamSet = true;
		return this;
	}
	
	public boolean isDlonParamSet() {
		return this.dlonParamSet;
	}
	public GetVehicleStatusRequest setDeviceTimeParam(String deviceTimeParam) {
		this.deviceTimeParam = deviceTimeParam;
		this.deviceTimeParamSet = true;
		return this;
	}
	
	public boolean isDeviceTimeParamSet() {
		return this.deviceTimeParamSet;
	}
	
	public GetVehicleStatusRequest(String vinSegment) {
		this.vinSegment = vinSegment;
	}
	
	@Override
	public String createUrl(String baseUrl) {
		Uri.Builder b = Uri.parse(baseUrl + String.format(PATH, vinSegment)).buildUpon();
		// With dlat 48.1 and dlon 11.6 set, the query is ?dlat=48.1&dlon=11.6; an unset deviceTime
		// adds nothing.
		if(dlatParamSet)
			b.appendQueryParameter("dlat", String.valueOf(dlatParam));
		if(dlonParamSet)
			b.appendQueryParameter("dlon", String.valueOf(dlonParam));
		if(deviceTimeParamSet)
			b.appendQueryParameter("deviceTime", deviceTimeParam);
		
		return b.toString();
	}
}
