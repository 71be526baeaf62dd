/*
 * Builds the GET address for a static charging-station search from a base address, a fixed path
 * and up to fourteen optional query filters. Each filter is held as a value field plus a flag; its
 * setter stores the value, raises the flag and returns the same request so calls can be chained.
 * createUrl reads only flagged values, so a setter must run before createUrl for its filter to
 * appear. Nothing is reset by createUrl, so a reused request keeps every filter already set.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class GetChargingstationSearchStaticRequest extends com.robotoworks.mechanoid.net.l {
	/**
	 * Appended directly after baseUrl with no separator check, so a baseUrl ending in a slash
	 * gives a doubled slash before webapi.
	 */
	private static final String PATH = "/webapi/v1/chargingstations/searchstatic";
	/**
	 * The paired flag, not the value, decides whether lat is sent, so an explicit 0.0 is sent
	 * while an untouched field, which also holds 0.0, is not.
	 */
	private double latParam;
	private boolean latParamSet = false;
	private double lonParam;
	private boolean lonParamSet = false;
	private double radiusParam;
	private boolean radiusParamSet = false;
	private int limitParam;
	private boolean limitParamSet = false;
	/**
	 * For boolean filters the flag separates not set from false: setFreeChargeParam(false) sends
	 * freeCharge=false, while never calling the setter sends nothing.
	 */
	private boolean freeChargeParam;
	private boolean freeChargeParamSet = false;
	private boolean open24hParam;
	private boolean open24hParamSet = false;
	/**
	 * String filters should be passed unencoded because appendQueryParameter percent-encodes them;
	 * a value already containing %20 would be encoded again to %2520.
	 */
	private String locationParam;
	private boolean locationParamSet = false;
	private String accessParam;
	private boolean accessParamSet = false;
	private boolean preferredPartnerParam;
	private boolean preferredPartnerParamSet = false;
	private String operatorParam;
	private boolean operatorParamSet = false;
	private String supportedChargingModesParam;
	private boolean supportedChargingModesParamSet = false;
	private String plugTypeParam;
	private boolean plugTypeParamSet = false;
	private String authenticationMethodParam;
	private boolean authenticationMethodParamSet = false;
	private String paymentMethodParam;
	private boolean paymentMethodParamSet = false;
	
	/**
	 * Calling a setter again overwrites the earlier value; once a flag is raised it cannot be
	 * cleared, only a new request starts without it.
	 */
	public GetChargingstationSearchStaticRequest setLatParam(double latParam) {
		this.latParam = latParam;
		this.latParamSet = true;
		return this;
	}
	
	/**
	 * Reports only whether setLatParam was called, not whether the value is sensible; every other
	 * is...Set method works the same way for its own filter.
	 */
	public boolean isLatParamSet() {
		return this.latParamSet;
	}
	public GetChargingstationSearchStaticRequest setLonParam(double lonParam) {
		this.lonParam = lonParam;
		this.lonParamSet = true;
		return this;
	}
	
	public boolean isLonParamSet() {
		return this.lonParamSet;
	}
	public GetChargingstationSearchStaticRequest setRadiusParam(double radiusParam) {
		this.radiusParam = radiusParam;
		this.radiusParamSet = true;
		return this;
	}
	
	public boolean isRadiusParamSet() {
		return this.radiusParamSet;
	}
	public GetChargingstationSearchStaticRequest setLimitParam(int limitParam) {
		this.limitParam = limitParam;
		this.limitParamSet = true;
		return this;
	}
	
	public boolean isLimitParamSet() {
		return this.limitParamSet;
	}
	public GetChargingstationSearchStaticRequest setFreeChargeParam(boolean freeChargeParam) {
		this.freeChargeParam = freeChargeParam;
		this.freeChargeParamSet = true;
		return this;
	}
	
	public boolean isFreeChargeParamSet() {
		return this.freeChargeParamSet;
	}
	public GetChargingstationSearchStaticRequest setOpen24hParam(boolean open24hParam) {
		this.open24hParam = open24hParam;
		this.open24hParamSet = true;
		return this;
	}
	
	public boolean isOpen24hParamSet() {
		return this.open24hParamSet;
	}
	public GetChargingstationSearchStaticRequest setLocationParam(String locationParam) {
		this.locationParam = locationParam;
		this.locationParamSet = true;
		return this;
	}
	
	public boolean isLocationParamSet() {
		return this.locationParamSet;
	}
	public GetChargingstationSearchStaticRequest setAccessParam(String accessParam) {
		this.accessParam = accessParam;
		this.accessParamSet = true;
		return this;
	}
	
	public boolean isAccessParamSet() {
		return this.accessParamSet;
	}
	public GetChargingstationSearchStaticRequest setPreferredPartnerParam(boolean preferredPartnerParam) {
		this.preferredPartnerParam = preferredPartnerParam;
		this.preferredPartnerParamSet = true;
		return this;
	}
	
	public boolean isPreferredPartnerParamSet() {
		return this.preferredPartnerParamSet;
	}
	public GetChargingstationSearchStaticRequest setOperatorParam(String operatorParam) {
		this.operatorParam = operatorParam;
		this.operatorParamSet = true;
		return this;
	}
	
	public boolean isOperatorParamSet() {
		return this.operatorParamSet;
	}
	public GetChargingstationSearchStaticRequest setSupportedChargingModesParam(String supportedChargingModesParam) {
		this.supportedChargingModesParam = supportedChargingModesParam;
		this.supportedChargingModesParamSet = true;
		return this;
	}
	
	public boolean isSupportedChargingModesParamSet() {
		return this.supportedChargingModesParamSet;
	}
	public GetChargingstationSearchStaticRequest setPlugTypeParam(String plugTypeParam) {
		this.plugTypeParam = plugTypeParam;
		this.plugTypeParamSet = true;
		return this;
	}
	
	public boolean isPlugTypeParamSet() {
		return this.plugTypeParamSet;
	}
	public GetChargingstationSearchStaticRequest setAuthenticationMethodParam(String authenticationMethodParam) {
		this.authenticationMethodParam = authenticationMethodParam;
		this.authenticationMethodParamSet = true;
		return this;
	}
	
	public boolean isAuthenticationMethodParamSet() {
		return this.authenticationMethodParamSet;
	}
	public GetChargingstationSearchStaticRequest setPaymentMethodParam(String paymentMethodParam) {
		this.paymentMethodParam = paymentMethodParam;
		this.paymentMethodParamSet = true;
		return this;
	}
	
	public boolean isPaymentMethodParamSet() {
		return this.paymentMethodParamSet;
	}
	
	@Override
	public String createUrl(String baseUrl) {
		// Parses the joined base and path once and turns it into a builder, so each filter below
		// is added as an encoded query pair rather than by string concatenation.
		Uri.Builder b = Uri.parse(baseUrl + PATH).buildUpon();
		// Filters are appended in this fixed order whatever order the setters were called in;
		// String.valueOf renders doubles in Java form, so lat 52.5 and radius 10 give lat=52.5 and
		// radius=10.0, and 0.00001 becomes 1.0E-5.
		if(latParamSet)
			b.appendQueryParameter("lat", String.valueOf(latParam));
		if(lonParamSet)
			b.appendQueryParameter("lon", String.valueOf(lonParam));
		if(radiusParamSet)
			b.appendQueryParameter("radius", String.valueOf(radiusParam));
		if(limitParamSet)
			b.appendQueryParameter("limit", String.valueOf(limitParam));
		if(freeChargeParamSet)
			b.appendQueryParameter("freeCharge", String.valueOf(freeChargeParam));
		if(open24hParamSet)
			b.appendQueryParameter("open24h", String.valueOf(open24hParam));
		if(locationParamSet)
			b.appendQueryParameter("location", locationParam);
		if(accessParamSet)
			b.appendQueryParameter("access", accessParam);
		if(preferredPartnerParamSet)
			b.appendQueryParameter("preferredPartner", String.valueOf(preferredPartnerParam));
		if(operatorParamSet)
			b.appendQueryParameter("operator", operatorParam);
		if(supportedChargingModesParamSet)
			b.appendQueryParameter("supportedChargingModes", supportedChargingModesParam);
		if(plugTypeParamSet)
			b.appendQueryParameter("plugType", plugTypeParam);
		if(authenticationMethodParamSet)
			b.appendQueryParameter("authenticationMethod", authenticationMethodParam);
		if(paymentMethodParamSet)
			b.appendQueryParameter("paymentMethod", paymentMethodParam);
		
		// With only lat 52.5 and limit 20 set, the result is base plus path followed by
		// ?lat=52.5&limit=20; with no filter set it is base plus path with no query part.
		return b.toString();
	}
}
