/*
 * Manages plain markers on a VelmeTo map for two kinds of points. A list of PoiRecords shown from
 * a cursor is tracked in poiByMarker and markersById and framed by zoomToPois. AllPoiRecords and
 * calculated points are tracked in allPoiByMarker. Records without coordinates are geocoded
 * asynchronously and shown again from the listener, and failures reach the user through a dialog
 * posted to the UI thread.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.CameraUpdate;
import com.velmeto.api.maps.CameraUpdateFactory;
import com.velmeto.api.maps.model.BitmapDescriptor;
import com.velmeto.api.maps.model.BitmapDescriptorFactory;
import com.velmeto.api.maps.model.CameraPosition;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.LatLngBounds;
import com.velmeto.api.maps.model.Marker;
import com.velmeto.api.maps.model.MarkerOptions;
import com.velmeto.api.services.GeoCoder;
import com.velmeto.api.services.OnGeoCoderListener;
import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.communicate.common.PoiGeoCoderListener;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.Poi;

import java.util.HashMap;
import java.util.Map;

public class MobilityMapController {
	/**
	 * Markers for single AllPoiRecords or calculated points; keepOnlyMarker and showAllPoiRecord
	 * prune it.
	 */
	private final HashMap<Marker, AllPoiRecord> allPoiByMarker;
	/**
	 * Holds the same markers as poiByMarker, keyed by POI id, for getMarkerById and for the bounds
	 * in zoomToPois.
	 */
	private final HashMap<Long, Marker> markersById;
	private final HashMap<Marker, PoiRecord> poiByMarker;
	private final VelmeTo map;
	/**
	 * Set by showPois and read whenever a list icon is chosen, so selecting and resetting keep the
	 * invisible pin while it is on.
	 */
	private boolean invisiblePins;
	final Context context;

	@SuppressLint("UseSparseArrays")
	public MobilityMapController(VelmeTo map, Context context) {
		this.map = map;
		this.context = context;
		this.allPoiByMarker = new HashMap<Marker, AllPoiRecord>();
		this.markersById = new HashMap<Long, Marker>();
		this.poiByMarker = new HashMap<Marker, PoiRecord>();
	}

	public void showPois(Cursor cursor, Location myPosition, boolean includeMyLocation, boolean invisiblePins) {
		this.invisiblePins = invisiblePins;
		// Old list markers leave the map before the cursor is read, so each call replaces the
		// list; rows are read from the cursor's current position.
		clearPoiMarkers();
		markersById.clear();
		if (map != null) {
			while (cursor.moveToNext()) {
				PoiRecord poi = PoiRecord.fromCursor(cursor);
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_subhero_mobility_pin_poi_inactive);
				if (invisiblePins) {
					bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_subhero_mobility_pin_poi_invisible);
				}
				Marker marker = map.addMarker(new MarkerOptions().position(
						new LatLng(poi.getLat(), poi.getLon())).icon(bitmapDescriptor));
				poiByMarker.put(marker, poi);
				markersById.put(poi.getId(), marker);
			}
			zoomToPois(myPosition, includeMyLocation);
		}
	}

	public void zoomToPois(Location myPosition, boolean includeMyLocation) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// southern starts at -90 and is raised to each larger marker latitude, so after the loop
		// it holds the largest one.
		double southern = -90.0;
		for (Map.Entry<Long, Marker> markerEntry : markersById.entrySet()) {
			Marker marker = markerEntry.getValue();
			builder.include(marker.getPosition());
			southern = (southern < marker.getPosition().latitude) ? marker.getPosition().latitude : southern;
		}
		// With no list markers the camera doesn't move, even when the own position is known.
		if (markersById.size() > 0) {
			if (myPosition != null && includeMyLocation) {
				builder.include(new LatLng(myPosition.getLatitude(), myPosition.getLongitude()));
				// Runs only when the own position lies south of the largest POI latitude. POIs up
				// to 48.2 and an own latitude of 48.0 add a point at 48.2 + 2 * 0.2 = 48.6, which
				// leaves the own position near the bottom of the frame.
				if (includeMyLocation && southern > myPosition.getLatitude()) {
					// extend the bounds beyond the highest poi latitude by twice its distance to the own position
					double oppoLat = southern + 2 * (southern - myPosition.getLatitude());
					builder.include(new LatLng(oppoLat, myPosition.getLongitude()));
				}
			}

			// Padding is reset so the bounds use the full map view, with only the 10 dp edge
			// offset applied below.
			map.setPadding(0, 0, 0, 0);

			LatLngBounds bounds = builder.build();
			if (bounds != null) {
				int padding = dpToPx(10); // offset from edges of the map in pixels
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
				map.animateCamera(cameraUpdate);
				L.b("animate " + includeMyLocation);
			}
		}
	}

	/**
	 * Converts with the display density and truncates, so 10 dp at density 1.5 gives 15 px and 3
	 * dp at 1.5 gives 4 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
		return px;
	}

	/**
	 * Removes each list marker from the map and empties both list maps; allPoiByMarker is left
	 * alone.
	 */
	public void clearPoiMarkers() {
		for (Map.Entry<Marker, PoiRecord> entry : this.poiByMarker.entrySet()) {
			entry.getKey().remove();
		}
		this.poiByMarker.clear();
		this.markersById.clear();
	}

	/**
	 * With a marker given, every other AllPoi marker is removed and only keepThis stays mapped,
	 * with a null record if it wasn't in the map. With null, all AllPoi markers are removed.
	 */
	public void keepOnlyMarker(Marker keepThis) {
		if (keepThis != null) {
			AllPoiRecord poi = null;
			for (Map.Entry<Marker, AllPoiRecord> entry : this.allPoiByMarker.entrySet()) {
				if (keepThis.equals(entry.getKey())) {
					L.b("keep marker");
					poi = entry.getValue();
				} else {
					entry.getKey().remove();
				}
			}
			this.allPoiByMarker.clear();
			this.allPoiByMarker.put(keepThis, poi);
		} else {
			for (Map.Entry<Marker, AllPoiRecord> entry : this.allPoiByMarker.entrySet()) {
				entry.getKey().remove();
			}
			this.allPoiByMarker.clear();
		}
	}

	/**
	 * Returns the new marker only when the record has a latitude. A latitude of exactly 0 counts
	 * as missing, and then the result is null while the dialog or geocoding path runs.
	 */
	public Marker showAllPoiRecord(AllPoiRecord poi, float zoom, Activity activity) {
		Marker marker = null;
		if (poi != null && poi.getLat() == 0) {
			// Without a street, or for BIKE and CHARGING_STATION types, no geocoding is tried and
			// the no-address dialog is shown.
			if (poi.getStreet() == null || poi.getStreet().equals("")
					|| poi.getType().equals(Poi.PoiType.BIKE.name())
					|| poi.getType().equals(Poi.PoiType.CHARGING_STATION.name())) {
				showNoAddressDialog(activity);
			} else {
				PoiRecord poiRecord = PoiRecord.get(poi.getOrigID());
				if(poiRecord != null) {
					GeoCoder geoCoder = new GeoCoder(context);
					geoCoder.setOnGeoCoderListener(new PoiGeocodeListener(activity, poiRecord, poi, zoom));
					// Joins street, number, city and country, removes "null" text and collapses
					// double spaces: Main, null, Berlin, Germany gives "Main null Berlin Germany",
					// then "Main Berlin Germany".
					String streetAddress = (poiRecord.getStreet()+" "+poiRecord.getStreetNumber()+" "+poiRecord.getCity()+" "+poiRecord.getCountry()).replaceAll("null", "").replaceAll("  ", " ");
					geoCoder.getFromLocationNameAsyn(streetAddress, 1);
				}
			}
		} else if (poi != null && this.map != null) {
			// Earlier AllPoi markers are removed before the new one is added and mapped.
			keepOnlyMarker(null);
			marker = map.addMarker(new MarkerOptions().position(new LatLng(poi.getLat(), poi.getLon())).icon(
					BitmapDescriptorFactory.fromResource(MapIconUtils.getAllPoiPinIcon(poi))));
			allPoiByMarker.put(marker, poi);
			map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(poi.getLat(), poi
					.getLon()), zoom, map.getCameraPosition().tilt, map.getCameraPosition().bearing)));
		}
		return marker;
	}

	private void showNoAddressDialog(Activity activity) {
		// Posted through the activity so it can be called from geocoder callbacks on any thread.
		activity.runOnUiThread(new NoAddressDialogTask(this));
	}

	public void selectPoiMarker(Marker marker) {
		// All list markers get the normal icon first, so only one looks pressed; with invisible
		// pins the chosen marker keeps the invisible icon.
		resetPoiIcons();
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_subhero_mobility_pin_poi_pressed);
		marker.setIcon(invisiblePins ? BitmapDescriptorFactory
				.fromResource(R.drawable.ic_subhero_mobility_pin_poi_invisible) : bitmapDescriptor);
		marker.showInfoWindow();
	}

	private void resetPoiIcons() {
		for (Map.Entry<Marker, PoiRecord> poiMarker : poiByMarker.entrySet()) {
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_subhero_mobility_pin_poi_inactive);
			if (invisiblePins) {
				bitmapDescriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.ic_subhero_mobility_pin_poi_invisible);
			}
			poiMarker.getKey().setIcon(bitmapDescriptor);
		}
	}

	public PoiRecord getPoiRecord(Marker marker) {
		return poiByMarker.get(marker);
	}

	public AllPoiRecord getAllPoiRecord(Marker marker) {
		return allPoiByMarker.get(marker);
	}

	public Marker getMarkerById(long id) {
		return markersById.get(id);
	}

	/**
	 * Returns null when the map or position is missing. Otherwise the saved PoiRecord gets its
	 * marker at once and its address later from the reverse geocode.
	 */
	public Marker addCalculatedPoi(LatLng position, double range, double estimatedTripConsumption, int soc, int currentMileage, MobilityAlgorithm.ReachabilityCalculation calc, boolean roundTrip) {
		Marker marker = null;
		if (map != null && position != null) {
			PoiRecord poiRecord = createCalculatedPoi(position, range, estimatedTripConsumption, soc,
					currentMileage, calc, roundTrip);
			reverseGeocodePoi(position.latitude, position.longitude, poiRecord);
			marker = addPoiMarker(poiRecord);
		}
		return marker;
	}

	public Marker addPoiMarker(PoiRecord poiRecord) {
		LatLng position = new LatLng(poiRecord.getLat(), poiRecord.getLon());
		// Markers already mapped to a record with the same id are taken off the map first.
		removeMarkersForPoi(poiRecord);
		Marker marker = map.addMarker(new MarkerOptions()
				.position(position)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_subhero_map_poi_undefined_reachable_normal)));
		// The record stored for the marker comes from the SQuery chain built from the POI id and
		// the BIKE and CHARGING_STATION type names, cast to AllPoiRecord.
		allPoiByMarker.put(marker, (AllPoiRecord) SQuery.c().a("origID",
				" = ", poiRecord.getId())
				.a("type",
						" != ", Poi.PoiType.BIKE.name())
				.a("type",
						" != ", Poi.PoiType.CHARGING_STATION.name())
				.b(CDCommContract.AllPoi.CONTENT_URI));
		return marker;
	}

	private void removeMarkersForPoi(PoiRecord poiRecord) {
		for (Map.Entry<Marker, AllPoiRecord> marker : allPoiByMarker.entrySet()) {
			if (marker.getValue().getId() == poiRecord.getId()) {
				marker.getKey().remove();
			}
		}
		
	}

	private void reverseGeocodePoi(double lat, double lon, PoiRecord poiRecord) {
		GeoCoder geocoder = new GeoCoder(context);
		geocoder.setOnGeoCoderListener(new AddressSaveListener(poiRecord));
		geocoder.getFromLocationAsyn(lat, lon);
	}

	private PoiRecord createCalculatedPoi(LatLng position, double range, double estimatedTripConsumption, int soc, int currentMileage,
			MobilityAlgorithm.ReachabilityCalculation calc, boolean roundTrip) {

		PoiRecord poi = new PoiRecord();
		// The new POI is marked as unlinked from a search, unrated and not a favourite. It is then
		// passed with the range inputs and the selected vehicle's range spider to
		// MobilityAlgorithm.calculatePoiDistance2car, and saved.
		poi.setLocalSearchId(PoiHelper.PoiUsage.UNLINKED_FROM_SEARCH.getValue());
		poi.setLat(position.latitude);
		poi.setLon(position.longitude);
		poi.setRating(0.0);
		poi.setFavorite(false);
		
		MobilityAlgorithm.calculatePoiDistance2car(poi, range, estimatedTripConsumption, soc, currentMileage, calc, roundTrip,
				CommunicationFactory2.getDataManager(context.getApplicationContext()).getSelectedVehicle().getRangeSpider());
		poi.save(false);
		return poi;
	}
	
	/**
	 * Geocodes an AllPoiRecord that has no coordinates. On a result it reloads the record and
	 * calls showAllPoiRecord again; on a null result or a failure it shows the no-address dialog.
	 */
	private class PoiGeocodeListener extends PoiGeoCoderListener {
		private final AllPoiRecord allPoiRecord;
		private final float zoom;
		private final Activity activity;

		public PoiGeocodeListener(Activity activity, PoiRecord poiRecord, AllPoiRecord allPoiRecord, float zoom) {
			super(MobilityMapController.this.context, poiRecord, false);
			this.allPoiRecord = allPoiRecord;
			this.zoom = zoom;
			this.activity = activity;
		}
		
		@Override
		public void onAddressEncoded(Address address) {
			super.onAddressEncoded(address);
		}
		@Override
		public void onGeocodeSearched(Address address) {
			super.onGeocodeSearched(address);
			if(address != null) {
				allPoiRecord.reload();
				showAllPoiRecord(allPoiRecord, zoom, activity);
			} else {
				showNoAddressDialog(activity);
			}
		}
		@Override
		public void onFailure(Exception e) {
			super.onFailure(e);
			showNoAddressDialog(activity);
		}
	}
	
	/**
	 * Saves the reverse-geocoded address into a calculated POI; only onAddressEncoded acts, and
	 * the other callbacks do nothing.
	 */
	private class AddressSaveListener implements OnGeoCoderListener {
		private final PoiRecord poiRecord;

		public AddressSaveListener(PoiRecord poiRecord) {
			this.poiRecord = poiRecord;
		}
		
		@Override
		public void onAddressEncoded(Address address) {
			// getMaxAddressLineIndex is -1 when the address has no lines, so such results leave
			// the record unchanged.
			if (address!= null && address.getMaxAddressLineIndex() >= 0) {
				PoiHelper.attachAddress(this.poiRecord, address);
				L.c("PoiLoad save "+this.poiRecord.getId()+" "+this.poiRecord.getName()+" "+poiRecord.getStreet());
				this.poiRecord.save(true);
			}
			
		}

		@Override
		public void onGeocodeSearched(Address address) {
			
		}

		@Override
		public void onFailure(Exception e) {
			
		}
		
	}
}
