/*
 * Builds the URL for a vehicle's charging profile. The constructor fixes the segment that fills
 * the %s in the path. Optional dlat, dlon and deviceTime parameters are appended by createUrl only
 * when their setters were called, and in that fixed order.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class GetChargingProfileRequest extends com.robotoworks.mechanoid.net.l {
  
  private static final String PATH = "/webapi/v1/user/vehicles/%s/chargingprofile";
  
  private double dlatParam;
  private boolean dlatParamSet;
  private double dlonParam;
  private boolean dlonParamSet;
  private String deviceTimeParam;
  private boolean deviceTimeParamSet;
  /**
   * Final and set only in the constructor, so each request object targets exactly one vehicle
   * path.
   */
  private final String vinSegment;
  
  public GetChargingProfileRequest setDlatParam(double dlatParam) {
    this.dlatParam = dlatParam;
    dlatParamSet = true;
    return this;
  }
  
  public boolean isDlatParamSet() {
    return dlatParamSet;
  }
  
  public GetChargingProfileRequest setDlonParam(double dlonParam) {
    this.dlonParam = dlonParam;
    dlonParamSet = true;
    return this;
  }
  
  public boolean isDlonParamSet() {
    return dlonParamSet;
  }
  
  public GetChargingProfileRequest setDeviceTimeParam(String deviceTimeParam) {
    this.deviceTimeParam = deviceTimeParam;
    deviceTimeParamSet = true;
    return this;
  }
  
  public boolean isDeviceTimeParamSet() {
    return deviceTimeParamSet;
  }
  
  public GetChargingProfileRequest(String vinSegment) {
    this.vinSegment = vinSegment;
  }
  
  @Override
  public String createUrl(String baseUrl) {
    // String.format puts vinSegment into the path as text before Uri parsing, and a null segment
    // becomes the text null. Example: segment ABC with dlat 48.1 gives
    // .../user/vehicles/ABC/chargingprofile?dlat=48.1.
    Uri.Builder u = Uri.parse(baseUrl + String.format(PATH, vinSegment)).buildUpon();
    
    if (dlatParamSet) {
      u.appendQueryParameter("dlat", String.valueOf(dlatParam));
    }
    if (dlonParamSet) {
      u.appendQueryParameter("dlon", String.valueOf(dlonParam));
    }
    if (deviceTimeParamSet) {
      // deviceTime goes in as the given string, with its encoding left to appendQueryParameter.
      u.appendQueryParameter("deviceTime", deviceTimeParam);
    }
    
    return u.toString();
  }
  
}
