/*
 * Holds one boolean, mSmoothed, and copies it into ContentValues under the key "mSmoothed" through
 * f.a, with an optional projection map.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import com.robotoworks.mechanoid.db.f;

import java.util.Map;

public class RangeSpider {
	public static final String KEY_MSMOOTHED = "mSmoothed";
	private boolean mSmoothed;
	public boolean isMSmoothed() {
		return mSmoothed;
	}
	public void setMSmoothed(boolean mSmoothed) {
		this.mSmoothed = mSmoothed;
	}

	public ContentValues toContentValues() {
		// Passes a null projection map; since mSmoothed is a primitive, a value is always handed
		// to f.a.
		return toContentValues(null);
	}

	public ContentValues toContentValues(Map<String, String> projectionMap) {
		ContentValues contentValues = new ContentValues();

		f.a(KEY_MSMOOTHED, projectionMap, contentValues, mSmoothed);	

		return contentValues;
	}

}
