/*
 * Builds the URL for a point-of-interest search under /webapi/v1/pois/search. Each optional
 * parameter has a value field and a flag. A fluent setter stores the value and raises the flag.
 * createUrl then appends only the flagged parameters, in a fixed order, after the base URL and
 * path.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

public class GetCallABikeRequest extends com.robotoworks.mechanoid.net.l {
  
  private static final String PATH = "/webapi/v1/pois/search";
  
  private int radiusParam;
  /**
   * Inclusion depends on the flag, not the value, so radius 0 is sent only after an explicit
   * setRadiusParam(0); the int default alone is never sent.
   */
  private boolean radiusParamSet;
  private double latParam;
  private boolean latParamSet;
  private double lonParam;
  private boolean lonParamSet;
  private int maxresultsParam;
  private boolean maxresultsParamSet;
  private String categoryParam;
  private boolean categoryParamSet;
  
  /**
   * Returns this so setters chain; calling again overwrites the value, and no method lowers a flag
   * once raised.
   */
  public GetCallABikeRequest setRadiusParam(int radiusParam) {
    this.radiusParam = radiusParam;
    radiusParamSet = true;
    return this;
  }
  
  public boolean isRadiusParamSet() {
    return radiusParamSet;
  }
  
  public GetCallABikeRequest setLatParam(double latParam) {
    this.latParam = latParam;
    latParamSet = true;
    return this;
  }
  
  public boolean isLatParamSet() {
    return latParamSet;
  }
  
  public GetCallABikeRequest setLonParam(double lonParam) {
    this.lonParam = lonParam;
    lonParamSet = true;
    return this;
  }
  
  public boolean isLonParamSet() {
    return lonParamSet;
  }
  
  public GetCallABikeRequest setMaxresultsParam(int maxresultsParam) {
    this.maxresultsParam = maxresultsParam;
    maxresultsParamSet = true;
    return this;
  }
  
  public boolean isMaxresultsParamSet() {
    return maxresultsParamSet;
  }
  
  public GetCallABikeRequest setCategoryParam(String categoryParam) {
    this.categoryParam = categoryParam;
    categoryParamSet = true;
    return this;
  }
  
  public boolean isCategoryParamSet() {
    return categoryParamSet;
  }
  
  @Override
  public String createUrl(String baseUrl) {
    // The path is joined to baseUrl by plain concatenation before parsing, so baseUrl carries the
    // scheme, host and any prefix.
    Uri.Builder u = Uri.parse(baseUrl + PATH).buildUpon();
    
    // Parameters come out in this code order, whatever order the setters ran in. Example: radius
    // 500, lat 52.5 and category set gives ...search?radius=500&lat=52.5&category=..., with values
    // encoded by appendQueryParameter.
    if (radiusParamSet) {
      u.appendQueryParameter("radius", String.valueOf(radiusParam));
    }
    if (latParamSet) {
      u.appendQueryParameter("lat", String.valueOf(latParam));
    }
    if (lonParamSet) {
      u.appendQueryParameter("lon", String.valueOf(lonParam));
    }
    if (maxresultsParamSet) {
      u.appendQueryParameter("maxresults", String.valueOf(maxresultsParam));
    }
    if (categoryParamSet) {
      u.appendQueryParameter("category", categoryParam);
    }
    
    return u.toString();
  }
  
}
