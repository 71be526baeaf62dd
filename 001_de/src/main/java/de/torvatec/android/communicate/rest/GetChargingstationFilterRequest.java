/*
 * Builds the URL for the charging-station filter endpoint. Latitude, longitude, radius and
 * supported charging modes are each optional and tracked by a set flag. createUrl appends only the
 * flagged ones, in declaration order, after baseUrl plus the fixed path.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class GetChargingstationFilterRequest extends com.robotoworks.mechanoid.net.l {
  
  private static final String PATH = "/webapi/v1/chargingstations/filter";
  
  private double latParam;
  private boolean latParamSet;
  private double lonParam;
  private boolean lonParamSet;
  /**
   * A double here, unlike the int radius of the bike search, so fractional radii pass through
   * unchanged.
   */
  private double radiusParam;
  private boolean radiusParamSet;
  private String supportedChargingModesParam;
  private boolean supportedChargingModesParamSet;
  
  /**
   * Returns this for chaining; repeated calls keep only the last value.
   */
  public GetChargingstationFilterRequest setLatParam(double latParam) {
    this.latParam = latParam;
    latParamSet = true;
    return this;
  }
  
  public boolean isLatParamSet() {
    return latParamSet;
  }
  
  public GetChargingstationFilterRequest setLonParam(double lonParam) {
    this.lonParam = lonParam;
    lonParamSet = true;
    return this;
  }
  
  public boolean isLonParamSet() {
    return lonParamSet;
  }
  
  public GetChargingstationFilterRequest setRadiusParam(double radiusParam) {
    this.radiusParam = radiusParam;
    radiusParamSet = true;
    return this;
  }
  
  public boolean isRadiusParamSet() {
    return radiusParamSet;
  }
  
  public GetChargingstationFilterRequest setSupportedChargingModesParam(String supportedChargingModesParam) {
    this.supportedChargingModesParam = supportedChargingModesParam;
    supportedChargingModesParamSet = true;
    return this;
  }
  
  public boolean isSupportedChargingModesParamSet() {
    return supportedChargingModesParamSet;
  }
  
  @Override
  public String createUrl(String baseUrl) {
    // Doubles are rendered by String.valueOf, so lat 52.52 becomes 52.52 and a value such as
    // 0.0001 becomes 1.0E-4. Example: lat 52.52, lon 13.4 and radius 2.0 gives
    // .../chargingstations/filter?lat=52.52&lon=13.4&radius=2.0.
    Uri.Builder u = Uri.parse(baseUrl + PATH).buildUpon();
    
    if (latParamSet) {
      u.appendQueryParameter("lat", String.valueOf(latParam));
    }
    if (lonParamSet) {
      u.appendQueryParameter("lon", String.valueOf(lonParam));
    }
    if (radiusParamSet) {
      u.appendQueryParameter("radius", String.valueOf(radiusParam));
    }
    if (supportedChargingModesParamSet) {
      // The modes string is sent exactly as given, with encoding handled by appendQueryParameter.
      u.appendQueryParameter("supportedChargingModes", supportedChargingModesParam);
    }
    
    return u.toString();
  }
  
}
