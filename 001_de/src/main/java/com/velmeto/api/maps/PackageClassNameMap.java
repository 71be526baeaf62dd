/*
 * Holds a fixed table from short wrapper class names to where each map library defines that class,
 * with a Google Play services entry first and a com.amap entry second in every array. The table is
 * filled once in the static initializer and handed out through getPackageClassNameMap.
 */
package com.velmeto.api.maps;

import java.util.HashMap;
import java.util.Map;

public class PackageClassNameMap {

	/**
	 * Keys are unqualified class names; a name absent from the table gets null from the HashMap.
	 */
	private static Map<String, String[]> sClassPackageMap;
	
	static{
		sClassPackageMap = new HashMap<String, String[]>();
		// Each value is a two-element array, Google package at index 0 and com.amap package at
		// index 1, the same order as the API type values 0 and 1 that MapViewFactory switches on.
		sClassPackageMap.put("Marker", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("MarkerOptions", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("BitmapDescriptor", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("BitmapDescriptorFactory", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		
		sClassPackageMap.put("LatLng", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("LatLngBounds", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		// Here the strings name the enclosing LatLngBounds class rather than a package, because
		// the Builder this key refers to is nested in that class; the underscore in the key marks
		// that nesting.
		sClassPackageMap.put("LatLngBounds_Builder", new String[] {"com.google.android.gms.maps.model.LatLngBounds", "com.amap.api.maps.model.LatLngBounds"});
		
		sClassPackageMap.put("UiSettings", new String[] {"com.google.android.gms.maps", "com.amap.api.maps"});
		sClassPackageMap.put("Projection", new String[] {"com.google.android.gms.maps", "com.amap.api.maps"});
		
		sClassPackageMap.put("CameraPosition", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("CameraPosition_Builder", new String[] {"com.google.android.gms.maps.model.CameraPosition", "com.amap.api.maps.model.CameraPosition"});

		// In both libraries CameraUpdate and CameraUpdateFactory sit in the maps package itself,
		// not in model, like UiSettings and Projection.
		sClassPackageMap.put("CameraUpdate", new String[] {"com.google.android.gms.maps", "com.amap.api.maps"});
		sClassPackageMap.put("CameraUpdateFactory", new String[] {"com.google.android.gms.maps", "com.amap.api.maps"});
		
		sClassPackageMap.put("Circle", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("CircleOptions", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		
		sClassPackageMap.put("Polygon", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("PolygonOptions", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		
		sClassPackageMap.put("Polyline", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("PolylineOptions", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		
		sClassPackageMap.put("GroundOverlay", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("GroundOverlayOptions", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});

		sClassPackageMap.put("VisibleRegion", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		
		sClassPackageMap.put("Tile", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("TileProvider", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("UrlTileProvider", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("TileOverlay", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
		sClassPackageMap.put("TileOverlayOptions", new String[] {"com.google.android.gms.maps.model", "com.amap.api.maps.model"});
	}
	
	/**
	 * Returns the same map instance the static block filled, not a copy, so any change a caller
	 * makes is seen by every later lookup.
	 */
	public static final Map<String, String[]> getPackageClassNameMap(){
		return sClassPackageMap;
	}
}
