/*
 * Turns the rows of a charging-station cursor into cluster items, replaces the cluster manager's
 * items with them and reclusters, and finds items by id. It shares the selection with the
 * renderer: while rows are read, the renderer's selectedItem is matched by id and swapped for the
 * new item, so the selection survives a reload.
 */
package de.torvatec.android.commons.chargingstation;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;

import com.google.maps.android.clustering.ClusterManager;

import de.torvatec.android.commons.R;
import de.torvatec.android.communicate.sqlite.ChargingSmallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * fills the cluster manager with the charging stations of a cursor
 */
public class ChargingStationClusterController {
	private final ClusterManager<ChargingStationClusterItem> clusterManager;
	private final BaseChargingStationRenderer renderer;
	private final float anchorU, anchorV;

	public ChargingStationClusterController(ClusterManager<ChargingStationClusterItem> clusterManager, Context context,
			BaseChargingStationRenderer renderer) {
		this.clusterManager = clusterManager;
		this.renderer = renderer;
		// The anchors are read once from dimension resources and given to every item built here.
		TypedValue value = new TypedValue();
		context.getResources().getValue(R.dimen.anchorU, value, true);
		this.anchorU = value.getFloat();
		context.getResources().getValue(R.dimen.anchorV, value, true);
		this.anchorV = value.getFloat();
	}

	public void showStations(Cursor cursor) {
		List<ChargingStationClusterItem> items = new ArrayList<ChargingStationClusterItem>();
		// Rewinding before the loop reads every row, even if the cursor was moved earlier.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			ChargingStationClusterItem item = new ChargingStationClusterItem(ChargingSmallRecord.fromCursor(cursor), anchorU, anchorV);
			boolean selected = renderer.selectedItem != null && renderer.selectedItem.getItemId() == item.getItemId();
			item.setSelected(selected);
			if (selected) {
				renderer.selectedItem = item;
			}
			items.add(item);
		}
		// The items are swapped only after all rows are read, and cluster() has to follow for the
		// map to redraw.
		clusterManager.clearItems();
		clusterManager.addItems(items);
		clusterManager.cluster();
	}

	public void clearStations() {
		clusterManager.clearItems();
		clusterManager.cluster();
	}

	public ChargingStationClusterItem findStationItem(long id) {
		for (ChargingStationClusterItem item : clusterManager.getAlgorithmItems()) {
			if (item.getItemId() == id) {
				return item;
			}
		}
		return null;
	}
}
