/*
 * Holds a charging station's address, contact data, coordinates, connectors and its access,
 * location and service descriptions as plain mutable properties. Each property has one getter and
 * one setter, with no validation or conversion. Subclasses fix the type parameter A, which is the
 * element type of the authentication-method list, while payment methods are always strings. Object
 * fields start null, numbers 0 and flags false until a setter runs. The list getters and setters
 * pass the very same list object in and out.
 */
package de.torvatec.android.communicate.rest;

import java.util.List;

/**
 * The fields the charging-station models share; A is how each names the authentication methods.
 */
public abstract class AbstractChargingStation<A> {

	/**
	 * Starts at 0 until setId runs; nothing here checks that ids are positive or unique.
	 */
	private long id;
	private String name;
	private String street;
	private String city;
	private String postalCode;
	private String county;
	private String country;
	private String phone;
	private String email;
	private String website;
	/**
	 * A station whose coordinates were never set reads as 0.0, 0.0, which is a valid point, so an
	 * unset position cannot be told apart from a real one by value.
	 */
	private double lat;
	private double lon;
	/**
	 * Null until setConnectors runs, so code that iterates it must handle that case.
	 */
	private List<ConnectorNet> connectors;
	private String availability;
	private String operator;
	private String provider;
	private String openingHours;
	/**
	 * Nothing ties availableConnectors to totalConnectors; the class keeps whatever two counts it
	 * is given, even if the available count exceeds the total.
	 */
	private int totalConnectors;
	private int availableConnectors;
	private String access;
	private String additionalInfo;
	/**
	 * Nothing links this flag to preferredPartnerUrl; each is set on its own.
	 */
	private boolean preferredPartner;
	private String preferredPartnerUrl;
	private String location;
	private boolean freeCharge;
	private boolean open24h;
	/**
	 * Null until set; an empty list and an unset one are distinct states here.
	 */
	private List<String> paymentMethods;
	/**
	 * Its element type is the subclass's A, so the same accessors serve whichever representation a
	 * subclass picks.
	 */
	private List<A> authenticationMethods;
	private boolean greenEnergy;
	private String serviceType;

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
	
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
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
	
	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public List<ConnectorNet> getConnectors() {
		return connectors;
	}
	/**
	 * Keeps the caller's list rather than a copy, so later changes by the caller show up here.
	 */
	public void setConnectors(List<ConnectorNet> connectors) {
		this.connectors = connectors;
	}
	
	public String getAvailability() {
		return availability;
	}
	public void setAvailability(String availability) {
		this.availability = availability;
	}
	
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	
	public String getOpeningHours() {
		return openingHours;
	}
	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}
	
	public int getTotalConnectors() {
		return totalConnectors;
	}
	public void setTotalConnectors(int totalConnectors) {
		this.totalConnectors = totalConnectors;
	}
	
	public int getAvailableConnectors() {
		return availableConnectors;
	}
	public void setAvailableConnectors(int availableConnectors) {
		this.availableConnectors = availableConnectors;
	}
	
	public String getAccess() {
		return access;
	}
	public void setAccess(String access) {
		this.access = access;
	}
	
	public String getAdditionalInfo() {
		return additionalInfo;
	}
	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
	
	public boolean isPreferredPartner() {
		return preferredPartner;
	}
	public void setPreferredPartner(boolean preferredPartner) {
		this.preferredPartner = preferredPartner;
	}
	
	public String getPreferredPartnerUrl() {
		return preferredPartnerUrl;
	}
	public void setPreferredPartnerUrl(String preferredPartnerUrl) {
		this.preferredPartnerUrl = preferredPartnerUrl;
	}
	
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	
	public boolean isFreeCharge() {
		return freeCharge;
	}
	public void setFreeCharge(boolean freeCharge) {
		this.freeCharge = freeCharge;
	}
	
	public boolean isOpen24h() {
		return open24h;
	}
	public void setOpen24h(boolean open24h) {
		this.open24h = open24h;
	}
	
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<String> getPaymentMethods() {
		return paymentMethods;
	}
	public void setPaymentMethods(List<String> paymentMethods) {
		this.paymentMethods = paymentMethods;
	}
	
	/**
	 * Returns the stored list itself, with elements of the subclass's type A.
	 */
	public List<A> getAuthenticationMethods() {
		return authenticationMethods;
	}
	public void setAuthenticationMethods(List<A> authenticationMethods) {
		this.authenticationMethods = authenticationMethods;
	}
	
	public boolean isGreenEnergy() {
		return greenEnergy;
	}
	public void setGreenEnergy(boolean greenEnergy) {
		this.greenEnergy = greenEnergy;
	}
	
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
}
