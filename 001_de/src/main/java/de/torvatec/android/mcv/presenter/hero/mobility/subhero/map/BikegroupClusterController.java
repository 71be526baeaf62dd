/*
 * Keeps a ClusterManager of bike-group map items in step with database cursors. loadCursor posts a
 * BikegroupLoadTask to the main looper. That task adds items for ids not yet in recordCache and
 * then calls removeStaleItems. recordCache is shared with the task, and an id leaves it here only
 * when its item is removed, in removeStaleItems or clear, so a later load builds that item again.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import com.google.maps.android.clustering.ClusterManager;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.sqlite.BikegroupRecord;
import de.torvatec.android.mcv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BikegroupClusterController {
	final ClusterManager<BikegroupClusterItem> clusterManager;
	/**
	 * Records keyed by bike-group id; when an id is present, the load task skips creating an item
	 * and only syncs canBeRented.
	 */
	final HashMap<Long, BikegroupRecord> recordCache;
	final float anchorU, anchorV;

	@SuppressLint("UseSparseArrays")
	public BikegroupClusterController(ClusterManager<BikegroupClusterItem> clusterManager, Context context) {
		this.clusterManager = clusterManager;
		this.recordCache = new HashMap<Long, BikegroupRecord>();
		
		// One TypedValue is reused for both reads, and the pair of floats is handed to every item
		// the load task creates.
		TypedValue value = new TypedValue();
		context.getResources().getValue(R.dimen.anchorU, value, true);
		this.anchorU = value.getFloat();
		context.getResources().getValue(R.dimen.anchorV, value, true);
		this.anchorV = value.getFloat();
	}

	public BikegroupClusterItem findItemById(long id) {
		for (BikegroupClusterItem item : clusterManager.getAlgorithmItems()) {
			if (item.getBikegroupId() == id) {
				return item;
			}
		}
		return null;
	}

	public void loadCursor(Cursor cursor) {
		new Handler(Looper.getMainLooper()).post(new BikegroupLoadTask(this, cursor));
	}

	final void removeStaleItems() {
		int j = 0;
		List<BikegroupClusterItem> removable = new ArrayList<BikegroupClusterItem>();
		// An item is stale once 5*60*1000 = 300000 ms have passed since its created time, so one
		// created at 1000000 is removed by any call after 1300000. Items are gathered first and
		// removed after the loop, so the iterated collection isn't changed mid-scan. Their ids
		// leave recordCache so the next cursor load recreates them.
		int originalSize = clusterManager.getAlgorithmItems().size();
		Iterator<BikegroupClusterItem> it = clusterManager.getAlgorithmItems().iterator();
		try {
			while(it.hasNext()) {
				BikegroupClusterItem item = it.next();
				if (item.getCreated()+5*60*1000 < System.currentTimeMillis()) {
					removable.add(item);
					j++;
				}
			}
			for (BikegroupClusterItem item : removable) {
				clusterManager.removeItem(item);
				recordCache.remove(Long.valueOf(item.getBikegroupId()));
			}
		} catch (Exception e) {
			L.e("MarkerPois d:"+j +"   "+ originalSize+"/"+clusterManager.getAlgorithmItems().size());
		}
		L.b("MarkerPois d:"+j +"   "+ originalSize+"/"+clusterManager.getAlgorithmItems().size());
		
	}

	public void clear() {
		recordCache.clear();
		// The cache is emptied too, so the next load adds every row again, and cluster() redraws
		// the now empty map.
		clusterManager.clearItems();
		clusterManager.cluster();
	}

}
