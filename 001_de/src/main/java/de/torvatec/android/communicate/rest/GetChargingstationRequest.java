/*
 * Builds the URL for one charging station addressed by a numeric id in the path. Width, height,
 * view and angle are optional query parameters, each sent only when its setter was called.
 * createUrl formats the id into the path and then appends the flagged parameters in a fixed order.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class GetChargingstationRequest extends com.robotoworks.mechanoid.net.l {
  
  private static final String PATH = "/webapi/v1/chargingstations/%s";
  
  private int widthParam;
  private boolean widthParamSet;
  private int heightParam;
  private boolean heightParamSet;
  private String viewParam;
  private boolean viewParamSet;
  private int angleParam;
  private boolean angleParamSet;
  /**
   * Fixed at construction; being a long primitive it can never be absent from the path.
   */
  private final long chargingstationIdSegment;
  
  /**
   * Stores the width and raises its flag; returns this so calls chain.
   */
  public GetChargingstationRequest setWidthParam(int widthParam) {
    this.widthParam = widthParam;
    widthParamSet = true;
    return this;
  }
  
  public boolean isWidthParamSet() {
    return widthParamSet;
  }
  
  public GetChargingstationRequest setHeightParam(int heightParam) {
    this.heightParam = heightParam;
    heightParamSet = true;
    return this;
  }
  
  public boolean isHeightParamSet() {
    return heightParamSet;
  }
  
  public GetChargingstationRequest setViewParam(String viewParam) {
    this.viewParam = viewParam;
    viewParamSet = true;
    return this;
  }
  
  public boolean isViewParamSet() {
    return viewParamSet;
  }
  
  public GetChargingstationRequest setAngleParam(int angleParam) {
    this.angleParam = angleParam;
    angleParamSet = true;
    return this;
  }
  
  public boolean isAngleParamSet() {
    return angleParamSet;
  }
  
  public GetChargingstationRequest(long chargingstationIdSegment) {
    this.chargingstationIdSegment = chargingstationIdSegment;
  }
  
  @Override
  public String createUrl(String baseUrl) {
    // The %s conversion renders the long in plain decimal, so id 42 yields
    // .../chargingstations/42.
    Uri.Builder u = Uri.parse(baseUrl + String.format(PATH, chargingstationIdSegment)).buildUpon();
    
    // Unset width, height and angle are left out entirely rather than sent as 0.
    if (widthParamSet) {
      u.appendQueryParameter("width", String.valueOf(widthParam));
    }
    if (heightParamSet) {
      u.appendQueryParameter("height", String.valueOf(heightParam));
    }
    // view is passed as the given string, and appendQueryParameter encodes it.
    if (viewParamSet) {
      u.appendQueryParameter("view", viewParam);
    }
    if (angleParamSet) {
      u.appendQueryParameter("angle", String.valueOf(angleParam));
    }
    
    return u.toString();
  }
  
}
