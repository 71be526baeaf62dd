// Stand-in for the android-maps-utils fork the app was built on (clustering on com.velmeto.api types); takes the place of the served 0.5 clustering classes, which work on GoogleMap only.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.velmeto.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    private final LatLng center;
    private final List<T> items = new ArrayList<T>();

    public StaticCluster(LatLng center) {
        this.center = center;
    }

    public boolean add(T t) {
        return items.add(t);
    }

    /**
     * Removes only the first equal item.
     */
    public boolean remove(T t) {
        return items.remove(t);
    }

    @Override
    public LatLng getPosition() {
        return center;
    }

    @Override
    public Collection<T> getItems() {
        // This is the live list, not a copy, so later add and remove calls show through.
        return items;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    /** the served library's Web Mercator math works on Google Maps' LatLng */
    static com.google.android.gms.maps.model.LatLng toGms(LatLng p) {
        return new com.google.android.gms.maps.model.LatLng(p.latitude, p.longitude);
    }

    static LatLng fromGms(com.google.android.gms.maps.model.LatLng p) {
        return new LatLng(p.latitude, p.longitude);
    }
}
