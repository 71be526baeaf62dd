/*
 * Builds the URL for a charging-station search with up to thirteen optional filters. These are
 * location and radius, a result limit, three boolean switches and seven string criteria. Every
 * filter pairs a value with a set flag raised by its fluent setter. createUrl walks the flags in a
 * fixed order and appends only the raised ones to baseUrl plus the search path, so an unconfigured
 * request produces the bare path with no query.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class GetChargingstationSearchRequest extends com.robotoworks.mechanoid.net.l {
  
  private static final String PATH = "/webapi/v1/chargingstations/search";
  
  private double latParam;
  private boolean latParamSet;
  private double lonParam;
  private boolean lonParamSet;
  private double radiusParam;
  private boolean radiusParamSet;
  /**
   * Sent only when its flag is set, so the int default 0 is never sent as a limit by accident.
   */
  private int limitParam;
  private boolean limitParamSet;
  /**
   * The separate flag lets false be sent explicitly, while an unset switch sends nothing at all.
   */
  private boolean freeChargeParam;
  private boolean freeChargeParamSet;
  private boolean open24hParam;
  private boolean open24hParamSet;
  /**
   * For the string filters, a set flag sends the stored string as is, with no trimming or checks.
   */
  private String locationParam;
  private boolean locationParamSet;
  private String accessParam;
  private boolean accessParamSet;
  private boolean preferredPartnerParam;
  private boolean preferredPartnerParamSet;
  private String operatorParam;
  private boolean operatorParamSet;
  private String plugTypeParam;
  private boolean plugTypeParamSet;
  private String authenticationMethodParam;
  private boolean authenticationMethodParamSet;
  private String paymentMethodParam;
  private boolean paymentMethodParamSet;
  
  /**
   * Each setter stores its value, raises the matching flag and returns this. A chain such as
   * setLatParam(52.5).setLonParam(13.4).setRadiusParam(5.0) builds the request in one expression.
   */
  public GetChargingstationSearchRequest setLatParam(double latParam) {
    this.latParam = latParam;
    latParamSet = true;
    return this;
  }
  
  public boolean isLatParamSet() {
    return latParamSet;
  }
  
  public GetChargingstationSearchRequest setLonParam(double lonParam) {
    this.lonParam = lonParam;
    lonParamSet = true;
    return this;
  }
  
  public boolean isLonParamSet() {
    return lonParamSet;
  }
  
  public GetChargingstationSearchRequest setRadiusParam(double radiusParam) {
    this.radiusParam = radiusParam;
    radiusParamSet = true;
    return this;
  }
  
  public boolean isRadiusParamSet() {
    return radiusParamSet;
  }
  
  public GetChargingstationSearchRequest setLimitParam(int limitParam) {
    this.limitParam = limitParam;
    limitParamSet = true;
    return this;
  }
  
  public boolean isLimitParamSet() {
    return limitParamSet;
  }
  
  /**
   * Both true and false mark the parameter as set; only never calling this leaves freeCharge out.
   */
  public GetChargingstationSearchRequest setFreeChargeParam(boolean freeChargeParam) {
    this.freeChargeParam = freeChargeParam;
    freeChargeParamSet = true;
    return this;
  }
  
  public boolean isFreeChargeParamSet() {
    return freeChargeParamSet;
  }
  
  public GetChargingstationSearchRequest setOpen24hParam(boolean open24hParam) {
    this.open24hParam = open24hParam;
    open24hParamSet = true;
    return this;
  }
  
  public boolean isOpen24hParamSet() {
    return open24hParamSet;
  }
  
  public GetChargingstationSearchRequest setLocationParam(String locationParam) {
    this.locationParam = locationParam;
    locationParamSet = true;
    return this;
  }
  
  public boolean isLocationParamSet() {
    return locationParamSet;
  }
  
  public GetChargingstationSearchRequest setAccessParam(String accessParam) {
    this.accessParam = accessParam;
    accessParamSet = true;
    return this;
  }
  
  public boolean isAccessParamSet() {
    return accessParamSet;
  }
  
  /**
   * Works like the other boolean setters: calling it with false still sends
   * preferredPartner=false.
   */
  public GetChargingstationSearchRequest setPreferredPartnerParam(boolean preferredPartnerParam) {
    this.preferredPartnerParam = preferredPartnerParam;
    preferredPartnerParamSet = true;
    return this;
  }
  
  public boolean isPreferredPartnerParamSet() {
    return preferredPartnerParamSet;
  }
  
  public GetChargingstationSearchRequest setOperatorParam(String operatorParam) {
    this.operatorParam = operatorParam;
    operatorParamSet = true;
    return this;
  }
  
  public boolean isOperatorParamSet() {
    return operatorParamSet;
  }
  
  public GetChargingstationSearchRequest setPlugTypeParam(String plugTypeParam) {
    this.plugTypeParam = plugTypeParam;
    plugTypeParamSet = true;
    return this;
  }
  
  public boolean isPlugTypeParamSet() {
    return plugTypeParamSet;
  }
  
  public GetChargingstationSearchRequest setAuthenticationMethodParam(String authenticationMethodParam) {
    this.authenticationMethodParam = authenticationMethodParam;
    authenticationMethodParamSet = true;
    return this;
  }
  
  public boolean isAuthenticationMethodParamSet() {
    return authenticationMethodParamSet;
  }
  
  public GetChargingstationSearchRequest setPaymentMethodParam(String paymentMethodParam) {
    this.paymentMethodParam = paymentMethodParam;
    paymentMethodParamSet = true;
    return this;
  }
  
  public boolean isPaymentMethodParamSet() {
    return paymentMethodParamSet;
  }
  
  /**
   * Appends the flagged parameters to the path and returns the encoded URL string.
   */
  @Override
  public String createUrl(String baseUrl) {
    // The path is joined to baseUrl by concatenation before parsing.
    Uri.Builder u = Uri.parse(baseUrl + PATH).buildUpon();
    
    // Output order follows this list, not the order of setter calls. Example: radius set before
    // lat still gives ?lat=...&radius=....
    if (latParamSet) {
      u.appendQueryParameter("lat", String.valueOf(latParam));
    }
    if (lonParamSet) {
      u.appendQueryParameter("lon", String.valueOf(lonParam));
    }
    if (radiusParamSet) {
      u.appendQueryParameter("radius", String.valueOf(radiusParam));
    }
    if (limitParamSet) {
      u.appendQueryParameter("limit", String.valueOf(limitParam));
    }
    // String.valueOf writes booleans as true or false, so freeCharge false yields
    // freeCharge=false.
    if (freeChargeParamSet) {
      u.appendQueryParameter("freeCharge", String.valueOf(freeChargeParam));
    }
    if (open24hParamSet) {
      u.appendQueryParameter("open24h", String.valueOf(open24hParam));
    }
    // String filters go to appendQueryParameter, which encodes characters such as spaces.
    if (locationParamSet) {
      u.appendQueryParameter("location", locationParam);
    }
    if (accessParamSet) {
      u.appendQueryParameter("access", accessParam);
    }
    if (preferredPartnerParamSet) {
      u.appendQueryParameter("preferredPartner", String.valueOf(preferredPartnerParam));
    }
    if (operatorParamSet) {
      u.appendQueryParameter("operator", operatorParam);
    }
    // Multiple plug types are possible only inside the one string, since each key is appended at
    // most once.
    if (plugTypeParamSet) {
      u.appendQueryParameter("plugType", plugTypeParam);
    }
    if (authenticationMethodParamSet) {
      u.appendQueryParameter("authenticationMethod", authenticationMethodParam);
    }
    if (paymentMethodParamSet) {
      u.appendQueryParameter("paymentMethod", paymentMethodParam);
    }
    
    return u.toString();
  }
  
}
