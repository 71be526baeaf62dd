// Stand-in for the android-maps-utils fork the app was built on (clustering on com.velmeto.api types); takes the place of the served 0.5 clustering classes, which work on GoogleMap only.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** puts the items into cells of a 100 pixel grid at the zoom */
public class GridBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    /**
     * Cell edge in screen pixels at the zoom; together with the 256-pixel world at zoom 0 it sets
     * the number of cells per side.
     */
    private static final int GRID_SIZE = 100;
    private final Set<T> items = new LinkedHashSet<T>();

    @Override
    public synchronized void addItem(T item) {
        items.add(item);
    }

    @Override
    public synchronized void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    @Override
    public synchronized void clearItems() {
        items.clear();
    }

    @Override
    public synchronized void removeItem(T item) {
        items.remove(item);
    }

    @Override
    public synchronized Set<? extends Cluster<T>> getClusters(double zoom) {
        // Cells along each side of the world: at zoom 0, 256 / 100 = 2.56 rounds up to 3; at zoom
        // 2, 1024 / 100 = 10.24 gives 11.
        long numCells = (long) Math.ceil(256 * Math.pow(2, zoom) / GRID_SIZE);
        // A projection this many units wide puts each point in cell units, so the floors of x and
        // y are its column and row.
        SphericalMercatorProjection proj = new SphericalMercatorProjection(numCells);
        Map<Long, StaticCluster<T>> cells = new HashMap<Long, StaticCluster<T>>();
        for (T item : items) {
            Point p = proj.toPoint(StaticCluster.toGms(item.getPosition()));
            // Column times numCells plus row gives one key per cell, as long as the row stays
            // below numCells.
            long coord = (long) (numCells * Math.floor(p.x) + Math.floor(p.y));
            StaticCluster<T> cluster = cells.get(coord);
            if (cluster == null) {
                // The first item of a cell creates that cell's cluster at the cell centre (each
                // floor plus .5), not at the item's own position.
                cluster = new StaticCluster<T>(StaticCluster.fromGms(
                        proj.toLatLng(new Point(Math.floor(p.x) + .5, Math.floor(p.y) + .5))));
                cells.put(coord, cluster);
            }
            cluster.add(item);
        }
        // Only cells that hold at least one item yield a cluster.
        return new LinkedHashSet<StaticCluster<T>>(cells.values());
    }

    @Override
    public synchronized Collection<T> getItems() {
        // Returns a copy, so callers can change the list without touching the set.
        return new ArrayList<T>(items);
    }
}
