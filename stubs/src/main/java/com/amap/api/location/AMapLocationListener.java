// Stand-in for the AutoNavi (AMap) location SDK (not served): receives the fixes, as AMap locations.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
