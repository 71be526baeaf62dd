/*
 * Holds one PushInformation under the key pushInformation. toContentValues passes that key, the
 * projection map, a new ContentValues and the held value to f.a, then returns the ContentValues.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import com.robotoworks.mechanoid.db.f;

import java.util.Map;

public class PushInformationContainer {
	public static final String KEY_PUSHINFORMATION = "pushInformation";
	private PushInformation pushInformation;
	public PushInformation getPushInformation() {
		return pushInformation;
	}
	public void setPushInformation(PushInformation pushInformation) {
		this.pushInformation = pushInformation;
	}

	public ContentValues toContentValues() {
		// The no-argument form passes a null projection map.
		return toContentValues(null);
	}

	public ContentValues toContentValues(Map<String, String> projectionMap) {
		ContentValues contentValues = new ContentValues();

		f.a(KEY_PUSHINFORMATION, projectionMap, contentValues, pushInformation);	

		return contentValues;
	}

}
