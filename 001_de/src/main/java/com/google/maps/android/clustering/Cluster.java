// Stand-in for the android-maps-utils fork the app was built on (clustering on com.velmeto.api types); takes the place of the served 0.5 clustering classes, which work on GoogleMap only.
package com.google.maps.android.clustering;

import com.velmeto.api.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    /**
     * Number of items; DefaultClusterRenderer uses it to choose between one cluster marker and a
     * marker per item.
     */
    int getSize();
}
