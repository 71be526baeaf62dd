/*
 * Merges one cursor of bike-group rows into the controller's cluster when posted to the main
 * looper. Unseen ids become new items and cache entries, while known ids only get their
 * canBeRented value synced. Then the manager reclusters and stale items are pruned.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import android.database.Cursor;

import com.velmeto.api.maps.model.LatLng;

import de.torvatec.android.communicate.sqlite.BikegroupRecord;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;

import java.util.ArrayList;
import java.util.List;

class BikegroupLoadTask implements Runnable {
	final BikegroupClusterController controller;
	final Cursor cursor;

	BikegroupLoadTask(BikegroupClusterController controller, Cursor cursor) {
		this.controller = controller;
		this.cursor = cursor;
	}

	@Override
	public void run()
	{
		List<BikegroupClusterItem> clusterItems = new ArrayList<BikegroupClusterItem>();
		int idCol = cursor.getColumnIndex("_id");
		int canBeRentedCol = cursor.getColumnIndex("canBeRented");
		
		// Reading starts from the cursor's current position, not its first row, and stops early if
		// the cursor is closed.
		while (!cursor.isClosed() && cursor.moveToNext()) {
			long bikegroupId = cursor.getLong(idCol);
			if (!controller.recordCache.containsKey(bikegroupId)) {
				BikegroupRecord record = BikegroupRecord.fromCursor(cursor);
				clusterItems.add(new BikegroupClusterItem(
						new LatLng(record.getLat(), record.getLon()), 
						record.getName(),
						record.getNumber(),
						MapIconUtils.getBikeGroupPinIcon(record),
						record.getCreated(),
						record.getCanBeRented() > 0,
						controller.anchorU,
						controller.anchorV,
						record.getId()
				));
				controller.recordCache.put(bikegroupId, record);
			} else {
				BikegroupRecord record = controller.recordCache.get(bikegroupId);
				// Only the cached record changes; the existing cluster item keeps the canBeRented
				// value it was built with.
				if ((record.getCanBeRented() > 0) != (cursor.getInt(canBeRentedCol) > 0)) {
					record.setCanBeRented(cursor.getInt(canBeRentedCol));
				}
			}
		}
		// New items are added in one batch, and clustering runs before stale items are pruned.
		controller.clusterManager.addItems(clusterItems);
		controller.clusterManager.cluster();
		controller.removeStaleItems();
		
	}
}
