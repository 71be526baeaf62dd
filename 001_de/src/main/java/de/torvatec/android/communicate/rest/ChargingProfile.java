/*
 * Holds one charging profile: a climatization flag, four TimerNet slots (timer1 to timer3 plus an
 * override timer) and a PreferredChargingWindow, each with a getter and setter. The KEY_ constants
 * name the fields. toContentValues passes each key, the field's value, the caller's projection and
 * one shared ContentValues to the Mechanoid db helper, and returns that instance. The same names
 * appear as JSON member names in ChargingProfileReader and ChargingProfileWriter, so a profile
 * read or written keeps the same keys as its ContentValues.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import java.util.Map;

public class ChargingProfile {

    public boolean isClimatizationEnabled() {
		return climatizationEnabled;
	}


	public void setClimatizationEnabled(boolean climatizationEnabled) {
		this.climatizationEnabled = climatizationEnabled;
	}


	public TimerNet getTimer1() {
		return timer1;
	}


	public void setTimer1(TimerNet timer1) {
		this.timer1 = timer1;
	}


	public TimerNet getTimer2() {
		return timer2;
	}


	public void setTimer2(TimerNet timer2) {
		this.timer2 = timer2;
	}


	public TimerNet getTimer3() {
		return timer3;
	}


	public void setTimer3(TimerNet timer3) {
		this.timer3 = timer3;
	}


	public TimerNet getOverrideTimer() {
		return overrideTimer;
	}


	public void setOverrideTimer(TimerNet overrideTimer) {
		this.overrideTimer = overrideTimer;
	}


	public PreferredChargingWindow getPreferredChargingWindow() {
		return preferredChargingWindow;
	}


	public void setPreferredChargingWindow(
			PreferredChargingWindow preferredChargingWindow) {
		this.preferredChargingWindow = preferredChargingWindow;
	}


	/**
	 * This is a primitive, so it is false until set. The object fields below stay null until a
	 * setter or the reader assigns them.
	 */
	private boolean climatizationEnabled;
    public static final String KEY_CLIMATIZATIONENABLED = "climatizationEnabled";

    private TimerNet timer1;
    public static final String KEY_TIMER1 = "timer1";

    private TimerNet timer2;
    public static final String KEY_TIMER2 = "timer2";

    private TimerNet timer3;
    public static final String KEY_TIMER3 = "timer3";

    private TimerNet overrideTimer;
    public static final String KEY_OVERRIDETIMER = "overrideTimer";

    private PreferredChargingWindow preferredChargingWindow;
    public static final String KEY_PREFERREDCHARGINGWINDOW = "preferredChargingWindow";

    /**
     * Delegates with a null projection. How a null projection is handled is left to the helper.
     */
    public ContentValues toContentValues() {
        return toContentValues(null);
    }

    /**
     * All six fields are passed in declaration order, and null object fields are passed as they
     * are. Adding a field means adding both a KEY_ constant and a call here, or it never reaches
     * the ContentValues.
     */
    public ContentValues toContentValues(Map<String, String> projection) {
        ContentValues values = new ContentValues();
        
    	com.robotoworks.mechanoid.db.f.a(KEY_CLIMATIZATIONENABLED, projection, values, climatizationEnabled);
    	com.robotoworks.mechanoid.db.f.a(KEY_TIMER1, projection, values, timer1);
    	com.robotoworks.mechanoid.db.f.a(KEY_TIMER2, projection, values, timer2);
    	com.robotoworks.mechanoid.db.f.a(KEY_TIMER3, projection, values, timer3);
    	com.robotoworks.mechanoid.db.f.a(KEY_OVERRIDETIMER, projection, values, overrideTimer);
    	com.robotoworks.mechanoid.db.f.a(KEY_PREFERREDCHARGINGWINDOW, projection, values, preferredChargingWindow);
        
        return values;
    }
}
