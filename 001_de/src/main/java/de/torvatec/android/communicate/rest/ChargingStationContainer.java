/*
 * Carries one ChargingStationNet under the key chargingstation, with a getter and setter. Its
 * toContentValues overloads pass that single key and value, with the given projection, to the
 * Mechanoid db helper; the no-argument form passes a null projection.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import java.util.Map;

public class ChargingStationContainer {

    public ChargingStationNet getChargingstation() {
		return chargingstation;
	}

	public void setChargingstation(ChargingStationNet chargingstation) {
		this.chargingstation = chargingstation;
	}

	private ChargingStationNet chargingstation;
    public static final String KEY_CHARGINGSTATION = "chargingstation";

    public ContentValues toContentValues() {
        return toContentValues(null);
    }

    public ContentValues toContentValues(Map<String, String> projection) {
        ContentValues values = new ContentValues();
        
    	com.robotoworks.mechanoid.db.f.a(KEY_CHARGINGSTATION, projection, values, chargingstation);
        
        return values;
    }
}
