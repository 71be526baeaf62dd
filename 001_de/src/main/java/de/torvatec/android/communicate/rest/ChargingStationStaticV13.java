/*
 * Mutable record of a station's id, name, postal address parts and coordinates. Unlike the other
 * station classes here, it does not extend AbstractChargingStation and has no type parameter.
 */
package de.torvatec.android.communicate.rest;

public class ChargingStationStaticV13 {

	/**
	 * The long id starts at 0 and lat/lon start at 0.0, so an unset station can't be told apart
	 * from one set to those values.
	 */
	private long id;
	private String name;
	private String street;
	private String postalCode;
	private String city;
	private double lat;
	private double lon;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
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
}
