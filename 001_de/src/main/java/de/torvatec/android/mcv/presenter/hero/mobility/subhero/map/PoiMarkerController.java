/*
 * Holds the map markers for a set of PoiRecords and the record behind each. loadCursor posts a
 * PoiLoadTask to the main looper, which clears markerRecords and rebuilds it, so each load
 * replaces the previous markers.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.model.Marker;

import de.torvatec.android.communicate.sqlite.PoiRecord;

import java.util.HashMap;
import java.util.Map;

public class PoiMarkerController {
	final VelmeTo map;
	final Context context;
	final HashMap<Marker, PoiRecord> markerRecords;

	@SuppressLint("UseSparseArrays")
	public PoiMarkerController(VelmeTo map, Context context) {
		this.map = map;
		this.context = context;
		this.markerRecords = new HashMap<Marker, PoiRecord>();
	}

	public void loadCursor(Cursor cursor) {
		new Handler(Looper.getMainLooper()).post(new PoiLoadTask(this, cursor));
	}

	public void clearMarkers() {
		for (Map.Entry<Marker, PoiRecord> marker : this.markerRecords.entrySet()) {
			marker.getKey().remove();
		}
		this.markerRecords.clear();
	}

	/**
	 * Returns null for markers that aren't in markerRecords, such as ones removed by clearMarkers.
	 */
	public PoiRecord getPoiRecord(Marker marker) {
		return markerRecords.get(marker);
	}

}
