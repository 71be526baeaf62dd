// Stand-in for the AutoNavi (AMap) location SDK (not served): the provider names.
package com.amap.api.location;

public class LocationProviderProxy {
    /** AutoNavi's network location, taken here from Android's network provider. */
    public static final String AMapNetwork = "lbs";
}
