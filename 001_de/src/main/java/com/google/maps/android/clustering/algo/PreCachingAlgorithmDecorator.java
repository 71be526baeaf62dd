// Stand-in for the android-maps-utils fork the app was built on (clustering on com.velmeto.api types); takes the place of the served 0.5 clustering classes, which work on GoogleMap only.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** keeps the clusters of each whole zoom level until the items change */
public class PreCachingAlgorithmDecorator<T extends ClusterItem> implements Algorithm<T> {
    private final Algorithm<T> algorithm;
    /**
     * Keyed by whole zoom level; every change to the items empties it.
     */
    private final Map<Integer, Set<? extends Cluster<T>>> cache = new HashMap<Integer, Set<? extends Cluster<T>>>();

    public PreCachingAlgorithmDecorator(Algorithm<T> algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public synchronized void addItem(T item) {
        algorithm.addItem(item);
        cache.clear();
    }

    @Override
    public synchronized void addItems(Collection<T> items) {
        algorithm.addItems(items);
        cache.clear();
    }

    @Override
    public synchronized void clearItems() {
        algorithm.clearItems();
        cache.clear();
    }

    @Override
    public synchronized void removeItem(T item) {
        algorithm.removeItem(item);
        cache.clear();
    }

    @Override
    public synchronized Set<? extends Cluster<T>> getClusters(double zoom) {
        // Fractional zooms share their whole level, e.g. 10.2 and 10.9 both use 10.
        int discreteZoom = (int) zoom;
        Set<? extends Cluster<T>> clusters = cache.get(discreteZoom);
        if (clusters == null) {
            clusters = algorithm.getClusters(discreteZoom);
            // The same set object is returned for this level until the items change.
            cache.put(discreteZoom, clusters);
        }
        return clusters;
    }

    @Override
    public Collection<T> getItems() {
        return algorithm.getItems();
    }
}
