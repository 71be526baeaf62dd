/*
 * Wraps a list of LocalSearchPoiNet entries under the single key pois, which its reader, its
 * writer and toContentValues all use. The list is stored and returned by reference and stays null
 * until set.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public class LocalSearchContainer {
	public static final String KEY_POIS = "pois";

	private List<LocalSearchPoiNet> pois;
	
	public List<LocalSearchPoiNet> getPois() {
		return pois;
	}
	
	public void setPois(List<LocalSearchPoiNet> pois) {
		this.pois = pois;
	}
	
	public ContentValues toContentValues() {
		return this.toContentValues((Map<String, String>)null);
	}

	public ContentValues toContentValues(Map<String,String> mapping) {
		ContentValues values = new ContentValues();
		com.robotoworks.mechanoid.db.f.a(LocalSearchContainer.KEY_POIS, mapping, values, this.pois);
		return values;
	}
}
