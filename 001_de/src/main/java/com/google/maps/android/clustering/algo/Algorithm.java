// Stand-in for the android-maps-utils fork the app was built on (clustering on com.velmeto.api types); takes the place of the served 0.5 clustering classes, which work on GoogleMap only.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

public interface Algorithm<T extends ClusterItem> {
    void addItem(T item);

    void addItems(Collection<T> items);

    void clearItems();

    void removeItem(T item);

    /**
     * The zoom may be fractional; GridBasedAlgorithm uses it as is, the distance-based one only
     * its whole part.
     */
    Set<? extends Cluster<T>> getClusters(double zoom);

    Collection<T> getItems();
}
