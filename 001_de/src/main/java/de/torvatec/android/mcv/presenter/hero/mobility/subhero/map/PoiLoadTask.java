/*
 * When posted by loadCursor, runs on the main thread and replaces the markers of a
 * PoiMarkerController. If the map is present, each cursor row gets one marker with the pin icon
 * MapIconUtils picks for its record, and markerRecords maps the marker back to that record.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import android.database.Cursor;

import com.velmeto.api.maps.model.BitmapDescriptorFactory;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.Marker;
import com.velmeto.api.maps.model.MarkerOptions;

import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;

class PoiLoadTask implements Runnable {
	final PoiMarkerController controller;
	final Cursor cursor;

	PoiLoadTask(PoiMarkerController controller, Cursor cursor) {
		this.controller = controller;
		this.cursor = cursor;
	}

	@Override
	public void run()
	{
		controller.clearMarkers();
		if(controller.map != null) {
			// Rewinds to before the first row so the whole cursor is read even if it was consumed
			// earlier; reading stops if the cursor is closed.
			cursor.moveToPosition(-1);
			while (!cursor.isClosed() && cursor.moveToNext()) {
				PoiRecord poiRecord = PoiRecord.fromCursor(cursor);
				Marker marker =  this.controller.map.addMarker(new MarkerOptions().position(
								new LatLng(poiRecord.getLat(), poiRecord.getLon())
							).icon(BitmapDescriptorFactory.fromResource(
								MapIconUtils.getPoiPinIcon(controller.context, poiRecord)
							)));
				controller.markerRecords.put(marker, poiRecord);
				
			}
		}
	}

}
