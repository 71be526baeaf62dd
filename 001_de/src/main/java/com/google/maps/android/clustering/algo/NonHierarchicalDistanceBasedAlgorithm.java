// Stand-in for the android-maps-utils fork the app was built on (clustering on com.velmeto.api types); takes the place of the served 0.5 clustering classes, which work on GoogleMap only.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.google.maps.android.quadtree.PointQuadTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** each not yet clustered item takes the items within the distance (in pixels at the zoom) around it */
public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    /**
     * Cluster size in screen pixels. It is static, so setMaxDistanceAtZoom changes it for every
     * instance at once.
     */
    private static int maxDistanceAtZoom = 100;
    /**
     * A world width of 1 puts every point in the unit square that the quad tree below covers.
     */
    private static final SphericalMercatorProjection PROJECTION = new SphericalMercatorProjection(1);
    /**
     * Links each item to its projected quad tree entry. Insertion order is kept, and it is the
     * order in which getClusters takes candidates.
     */
    private final Map<T, QuadItem<T>> items = new LinkedHashMap<T, QuadItem<T>>();
    private final PointQuadTree<QuadItem<T>> quadTree = new PointQuadTree<QuadItem<T>>(0, 1, 0, 1);

    public static void setMaxDistanceAtZoom(int distance) {
        maxDistanceAtZoom = distance;
    }

    @Override
    public synchronized void addItem(T item) {
        // An item already present is ignored, so the tree never holds it twice.
        if (!items.containsKey(item)) {
            QuadItem<T> quadItem = new QuadItem<T>(item);
            items.put(item, quadItem);
            quadTree.add(quadItem);
        }
    }

    @Override
    public synchronized void addItems(Collection<T> items) {
        for (T item : items) {
            addItem(item);
        }
    }

    @Override
    public synchronized void clearItems() {
        items.clear();
        quadTree.clear();
    }

    @Override
    public synchronized void removeItem(T item) {
        // Removing an item that is not present does nothing.
        QuadItem<T> quadItem = items.remove(item);
        if (quadItem != null) {
            quadTree.remove(quadItem);
        }
    }

    @Override
    public synchronized Set<? extends Cluster<T>> getClusters(double zoom) {
        // Size as a share of the world width, with the zoom first cut to a whole level. At zoom 10
        // the world is 256 * 1024 = 262144 pixels, so 100 / 1024 / 256 ≈ 0.00038 of it is 100
        // pixels.
        double span = maxDistanceAtZoom / Math.pow(2, (int) zoom) / 256;
        Set<QuadItem<T>> visited = new LinkedHashSet<QuadItem<T>>();
        Set<Cluster<T>> results = new LinkedHashSet<Cluster<T>>();
        Map<QuadItem<T>, Double> distances = new HashMap<QuadItem<T>, Double>();
        Map<QuadItem<T>, StaticCluster<T>> itemToCluster = new HashMap<QuadItem<T>, StaticCluster<T>>();
        for (QuadItem<T> candidate : items.values()) {
            if (visited.contains(candidate)) {
                continue;
            }
            Point p = candidate.point;
            // A square of side span centred on the candidate, so items up to span / 2 away along
            // each axis are found, the candidate included.
            Collection<QuadItem<T>> near = quadTree.search(
                    new Bounds(p.x - span / 2, p.x + span / 2, p.y - span / 2, p.y + span / 2));
            // The cluster is placed at the candidate's own position, not at the mean of its items.
            StaticCluster<T> cluster = new StaticCluster<T>(candidate.item.getPosition());
            results.add(cluster);
            for (QuadItem<T> other : near) {
                Double existing = distances.get(other);
                // Squared distances are enough here, because they are only compared with each
                // other.
                double dx = other.point.x - p.x, dy = other.point.y - p.y, distance = dx * dx + dy * dy;
                // An item already claimed by an earlier cluster moves only if this candidate is as
                // near or nearer. It is then taken out of the old cluster, whose position does not
                // change.
                if (existing != null) {
                    if (existing < distance) {
                        continue;
                    }
                    itemToCluster.get(other).remove(other.item);
                }
                distances.put(other, distance);
                cluster.add(other.item);
                itemToCluster.put(other, cluster);
            }
            // Every item found, moved or not, is marked visited, so it never starts a cluster of
            // its own.
            visited.addAll(near);
        }
        return results;
    }

    @Override
    public synchronized Collection<T> getItems() {
        return new ArrayList<T>(items.keySet());
    }

    private static class QuadItem<T extends ClusterItem> implements PointQuadTree.Item {
        final T item;
        final Point point;

        QuadItem(T item) {
            this.item = item;
            // The position is projected once, when the item is added; later changes to the item's
            // position are not seen by the tree.
            this.point = PROJECTION.toPoint(StaticCluster.toGms(item.getPosition()));
        }

        @Override
        public Point getPoint() {
            return point;
        }
    }
}
