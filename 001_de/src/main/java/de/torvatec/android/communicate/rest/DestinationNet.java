/*
 * Mutable record of a destination: coordinates, a street address in parts, a type string and a
 * creation time, each stored exactly as handed to its setter.
 */
package de.torvatec.android.communicate.rest;

public class DestinationNet {

	/**
	 * lat and lon default to 0.0, which can't be told apart from a real zero.
	 */
	private double lat;
	private double lon;
	private String street;
	private String streetNumber;
	private String city;
	private String country;
	/**
	 * type is free text, and no set of allowed values is checked here.
	 */
	private String type;
	/**
	 * createdAt is kept as text; nothing here parses or orders it.
	 */
	private String createdAt;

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
	
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	
	public String getStreetNumber() {
		return streetNumber;
	}
	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
}
