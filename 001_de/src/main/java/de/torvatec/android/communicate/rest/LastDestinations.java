/*
 * Holds one destination record as plain mutable fields and turns it into Android ContentValues.
 * The KEY_ string constants are the only source of the field names: LastDestinationsReader matches
 * incoming JSON names against them, LastDestinationsWriter passes them on, and toContentValues
 * uses them as keys. Editing one constant therefore renames that field in all three places at
 * once. A new instance starts with null strings and lists, zero numbers and false flags, and the
 * reader only overwrites fields that arrive with a non-null value. Getters and setters neither
 * check nor copy anything, so list fields share whatever list was passed in.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public class LastDestinations {
	/**
	 * Every field has exactly one constant here. Its value must equal the wire name character for
	 * character, because the reader compares names with String.equals. Adding a field means adding
	 * a constant, the field, its accessors, a branch in the reader, a pair of calls in the writer
	 * and a line in toContentValues.
	 */
	public static final String KEY_EMAIL = "email";
	public static final String KEY_WEBSITE = "website";
	public static final String KEY_KEY = "key";
	public static final String KEY_ID = "id";
	public static final String KEY_PREFERREDPARTNER = "preferredPartner";
	public static final String KEY_PREFERREDPARTNERURL = "preferredPartnerUrl";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_PROVIDER = "provider";
	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_FREECHARGE = "freeCharge";
	public static final String KEY_GREENENERGY = "greenEnergy";
	public static final String KEY_AUTHENTICATIONMETHODS = "authenticationMethods";
	public static final String KEY_SERVICETYPE = "serviceType";
	public static final String KEY_OPEN24H = "open24h";
	public static final String KEY_LOCATION = "location";
	public static final String KEY_OPENINGHOURS = "openingHours";
	public static final String KEY_OPERATOR = "operator";
	public static final String KEY_PAYMENTMETHODS = "paymentMethods";
	public static final String KEY_AVAILABILITY = "availability";
	public static final String KEY_TOTALCONNECTORS = "totalConnectors";
	public static final String KEY_AVAILABLECONNECTORS = "availableConnectors";
	/**
	 * Note the capital A. The reader compares case-sensitively, so a JSON name overallAvailability
	 * would fall through to the reader's final else branch and leave this field at 0.
	 */
	public static final String KEY_OVERALLAVAILABILITY = "overAllAvailability";
	public static final String KEY_CONNECTORS = "connectors";
	public static final String KEY_ACCESS = "access";
	public static final String KEY_ADDITIONALINFO = "additionalInfo";
	public static final String KEY_ORGANIZATION = "organization";
	public static final String KEY_REGION = "region";
	public static final String KEY_USEASDESTINATION = "useAsDestination";
	public static final String KEY_PHONENUMBERS = "phoneNumbers";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_TYPE = "type";
	
	private String email;
	
	private String website;
	
	/**
	 * key is an int while id below is a long, and the reader uses a different call for each.
	 * Changing either Java type also means changing the matching reader branch.
	 */
	private int key;
	
	private long id;
	
	/**
	 * Boolean flags default to false, and the reader skips null JSON values. After reading, false
	 * cannot tell an explicit false from an absent or null field, and the same holds for the int
	 * counters and 0.
	 */
	private boolean preferredPartner;
	
	private String preferredPartnerUrl;
	
	private String description;
	
	private String provider;
	
	private String subject;
	
	private boolean freeCharge;
	
	private boolean greenEnergy;
	
	/**
	 * Stays null until set. The reader replaces it with a new list when the key is present, and
	 * the writer leaves the key out entirely while it is null, so a null list and an empty list
	 * produce different JSON.
	 */
	private List<String> authenticationMethods;
	
	private String serviceType;
	
	private boolean open24h;
	
	private String location;
	
	private String openingHours;
	
	private String operator;
	
	private List<String> paymentMethods;
	
	/**
	 * availability is free text, separate from the int overAllAvailability below; each travels
	 * under its own key.
	 */
	private String availability;
	
	/**
	 * The connector counts are stored exactly as set; nothing here relates availableConnectors to
	 * totalConnectors or to the size of connectors.
	 */
	private int totalConnectors;
	
	private int availableConnectors;
	
	private int overAllAvailability;
	
	/**
	 * Filled by the reader and written by the writer through the handler that getProvider()
	 * returns for ConnectorNet, so both LastDestinations handlers depend on that lookup.
	 */
	private List<ConnectorNet> connectors;
	
	private String access;
	
	private String additionalInfo;
	
	private String organization;
	
	private String region;
	
	private boolean useAsDestination;
	
	/**
	 * Same pattern as connectors, with the provider's handler for PhoneNumber doing the nested
	 * reading and writing.
	 */
	private List<PhoneNumber> phoneNumbers;
	
	private String category;
	
	private String type;
	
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
	
	public int getKey() {
		return key;
	}
	
	public void setKey(int key) {
		this.key = key;
	}
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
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
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getProvider() {
		return provider;
	}
	
	public void setProvider(String provider) {
		this.provider = provider;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public boolean isFreeCharge() {
		return freeCharge;
	}
	
	public void setFreeCharge(boolean freeCharge) {
		this.freeCharge = freeCharge;
	}
	
	public boolean isGreenEnergy() {
		return greenEnergy;
	}
	
	public void setGreenEnergy(boolean greenEnergy) {
		this.greenEnergy = greenEnergy;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this record and
	 * anything else holding the same list.
	 */
	public List<String> getAuthenticationMethods() {
		return authenticationMethods;
	}
	
	/**
	 * Keeps the caller's reference, so later changes to that list show up here and in
	 * toContentValues.
	 */
	public void setAuthenticationMethods(List<String> authenticationMethods) {
		this.authenticationMethods = authenticationMethods;
	}
	
	public String getServiceType() {
		return serviceType;
	}
	
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	
	public boolean isOpen24h() {
		return open24h;
	}
	
	public void setOpen24h(boolean open24h) {
		this.open24h = open24h;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getOpeningHours() {
		return openingHours;
	}
	
	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}
	
	public String getOperator() {
		return operator;
	}
	
	public void setOperator(String operator) {
		this.operator = operator;
	}
	
	public List<String> getPaymentMethods() {
		return paymentMethods;
	}
	
	public void setPaymentMethods(List<String> paymentMethods) {
		this.paymentMethods = paymentMethods;
	}
	
	public String getAvailability() {
		return availability;
	}
	
	public void setAvailability(String availability) {
		this.availability = availability;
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
	
	public int getOverAllAvailability() {
		return overAllAvailability;
	}
	
	public void setOverAllAvailability(int overAllAvailability) {
		this.overAllAvailability = overAllAvailability;
	}
	
	/**
	 * Returns null when no connectors key with a non-null value was read and the setter was never
	 * called.
	 */
	public List<ConnectorNet> getConnectors() {
		return connectors;
	}
	
	public void setConnectors(List<ConnectorNet> connectors) {
		this.connectors = connectors;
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
	
	public String getOrganization() {
		return organization;
	}
	
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	
	public String getRegion() {
		return region;
	}
	
	public void setRegion(String region) {
		this.region = region;
	}
	
	public boolean isUseAsDestination() {
		return useAsDestination;
	}
	
	public void setUseAsDestination(boolean useAsDestination) {
		this.useAsDestination = useAsDestination;
	}
	
	public List<PhoneNumber> getPhoneNumbers() {
		return phoneNumbers;
	}
	
	public void setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Convenience overload that delegates with a null mapping; the cast only states the argument's
	 * type for the call.
	 */
	public ContentValues toContentValues() {
		return this.toContentValues((Map<String, String>)null);
	}

	/**
	 * Builds a fresh ContentValues on every call. It hands the mapping, the shared values object,
	 * each KEY_ constant and its field to the same helper, once per field in declaration order.
	 * The result reflects the fields as they are at call time.
	 */
	public ContentValues toContentValues(Map<String,String> mapping) {
		ContentValues values = new ContentValues();
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_EMAIL, mapping, values, this.email);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_WEBSITE, mapping, values, this.website);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_KEY, mapping, values, this.key);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_ID, mapping, values, this.id);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_PREFERREDPARTNER, mapping, values, this.preferredPartner);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_PREFERREDPARTNERURL, mapping, values, this.preferredPartnerUrl);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_DESCRIPTION, mapping, values, this.description);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_PROVIDER, mapping, values, this.provider);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_SUBJECT, mapping, values, this.subject);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_FREECHARGE, mapping, values, this.freeCharge);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_GREENENERGY, mapping, values, this.greenEnergy);
		// List fields, including the nested ConnectorNet and PhoneNumber lists further down, go to
		// the same helper as the scalar fields, and null lists are passed as they are.
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_AUTHENTICATIONMETHODS, mapping, values, this.authenticationMethods);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_SERVICETYPE, mapping, values, this.serviceType);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_OPEN24H, mapping, values, this.open24h);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_LOCATION, mapping, values, this.location);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_OPENINGHOURS, mapping, values, this.openingHours);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_OPERATOR, mapping, values, this.operator);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_PAYMENTMETHODS, mapping, values, this.paymentMethods);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_AVAILABILITY, mapping, values, this.availability);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_TOTALCONNECTORS, mapping, values, this.totalConnectors);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_AVAILABLECONNECTORS, mapping, values, this.availableConnectors);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_OVERALLAVAILABILITY, mapping, values, this.overAllAvailability);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_CONNECTORS, mapping, values, this.connectors);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_ACCESS, mapping, values, this.access);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_ADDITIONALINFO, mapping, values, this.additionalInfo);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_ORGANIZATION, mapping, values, this.organization);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_REGION, mapping, values, this.region);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_USEASDESTINATION, mapping, values, this.useAsDestination);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_PHONENUMBERS, mapping, values, this.phoneNumbers);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_CATEGORY, mapping, values, this.category);
		com.robotoworks.mechanoid.db.f.a(LastDestinations.KEY_TYPE, mapping, values, this.type);
		// The instance is new per call, so callers may change it without affecting later calls.
		return values;
	}
}
