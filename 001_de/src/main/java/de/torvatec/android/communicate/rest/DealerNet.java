/*
 * Mutable dealer record holding a name, a postal address split into street, streetNumber,
 * postalCode, city and country, plus coordinates and a phone string. It only stores values and
 * checks none of them.
 */
package de.torvatec.android.communicate.rest;

public class DealerNet {

	private String name;
	private String street;
	/**
	 * The street number is a separate String from street, so a full address line has to be joined
	 * by the caller.
	 */
	private String streetNumber;
	private String postalCode;
	private String city;
	private String country;
	/**
	 * Coordinates are primitives that default to 0.0, so an unset dealer reports a position of
	 * 0.0, 0.0.
	 */
	private double lat;
	private double lon;
	private String phone;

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
	
	public String getStreetNumber() {
		return streetNumber;
	}
	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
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
	
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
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
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
