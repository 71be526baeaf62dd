/*
 * Carries one bike station record with eleven fields and copies them into ContentValues.
 * BikeNetReader fills it and BikeNetWriter emits it under the same keys as the KEY_ constants.
 * toContentValues passes each field with its key and the optional map to f.a.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import com.robotoworks.mechanoid.db.f;

import java.util.Map;

public class BikeNet {

	/**
	 * The int, double and boolean fields default to 0, 0.0 and false, so a field that is missing
	 * or null in the input cannot be told apart from a real zero or false.
	 */
	private int id;
	private String name;
	private double lat;
	private double lon;
	private double distance;
	private int number;
	/**
	 * Read and written through the canBeRented key.
	 */
	private boolean canBeRented;
	private boolean canBeReturned;
	private int maxSlots;
	private int usedSlots;
	/**
	 * The only other String field besides name; both stay null when absent from the input.
	 */
	private String providerName;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	
	public boolean isCanBeRented() {
		return canBeRented;
	}
	public void setCanBeRented(boolean canBeRented) {
		this.canBeRented = canBeRented;
	}
	
	public boolean isCanBeReturned() {
		return canBeReturned;
	}
	public void setCanBeReturned(boolean canBeReturned) {
		this.canBeReturned = canBeReturned;
	}
	
	public int getMaxSlots() {
		return maxSlots;
	}
	public void setMaxSlots(int maxSlots) {
		this.maxSlots = maxSlots;
	}
	
	public int getUsedSlots() {
		return usedSlots;
	}
	public void setUsedSlots(int usedSlots) {
		this.usedSlots = usedSlots;
	}
	
	public String getProviderName() {
		return providerName;
	}
	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
	/**
	 * Each constant equals the key BikeNetReader matches and BikeNetWriter emits for the same
	 * field, so renaming one side alone breaks the pairing.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LON = "lon";
	public static final String KEY_DISTANCE = "distance";
	public static final String KEY_NUMBER = "number";
	public static final String KEY_CANBERENTED = "canBeRented";
	public static final String KEY_CANBERETURNED = "canBeReturned";
	public static final String KEY_MAXSLOTS = "maxSlots";
	public static final String KEY_USEDSLOTS = "usedSlots";
	public static final String KEY_PROVIDERNAME = "providerName";

	/**
	 * Passes null as the map, the same as calling the overload with no mapping.
	 */
	public ContentValues toContentValues(){
		return toContentValues(null);
	}
	
	/**
	 * All eleven fields go to f.a in declaration order, each with its KEY_ constant, and the same
	 * map is passed unchanged to every call.
	 */
	public ContentValues toContentValues(Map<String, String> map){
		ContentValues values = new ContentValues();
		f.a(KEY_ID, map, values, id);
		f.a(KEY_NAME, map, values, name);
		f.a(KEY_LAT, map, values, lat);
		f.a(KEY_LON, map, values, lon);
		f.a(KEY_DISTANCE, map, values, distance);
		f.a(KEY_NUMBER, map, values, number);
		f.a(KEY_CANBERENTED, map, values, canBeRented);
		f.a(KEY_CANBERETURNED, map, values, canBeReturned);
		f.a(KEY_MAXSLOTS, map, values, maxSlots);
		f.a(KEY_USEDSLOTS, map, values, usedSlots);
		f.a(KEY_PROVIDERNAME, map, values, providerName);
		return values;
	}
}
