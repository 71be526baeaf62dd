/*
 * Wraps a single ChargingProfile under the key weeklyPlanner, with a getter, a setter and
 * toContentValues overloads that pass that one key and value, with the given projection, to the
 * Mechanoid db helper.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import java.util.Map;

public class ChargingProfileTop {

    public ChargingProfile getWeeklyPlanner() {
		return weeklyPlanner;
	}

	public void setWeeklyPlanner(ChargingProfile weeklyPlanner) {
		this.weeklyPlanner = weeklyPlanner;
	}

	private ChargingProfile weeklyPlanner;
    public static final String KEY_WEEKLYPLANNER = "weeklyPlanner";

    public ContentValues toContentValues() {
        // Delegates with a null projection.
        return toContentValues(null);
    }

    public ContentValues toContentValues(Map<String, String> projection) {
        ContentValues values = new ContentValues();
        
    	com.robotoworks.mechanoid.db.f.a(KEY_WEEKLYPLANNER, projection, values, weeklyPlanner);
        
        return values;
    }
}
