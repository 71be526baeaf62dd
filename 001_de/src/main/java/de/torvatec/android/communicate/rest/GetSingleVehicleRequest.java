/*
 * Builds the address of a vehicle image by inserting the vehicle segment into the path and adding
 * optional width, height, view and angle query parameters. The segment is fixed at construction,
 * while the query parameters are set later through chained setters and read only by createUrl.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class GetSingleVehicleRequest extends com.robotoworks.mechanoid.net.l {
	/**
	 * The %s receives the constructor argument unencoded.
	 */
	private static final String PATH = "/webapi/v1/user/vehicles/%s/image";
	private final String vinSegment;
	private int widthParam;
	private boolean widthParamSet = false;
	private int heightParam;
	private boolean heightParamSet = false;
	private String viewParam;
	private boolean viewParamSet = false;
	/**
	 * Sent as a plain integer, so angle 90 gives angle=90; no range is enforced in this class.
	 */
	private int angleParam;
	private boolean angleParamSet = false;
	
	public GetSingleVehicleRequest setWidthParam(int widthParam) {
		this.widthParam = widthParam;
		this.widthParamSet = true;
		return this;
	}
	
	public boolean isWidthParamSet() {
		return this.widthParamSet;
	}
	public GetSingleVehicleRequest setHeightParam(int heightParam) {
		this.heightParam = heightParam;
		this.heightParamSet = true;
		return this;
	}
	
	public boolean isHeightParamSet() {
		return this.heightParamSet;
	}
	public GetSingleVehicleRequest setViewParam(String viewParam) {
		this.viewParam = viewParam;
		this.viewParamSet = true;
		return this;
	}
	
	public boolean isViewParamSet() {
		return this.viewParamSet;
	}
	public GetSingleVehicleRequest setAngleParam(int angleParam) {
		this.angleParam = angleParam;
		this.angleParamSet = true;
		return this;
	}
	
	public boolean isAngleParamSet() {
		return this.angleParamSet;
	}
	
	public GetSingleVehicleRequest(String vinSegment) {
		this.vinSegment = vinSegment;
	}
	
	@Override
	public String createUrl(String baseUrl) {
		// The path is built first, then query pairs in the order width, height, view, angle; with
		// width 640 and height 480 set, the query is ?width=640&height=480.
		Uri.Builder b = Uri.parse(baseUrl + String.format(PATH, vinSegment)).buildUpon();
		if(widthParamSet)
			b.appendQueryParameter("width", String.valueOf(widthParam));
		if(heightParamSet)
			b.appendQueryParameter("height", String.valueOf(heightParam));
		if(viewParamSet)
			b.appendQueryParameter("view", viewParam);
		if(angleParamSet)
			b.appendQueryParameter("angle", String.valueOf(angleParam));
		
		return b.toString();
	}
}
