// Stand-in for the android-maps-utils fork the app was built on (clustering on com.velmeto.api types); takes the place of the served 0.5 clustering classes, which work on GoogleMap only.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.model.CameraPosition;
import com.velmeto.api.maps.model.Marker;

import java.util.Collection;

/** holds the items in its algorithm and hands their clusters at the map's zoom to the renderer */
public class ClusterManager<T extends ClusterItem> implements VelmeTo.OnCameraChangeListener,
        VelmeTo.OnInfoWindowClickListener {
    private final VelmeTo map;
    /**
     * Keeps the clusters of each whole zoom level until the items change.
     */
    private Algorithm<T> algorithm = new PreCachingAlgorithmDecorator<T>(new NonHierarchicalDistanceBasedAlgorithm<T>());
    private DefaultClusterRenderer<T> renderer;
    private float previousZoom = -1;

    public ClusterManager(Context context, VelmeTo map) {
        this.map = map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    /**
     * Copies the current items into the new algorithm before switching, then reclusters at once.
     */
    public void setAlgorithm(Algorithm<T> algorithm) {
        algorithm.addItems(this.algorithm.getItems());
        this.algorithm = algorithm;
        cluster();
    }

    public Collection<T> getAlgorithmItems() {
        return algorithm.getItems();
    }

    /**
     * Adding or removing items does not redraw anything; call cluster() afterwards.
     */
    public void addItem(T item) {
        algorithm.addItem(item);
    }

    public void addItems(Collection<T> items) {
        algorithm.addItems(items);
    }

    public void removeItem(T item) {
        algorithm.removeItem(item);
    }

    public void clearItems() {
        algorithm.clearItems();
    }

    /**
     * Does nothing until a renderer is set, and nothing while the map has no camera position.
     */
    public void cluster() {
        CameraPosition position = map.getCameraPosition();
        if (renderer != null && position != null) {
            renderer.onClustersChanged(algorithm.getClusters(position.zoom));
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Reclusters only when the zoom changes, not on panning; previousZoom starts at -1.
        if (position.zoom != previousZoom) {
            previousZoom = position.zoom;
            cluster();
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // the app sets no info window click listeners on items or clusters
    }
}
