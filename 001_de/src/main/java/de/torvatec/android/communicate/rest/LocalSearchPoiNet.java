/*
 * Mutable record for one local search result: name, address parts, a website, coordinates, a
 * rating, a preformatted address and a list of LocalSearchPhoneNet entries, each held as given.
 */
package de.torvatec.android.communicate.rest;

import java.util.List;

public class LocalSearchPoiNet {

	private String name;
	private String street;
	private String city;
	private String postalCode;
	private String country;
	private String website;
	private double lat;
	private double lon;
	/**
	 * rating is a double defaulting to 0.0, so an unrated entry and one rated 0 look the same.
	 */
	private double rating;
	/**
	 * formattedAddress is stored apart from street, city, postalCode and country, and nothing
	 * keeps the two in agreement.
	 */
	private String formattedAddress;
	/**
	 * phoneNumbers is null until set. setPhoneNumbers keeps the caller's list reference and
	 * getPhoneNumbers returns it, so changes to that list show up here.
	 */
	private List<LocalSearchPhoneNet> phoneNumbers;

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
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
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
	
	public double getRating() {
		return rating;
	}
	public void setRating(double rating) {
		this.rating = rating;
	}
	
	public String getFormattedAddress() {
		return formattedAddress;
	}
	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}
	
	public List<LocalSearchPhoneNet> getPhoneNumbers() {
		return phoneNumbers;
	}
	public void setPhoneNumbers(List<LocalSearchPhoneNet> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}
}
