package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.model.BitmapDescriptor;
import com.velmeto.api.maps.model.BitmapDescriptorFactory;
import com.velmeto.api.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;

import de.torvatec.android.common.util.L;
import de.torvatec.android.commons.chargingstation.BaseChargingStationRenderer;
import de.torvatec.android.commons.chargingstation.ChargingStationClusterItem;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * custom renderer for clustering of charging station pois
 */
public class ChargingStationClusterRenderer extends BaseChargingStationRenderer {
    /**
     * Holds one cluster icon per key for the renderer's lifetime. Nothing removes entries.
     */
    private final HashMap<String, BitmapDescriptor> iconCache = new HashMap<String, BitmapDescriptor>();
    /**
     * Field initializers run after the super constructor returns, so activity here is whatever the
     * base class holds by then.
     */
    private final IconGenerator iconGenerator = new IconGenerator(activity);
    private final float anchorX;
    private final float anchorY;

    @Override
    protected void onBeforeClusterItemRendered(ChargingStationClusterItem item, MarkerOptions markerOptions) {
        applyItemIcon(item, markerOptions);
    }

    /**
     * default constructor
     * 
     * @param activity activity used to inflate the cluster icons
     * @param map map on which the clusters are shown
     * @param clusterManager manager providing the clusters
     * @param anchorX horizontal anchor of single item markers
     * @param anchorY vertical anchor of single item markers
     * @param calculation reachability calculation passed to the base renderer
     * @param isRangeSpiderActivated flag passed to the base renderer
     */
    public ChargingStationClusterRenderer(final Activity activity, VelmeTo map,
            ClusterManager<ChargingStationClusterItem> clusterManager, float anchorX, float anchorY,
            MobilityAlgorithm.ReachabilityCalculation calculation, boolean isRangeSpiderActivated) {
        super(activity, map, clusterManager, calculation, isRangeSpiderActivated);
        // These anchors apply only to unselected single items. Clusters always use the bottom
        // centre.
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /**
     * The view is inflated without a parent, which the lint suppression covers. The generator is
     * shared, so this must run right before makeIcon.
     */
    @SuppressLint("InflateParams")
    private void updateIconView(boolean pIsPreferredPartner) {

        View view = LayoutInflater.from(activity).inflate(R.layout.cluster_icon_chargingstation, null);
        view.findViewById(R.id.img_cluster_cs_pref).setVisibility(pIsPreferredPartner ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.img_cluster_cs_std).setVisibility(pIsPreferredPartner ? View.GONE : View.VISIBLE);

        // update cluster icon, drawn without a background bubble
        iconGenerator.setBackground(null);
        iconGenerator.setContentView(view);
    }

    /**
     * set icon for each cluster item with reachability styling
     */
    protected void applyItemIcon(ChargingStationClusterItem item, MarkerOptions markerOptions) {
        final String displayResId = item.getDisplayId();

        final BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromResource(MapIconUtils
                .getChargingStationPinIcon(displayResId, item.getChademo(), item.isSelected(),
                        item.isPreferredPartner(), item.getIconState(), item.getIconVariant()));
        markerOptions.icon(markerDescriptor);
        // Selected items keep the default marker anchor. All others use the anchor passed to the
        // constructor.
        if (!item.isSelected()) {
            markerOptions.anchor(this.anchorX, this.anchorY);
        }
    }

    /**
     * set cluster icon
     */
    @Override
    protected void onBeforeClusterRendered(Cluster<ChargingStationClusterItem> cluster, MarkerOptions markerOptions) {
        markerOptions.icon(getClusterIcon(cluster));
        markerOptions.anchor(0.5f, 1.0f);
    }

    /**
     * get icon for custer
     * 
     * @param cluster current cluster
     * @return icon image for cluster
     */
    private BitmapDescriptor getClusterIcon(Cluster<ChargingStationClusterItem> cluster) {
        // calculate is cluster contains a preferredPartner pin
        final boolean pIsPreferredPartner = hasPreferredItem(cluster);
        // The flag is computed once and passed to both key and icon, so the cached image always
        // matches its key.
        String clusterKey = buildClusterKey(cluster, pIsPreferredPartner);
        String clusterText = String.valueOf(cluster.getSize());
        // Sizes of 500 and more get a leading plus: 500 becomes "+500", while 499 stays "499".
        if (cluster.getSize() >= 500) {
            clusterText = "+" + clusterText;
        }
        return getOrCreateIcon(clusterKey, clusterText, pIsPreferredPartner);
    }

    /**
     * check if a custer has at least on preferred partner pin
     * 
     * @param cluster current cluster
     * @return true, if one of the pois in the cluster is a preferred partner pin
     */
    private boolean hasPreferredItem(Cluster<ChargingStationClusterItem> cluster) {
        // Returns false for a null or empty collection. Null entries are skipped, and the scan
        // stops at the first preferred partner.
        boolean containsPreferredItem = false;
        Collection<ChargingStationClusterItem> items = cluster.getItems();
        if (items != null) {
            for (ChargingStationClusterItem item : items) {
                if (item != null) {
                    if (item.isPreferredPartner()) {
                        containsPreferredItem = true;
                        break;
                    }
                }
            }
        }
        return containsPreferredItem;
    }

    /**
     * @param cluster cluster to build the key for
     * @param pIsPreferredPartner whether the cluster contains a preferred partner pin
     * @return key for {@code #iconCache}
     */
    private String buildClusterKey(Cluster<ChargingStationClusterItem> cluster, boolean pIsPreferredPartner) {
        // A cluster of 12 with a preferred partner gives "cs_12_preferred_partner", and without
        // one "cs_12". A null cluster gives an empty key.
        StringBuilder ret = new StringBuilder();

        if (cluster != null) {
            String numOfItemsInCluster = String.valueOf(cluster.getSize());
            ret.append("cs");
            ret.append("_");
            ret.append(numOfItemsInCluster);
            // add an addition key, if the preferredPartner symbol is added
            if (pIsPreferredPartner) {
                ret.append("_");
                ret.append("preferred_partner");
            }
        }
        return ret.toString();
    }

    /**
     * @param pClusterKey key into {@code #iconCache}
     * @param pClusterText text drawn on the icon
     * @return icon for cluster
     */
    private BitmapDescriptor getOrCreateIcon(String pClusterKey, String pClusterText, boolean pIsPreferredPartner) {
        BitmapDescriptor ret;
        // The text depends only on the size, which is part of the key, so a cached icon always
        // shows the right number.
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

    @Override
    public void onClustersChanged(Set<? extends Cluster<ChargingStationClusterItem>> clusters) {
        // The selection is re-applied only after the base class has rebuilt the clusters, so this
        // order must stay. With no selected item, nothing else happens.
        super.onClustersChanged(clusters);
        if (selectedItem != null) {
            L.debug("clustering finished");
            updateSelection(selectedItem);
        }

    }

}
