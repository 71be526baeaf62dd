/*
 * Holds the list of VehicleNet under the key vehicles, the name VehiclesReader and VehiclesWriter
 * use. Both toContentValues overloads pass that key, the property map (null from the no-argument
 * form), a new ContentValues and the list to f.a, and return it.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public class Vehicles {
	public static final String KEY_VEHICLES = "vehicles";
	private List<VehicleNet> vehicles;
	public List<VehicleNet> getVehicles() {
		return vehicles;
	}
	public void setVehicles(List<VehicleNet> vehicles) {
		this.vehicles = vehicles;
	}
	public ContentValues toContentValues() {
		return toContentValues(null);
	}
	public ContentValues toContentValues(Map<String,String> propertyMap) {
		ContentValues values = new ContentValues();
		
	    com.robotoworks.mechanoid.db.f.a(KEY_VEHICLES, propertyMap, values, vehicles);
	    return values;
	}
	
}
