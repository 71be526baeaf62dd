package com.velmeto.api.location.LocationListener;

import android.location.Location;

/**
 * A listener type of its own in this package, separate from android.location.LocationListener, so
 * the two do not convert into each other.
 */
public interface LocationListener {
	
	/**
     * Called when the location has changed.
     *
     * <p> There are no restrictions on the use of the supplied Location object.
     *
     * @param location The new location, as a Location object.
     */
    void onLocationChanged(Location location) ;
}
