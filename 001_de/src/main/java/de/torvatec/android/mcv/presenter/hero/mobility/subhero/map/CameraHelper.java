/*
 * Static camera helpers for a VelmeTo map: framing a point, zooming in, and moving to markers.
 * They also keep a one-slot memory of the last clicked marker, whose lifetime expireLastMarker
 * counts down. That memory is static, so all callers in the process share it.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.CameraUpdateFactory;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.LatLngBounds;
import com.velmeto.api.maps.model.Marker;

import de.torvatec.android.common.util.L;

public class CameraHelper {

	/**
	 * Half-width of the framed box in degrees, multiplied by boundsFactor.
	 */
	private static double offset = 0.011;
	private static Marker lastClickedMarker;
	private static int lastMarkerTtl = 0;

	public static void fitCameraAround(VelmeTo mMap, LatLng position, int boundsFactor) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(position);
		// With boundsFactor 2 the box reaches 0.022 degrees west, east, south and north of
		// position, and newLatLngBounds then keeps 10 px of padding.
		LatLng mapPointWest = new LatLng(position.latitude, position.longitude - offset * boundsFactor);
		LatLng mapPointEast = new LatLng(position.latitude, position.longitude + offset * boundsFactor);
		LatLng mapPointSouth = new LatLng(position.latitude - offset * boundsFactor, position.longitude);
		LatLng mapPointNorth = new LatLng(position.latitude + offset * boundsFactor, position.longitude);
		builder.include(mapPointWest);
		builder.include(mapPointEast);
		builder.include(mapPointSouth);
		builder.include(mapPointNorth);
		LatLngBounds sqb = builder.build();

		if (sqb != null) {
			mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(sqb, 10));
		}
	}

	/**
	 * After setLastMarker the counter is 1, so the first call only lowers it to 0 and the second
	 * clears the marker; later calls keep lowering it below zero.
	 */
	public static void expireLastMarker() {
		if (lastMarkerTtl < 1) {
			lastClickedMarker = null;
		}
		lastMarkerTtl--;
	}
	
	public static void setLastMarker(Marker lastClickedMarker) {
		CameraHelper.lastClickedMarker = lastClickedMarker;
		lastMarkerTtl = 1;
	}

	public static float getZoomOrDefault(VelmeTo mMap) {
		if (mMap != null && mMap.getCameraPosition() != null) {
			// Zoom is clamped from below to 12: a camera at 9 yields 12, one at 15 yields 15, and
			// a missing map or camera position also yields 12.
			return mMap.getCameraPosition().zoom < 12 ? 12 : mMap.getCameraPosition().zoom;
		}
		return 12;
	}

	public static void zoomIn(VelmeTo mMap) {
		// Zooms in by one level only while below 20, so 19.5 becomes 20.5.
		if (mMap != null && mMap.getCameraPosition() != null && mMap.getCameraPosition().zoom < 20) {
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMap.getCameraPosition().target, mMap
					.getCameraPosition().zoom + 1));
			L.b("animate zoomIn");
		}
	}
	
	public static void moveCameraToMarkerWithZoom(VelmeTo mMap, Marker marker, float zoom) {
		 if(mMap != null && mMap.getCameraPosition() != null) {
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom));
			L.b("animate moveCameraToMarkerZ "+marker.getTitle()+" "+marker.getPosition());
		}
	}
	
	public static void moveCameraToMarker(VelmeTo mMap, Marker marker) {
		moveCameraToMarkerWithZoom(mMap, marker, mMap.getCameraPosition().zoom);
		L.b("animate moveCameraToMarker  "+marker.getTitle()+" "+marker.getPosition());
	}

	public static void moveCameraToLastClickedMarker(VelmeTo mMap) {
		if (mMap != null && mMap.getCameraPosition() != null && lastClickedMarker != null) {
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastClickedMarker.getPosition(), mMap
					.getCameraPosition().zoom));
			// Resets the counter so the marker outlasts one more expireLastMarker call.
			lastMarkerTtl = 1;

			L.b("animate move2LastClickedMarker "+lastClickedMarker.getTitle()+" "+lastClickedMarker.getPosition());
		}
	}
}
