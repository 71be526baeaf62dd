/*
 * Renders bike group clusters on the map. A single item's marker uses the item's own drawable
 * resource. A group gets a generated bitmap showing its item count and one of two images, chosen
 * by whether any item in it can be rented. Group bitmaps are drawn through one shared
 * IconGenerator and kept in iconCache under a key of count and rentable flag, so clusters with the
 * same count and flag reuse one bitmap. The other callbacks hand straight on to the
 * DefaultClusterRenderer behaviour.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.model.BitmapDescriptor;
import com.velmeto.api.maps.model.BitmapDescriptorFactory;
import com.velmeto.api.maps.model.Marker;
import com.velmeto.api.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import de.torvatec.android.mcv.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class BikeClusterRenderer extends DefaultClusterRenderer<BikegroupClusterItem> {
    private final Activity activity;
    /**
     * Maps keys like "cs_12_true" to finished cluster icons, so each distinct count and flag pair
     * is drawn only once.
     */
    private final HashMap<String, BitmapDescriptor> iconCache;
    /**
     * One generator serves every cluster icon; its content view is replaced before each makeIcon
     * call, so building an icon is a two-step sequence that must not interleave.
     */
    private final IconGenerator iconGenerator;
    private final float anchorX;
    private final float anchorY;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onBeforeClusterItemRendered(BikegroupClusterItem clusterItem, MarkerOptions markerOptions) {
        applyItemIcon(clusterItem, markerOptions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onClusterItemRendered(BikegroupClusterItem clusterItem, Marker marker) {
        notifyItemRendered(clusterItem, marker);
    }

    /**
     * @param activity activity used to inflate the cluster icons
     * @param map map on which the clusters are shown
     * @param clusterManager manager providing the clusters
     * @param pAnchorX stored horizontal anchor
     * @param pAnchorY stored vertical anchor
     */
    public BikeClusterRenderer(Activity activity, VelmeTo map, ClusterManager<BikegroupClusterItem> clusterManager,
            final float pAnchorX, float pAnchorY) {

        super(activity, map, clusterManager);

        this.activity = activity;
        iconCache = new HashMap<String, BitmapDescriptor>();
        iconGenerator = new IconGenerator(this.activity);
        this.anchorX = pAnchorX;
        this.anchorY = pAnchorY;
    }

    /**
     * Inflates a fresh layout and shows exactly one of its two images: the rentable one when the
     * flag is true, the occupied one otherwise. It must run right before makeIcon, because it sets
     * what the generator draws.
     */
    private void updateIconView(boolean pIsPreferredPartner) {

        View view = LayoutInflater.from(activity).inflate(R.layout.cluster_icon_bike, null);
        view.findViewById(R.id.img_cluster_bike_rentable).setVisibility(pIsPreferredPartner ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.img_cluster_bike_occupied).setVisibility(pIsPreferredPartner ? View.GONE : View.VISIBLE);

        // update cluster icon, drawn without a background bubble
        iconGenerator.setBackground(null);
        iconGenerator.setContentView(view);
    }

    protected void applyItemIcon(BikegroupClusterItem item, MarkerOptions markerOptions) {
        final BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromResource(item.getIconRes());
        markerOptions.icon(markerDescriptor);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<BikegroupClusterItem> cluster, MarkerOptions markerOptions) {
        markerOptions.icon(getClusterIcon(cluster));
        // Anchors the bottom centre of the bitmap on the cluster position, so the icon sits above
        // the point.
        markerOptions.anchor(0.5f, 1.0f);
    }

    private BitmapDescriptor getClusterIcon(Cluster<BikegroupClusterItem> cluster) {
        // check whether the cluster contains a rentable bike
        final boolean pIsPreferredPartner = hasRentableItem(cluster);
        String clusterKey = buildClusterKey(cluster);
        String clusterText = String.valueOf(cluster.getSize());
        // A count of 500 or more gets a leading plus, e.g. 500 is drawn as "+500" while 499 stays
        // "499". The key still uses the plain count.
        if (cluster.getSize() >= 500) {
            clusterText = "+" + clusterText;
        }
        return getOrCreateIcon(clusterKey, clusterText, pIsPreferredPartner);
    }

    /**
     * Returns true at the first non-null item that can be rented; a null item collection or an
     * empty cluster gives false.
     */
    private boolean hasRentableItem(Cluster<BikegroupClusterItem> cluster) {
        boolean containsRentableItem = false;
        Collection<BikegroupClusterItem> items = cluster.getItems();
        if (items != null) {
            for (BikegroupClusterItem item : items) {
                if (item != null) {
                    final BikegroupClusterItem bikegroupClusterItem = item;
                    if (bikegroupClusterItem.getCanBeRented()) {
                        containsRentableItem = true;
                        break;
                    }
                }
            }
        }
        return containsRentableItem;
    }

    /**
     * @param pCluster cluster to build the key for
     * @return key for {@code #iconCache}
     */
    private String buildClusterKey(Cluster<BikegroupClusterItem> pCluster) {
        StringBuilder ret = new StringBuilder();

        if (pCluster != null) {
            String numOfItemsInCluster = String.valueOf(pCluster.getSize());
            ret.append("cs");
            ret.append("_");
            ret.append(numOfItemsInCluster);
            ret.append("_");
            // Appends "true" or "false", so clusters of 12 with and without a rentable bike get
            // the separate keys "cs_12_true" and "cs_12_false"; a null cluster gives an empty key.
            ret.append(hasRentableItem(pCluster));
        }

        return ret.toString();
    }

    /**
     * @param pClusterKey key into {@code #iconCache}
     * @param pClusterText text drawn on the icon
     * @return cached or newly created cluster icon
     */
    private BitmapDescriptor getOrCreateIcon(String pClusterKey, String pClusterText, boolean pIsPreferredPartner) {
        BitmapDescriptor ret;
        // On a miss the view is rebuilt for the flag, drawn with the text and cached; later calls
        // with the same key return the stored descriptor without drawing again.
        if (iconCache.containsKey(pClusterKey)) {
            ret = iconCache.get(pClusterKey);
        } else {
            updateIconView(pIsPreferredPartner);
            Bitmap clusterBitmap = iconGenerator.makeIcon(pClusterText);
            ret = BitmapDescriptorFactory.fromBitmap(clusterBitmap);
            iconCache.put(pClusterKey, ret);
        }

        return ret;
    }

    /**
     * passes a rendered item on to the default renderer
     * 
     * @param pClusterItem rendered item
     * @param pMarker marker of the item
     */
    protected void notifyItemRendered(BikegroupClusterItem pClusterItem, Marker pMarker) {
        // Calls the superclass hook directly so the default handling after an item marker is
        // rendered still runs.
        super.onClusterItemRendered(pClusterItem, pMarker);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onClusterRendered(Cluster<BikegroupClusterItem> cluster, Marker marker) {
        super.onClusterRendered(cluster, marker);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClustersChanged(Set<? extends Cluster<BikegroupClusterItem>> clusters) {
        super.onClustersChanged(clusters);
    }

}
