/*
 * Holds a charging station record together with a POI type string, so one object can be built from
 * a remote Poi, read from a database cursor, or turned back into a destination Poi. The Poi
 * constructor copies the station fields, and toPoi rebuilds a Poi of the stored type from a
 * smaller set of address and position fields.
 */
package de.torvatec.android.communicate.common;

import android.database.Cursor;

import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.Poi;

public class PoiCD extends ChargingstationRecord {

	/**
	 * Starts as the CHARGING_STATION constant name; toPoi parses it back with valueOf, so it must
	 * stay a valid PoiType name.
	 */
	private String	type	= Poi.PoiType.CHARGING_STATION.name();

	public PoiCD() {
		super();
	}

	/**
	 * The poi's service type, access, location type and availability must all be non-null, because
	 * name() is called on each of them.
	 */
	public PoiCD(Poi poi) {
		setId(poi.getId());
		setCharginstationId(poi.getServerId());
		setType(Poi.PoiType.CHARGING_STATION.name());
		setName(poi.getName());
		setStreet(poi.getStreet());
		setStreetNumber(poi.getStreetNumber());
		setCountry(poi.getCountry());
		setPostalCode(poi.getPostalCode());
		setCity(poi.getCity());
		setLat(poi.getLatitude());
		setLon(poi.getLongitude());
		setPreferredPartner(poi.isPreferredPartner());
		setServiceType(poi.getServiceType().name());
		setAccess(poi.getAccess().name());
		setLocation(poi.getLocationType().name());
		setOpen24h(poi.isOpen24h());
		setAvailableConnectors(poi.getAvailableConnectors());
		setFreeCharge(poi.isFreeCharge());
		setGreenEnergy(poi.isGreenEnergy());
		setFavorite(poi.isFavorite());
		setAvailability(poi.getAvailability().name());
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * A zero latitude or a zero longitude counts as having no position, so this returns null; for
	 * example, (48.1, 0.0) gives null.
	 */
	public GeoPosition getLocationGeo() {
		GeoPosition geoPosition;
		if ((getLat() != 0.0) && (getLon() != 0.0)) {
			geoPosition = new GeoPosition(getLat(), getLon());
		} else {
			geoPosition = null;
		}
		return geoPosition;
	}

	public Poi toPoi() {
		// Throws IllegalArgumentException if the type string is not a PoiType constant name.
		Poi.PoiType       t = Poi.PoiType.valueOf(Poi.PoiType.class, getType());
		Poi poi = new Poi(t);
		poi.setAdditionalInfo(getAdditionalInfo());
		poi.setName(getName());
		poi.setStreet(getStreet());
		poi.setStreetNumber(getStreetNumber());
		poi.setCity(getCity());
		poi.setPostalCode(getPostalCode());
		// The record's county goes into the Poi's region field.
		poi.setRegion(getCounty());
		poi.setWeb(getWebsite());
		poi.setEmail(getEmail());
		poi.setLatitude(getLat());
		poi.setLongitude(getLon());
		poi.setUseAsDestination(true);
		return poi;
	}

	public static PoiCD fromCursor(Cursor c) {
		PoiCD p = new PoiCD();
		p.setPropertiesFromCursor(c);
		// The record is marked as not dirty after loading, since its values come straight from the
		// database.
		p.makeDirty(false);
		return p;
	}

}
