/*
 * Holds one VehicleStatusNet under the key vehicleStatus, the same name the reader and writer use.
 * Both toContentValues overloads pass that key, the property map (null from the no-argument form),
 * a new ContentValues and the field to f.a, then return that ContentValues.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import java.util.Map;

public class VehicleStatusTop {
	public static final String KEY_VEHICLESTATUS = "vehicleStatus";
	private VehicleStatusNet vehicleStatus;
	public VehicleStatusNet getVehicleStatus() {
		return vehicleStatus;
	}
	public void setVehicleStatus(VehicleStatusNet vehicleStatus) {
		this.vehicleStatus = vehicleStatus;
	}
	public ContentValues toContentValues() {
		return toContentValues(null);
	}
	public ContentValues toContentValues(Map<String,String> propertyMap) {
		ContentValues values = new ContentValues();
		
	    com.robotoworks.mechanoid.db.f.a(KEY_VEHICLESTATUS, propertyMap, values, vehicleStatus);
	    return values;
	}
	
}
