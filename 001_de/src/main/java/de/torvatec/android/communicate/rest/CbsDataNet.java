/*
 * Carries one CBS record of three String fields and one int and copies them into ContentValues.
 * CbsDataNetReader fills it and CbsDataNetWriter emits it under the keys held in the KEY_
 * constants. toContentValues passes each field, its key and the optional map to f.a.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import com.robotoworks.mechanoid.db.f;

import java.util.Map;

public class CbsDataNet {

	private String cbsType;
	private String cbsState;
	/**
	 * Defaults to 0, so a missing or null mileage reads the same as a real zero.
	 */
	private int cbsRemainingMileage;
	/**
	 * Kept as the raw string received; nothing here parses it as a date.
	 */
	private String cbsDueDate;
	private String cbsDescription;

	public String getCbsType() {
		return cbsType;
	}
	public void setCbsType(String cbsType) {
		this.cbsType = cbsType;
	}
	
	public String getCbsState() {
		return cbsState;
	}
	public void setCbsState(String cbsState) {
		this.cbsState = cbsState;
	}
	
	public int getCbsRemainingMileage() {
		return cbsRemainingMileage;
	}
	public void setCbsRemainingMileage(int cbsRemainingMileage) {
		this.cbsRemainingMileage = cbsRemainingMileage;
	}
	
	public String getCbsDueDate() {
		return cbsDueDate;
	}
	public void setCbsDueDate(String cbsDueDate) {
		this.cbsDueDate = cbsDueDate;
	}
	
	public String getCbsDescription() {
		return cbsDescription;
	}
	public void setCbsDescription(String cbsDescription) {
		this.cbsDescription = cbsDescription;
	}
	/**
	 * These match the keys used by CbsDataNetReader and CbsDataNetWriter, so renaming one side
	 * alone breaks the pairing.
	 */
	public static final String KEY_CBSTYPE = "cbsType";
	public static final String KEY_CBSSTATE = "cbsState";
	public static final String KEY_CBSREMAININGMILEAGE = "cbsRemainingMileage";
	public static final String KEY_CBSDUEDATE = "cbsDueDate";
	public static final String KEY_CBSDESCRIPTION = "cbsDescription";

	public ContentValues toContentValues(){
		return toContentValues(null);
	}
	
	/**
	 * All five fields are passed in declaration order with the same map each time, and the
	 * no-argument overload passes null for it.
	 */
	public ContentValues toContentValues(Map<String, String> map){
		ContentValues values = new ContentValues();
		f.a(KEY_CBSTYPE, map, values, cbsType);
		f.a(KEY_CBSSTATE, map, values, cbsState);
		f.a(KEY_CBSREMAININGMILEAGE, map, values, cbsRemainingMileage);
		f.a(KEY_CBSDUEDATE, map, values, cbsDueDate);
		f.a(KEY_CBSDESCRIPTION, map, values, cbsDescription);
		return values;
	}
}
