package de.torvatec.android.commons.chargingstation;

import android.app.Activity;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.model.CameraPosition;
import com.velmeto.api.maps.model.Marker;
import com.velmeto.api.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import de.torvatec.android.communicate.common.MobilityAlgorithm;

/**
 * renderer of charging stations: keeps the selected station and the reachability calculation the pins show
 */
public abstract class BaseChargingStationRenderer extends DefaultClusterRenderer<ChargingStationClusterItem> {
	protected final Activity activity;
	protected final ClusterManager<ChargingStationClusterItem> clusterManager;
	protected ChargingStationClusterItem selectedItem;
	/**
	 * Replaced only through setCalculationKind, which clusters again so the pins follow.
	 */
	protected MobilityAlgorithm.ReachabilityCalculation calculation;
	protected final boolean isRangeSpiderActivated;
	protected CameraPosition cameraPosition;

	public BaseChargingStationRenderer(Activity activity, VelmeTo map, ClusterManager<ChargingStationClusterItem> clusterManager,
			MobilityAlgorithm.ReachabilityCalculation calculation, boolean isRangeSpiderActivated) {
		super(activity, map, clusterManager);
		this.activity = activity;
		this.clusterManager = clusterManager;
		this.calculation = calculation;
		this.isRangeSpiderActivated = isRangeSpiderActivated;
	}

	protected abstract void applyItemIcon(ChargingStationClusterItem item, MarkerOptions markerOptions);

	/** a new calculation changes the reachability the pins show: render them again */
	public void setCalculationKind(MobilityAlgorithm.ReachabilityCalculation calculation) {
		// With an unchanged kind there is no re-clustering, so repeated calls with the same value
		// are cheap.
		if (this.calculation != calculation) {
			this.calculation = calculation;
			clusterManager.cluster();
		}
	}

	public void updateCameraPosition(CameraPosition position) {
		this.cameraPosition = position;
	}

	/** the map moved without zooming: the clusters stay, only the selection is shown again */
	public void onSameZoomCameraChange(CameraPosition position) {
		updateCameraPosition(position);
		// Without a selection there is no icon to redraw.
		if (selectedItem != null)
			updateSelection(selectedItem);
	}

	/** marks the item as the selected one and renews the icons of the old and the new selection */
	public void updateSelection(ChargingStationClusterItem item) {
		ChargingStationClusterItem old = selectedItem;
		selectedItem = item;
		// Selecting the same item again keeps it selected and renews its icon only once.
		if (old != null && old != item) {
			old.setSelected(false);
			renewIcon(old);
		}
		// Null clears the selection after the old item is deselected.
		if (item != null) {
			item.setSelected(true);
			renewIcon(item);
		}
	}

	private void renewIcon(ChargingStationClusterItem item) {
		// Null when the item has no marker of its own, e.g. while it is inside a cluster; then
		// there is nothing to renew.
		Marker marker = getMarker(item);
		if (marker != null) {
			// Fresh options for applyItemIcon. Only the icon is copied, so the marker's position
			// and anchor stay.
			MarkerOptions options = new MarkerOptions();
			applyItemIcon(item, options);
			marker.setIcon(options.getIcon());
		}
	}
}
