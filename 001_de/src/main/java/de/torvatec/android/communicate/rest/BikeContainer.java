/*
 * Holds the list of BikeNet entries read under the key pois and copies it into ContentValues under
 * KEY_POIS.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import com.robotoworks.mechanoid.db.f;

import java.util.List;
import java.util.Map;

public class BikeContainer {

	private List<BikeNet> pois;

	public List<BikeNet> getPois() {
		return pois;
	}
	public void setPois(List<BikeNet> pois) {
		this.pois = pois;
	}
	public static final String KEY_POIS = "pois";

	/**
	 * Calls the map overload with null as the map.
	 */
	public ContentValues toContentValues(){
		return toContentValues(null);
	}
	
	public ContentValues toContentValues(Map<String, String> map){
		ContentValues values = new ContentValues();
		// The list reference itself is handed to f.a; no copy is made in this method.
		f.a(KEY_POIS, map, values, pois);
		return values;
	}
}
