// Stand-in for the android-maps-utils fork the app was built on (clustering on com.velmeto.api types); takes the place of the served 0.5 clustering classes, which work on GoogleMap only.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.model.Marker;
import com.velmeto.api.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** shows a cluster of more than four items as one marker, else a marker for each item */
public class DefaultClusterRenderer<T extends ClusterItem> {
    /**
     * Clusters of up to four items show each item separately; five or more items make one cluster
     * marker.
     */
    private static final int MIN_CLUSTER_SIZE = 4;
    private final VelmeTo map;
    /**
     * This map and markerItems mirror each other for item markers, while markerClusters holds the
     * cluster markers. All three describe only the markers made by the last onClustersChanged.
     */
    private final Map<T, Marker> itemMarkers = new HashMap<T, Marker>();
    private final Map<Marker, T> markerItems = new HashMap<Marker, T>();
    private final Map<Marker, Cluster<T>> markerClusters = new HashMap<Marker, Cluster<T>>();

    public DefaultClusterRenderer(Context context, VelmeTo map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > MIN_CLUSTER_SIZE;
    }

    /**
     * The onBefore hooks get the options before the marker is added, so a subclass can change them
     * there; the other two hooks get the finished marker.
     */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
    }

    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        // Every marker from the previous call is taken off the map before the maps are cleared,
        // because clearing first would lose the references to those markers.
        for (Marker marker : markerItems.keySet()) {
            marker.remove();
        }
        for (Marker marker : markerClusters.keySet()) {
            marker.remove();
        }
        itemMarkers.clear();
        markerItems.clear();
        markerClusters.clear();
        for (Cluster<T> cluster : clusters) {
            // For a cluster marker the steps run in this order: onBeforeClusterRendered on the
            // options, addMarker, then onClusterRendered with the new marker.
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                Marker marker = map.addMarker(options);
                markerClusters.put(marker, cluster);
                onClusterRendered(cluster, marker);
            } else {
                for (T item : cluster.getItems()) {
                    // Each item marker uses the item's own anchorU and anchorV.
                    MarkerOptions options = new MarkerOptions().position(item.getPosition())
                            .anchor(item.anchorU(), item.anchorV());
                    onBeforeClusterItemRendered(item, options);
                    Marker marker = map.addMarker(options);
                    itemMarkers.put(item, marker);
                    markerItems.put(marker, item);
                    onClusterItemRendered(item, marker);
                }
            }
        }
    }

    /**
     * Returns null for an item that is part of a cluster marker or was not shown by the last call.
     */
    public Marker getMarker(T item) {
        return itemMarkers.get(item);
    }

    public T getClusterItem(Marker marker) {
        return markerItems.get(marker);
    }

    /**
     * Returns null for item markers and for markers that this renderer did not make.
     */
    public Cluster<T> getCluster(Marker marker) {
        return markerClusters.get(marker);
    }
}
