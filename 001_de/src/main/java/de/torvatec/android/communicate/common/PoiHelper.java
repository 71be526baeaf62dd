/*
 * Converts between the app's database records (PoiRecord, ChargingstationRecord, AllPoiRecord,
 * PoiPhoneNumberRecord) and the Poi transfer object, and writes geocoder address data into either
 * form. It also finds or creates local dealer records, tagged with a negative localSearchId, and
 * starts asynchronous geocoding for them. Geocoding works through PoiGeoCoderListener: the lookup
 * methods return at once, and the listener later fills in and saves the record. The enum-typed
 * fields are stored as constant names and parsed back with valueOf, so stored strings must match
 * the enum names exactly.
 */
package de.torvatec.android.communicate.common;

import android.content.Context;
import android.location.Address;

import com.velmeto.api.services.GeoCoder;
import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.rest.DealerNet;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.communicate.sqlite.PoiPhoneNumberRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiHelper {
	/**
	 * These negative ids are stored in a PoiRecord's localSearchId to mark how the record came
	 * about; the dealer methods here use DEALER (-3).
	 */
	public enum PoiUsage {
		UNLINKED_FROM_SEARCH(-1), LAST_DESTINATION(-2), DEALER(-3), PRE_SEARCH(-4), CONTACT(-5), MY_DESTINATIONS(-6);

		private final int	id;


		PoiUsage(int id) {
			this.id = id;
		}


		public int getValue() {
			return this.id;
		}
	}


	public static Poi toPoi(PoiRecord pr) {
		// A null type becomes UNDEFINED, but a non-null string that is not a PoiType name makes
		// valueOf throw.
		Poi p = new Poi(pr.getType() != null ? Poi.PoiType.valueOf(pr.getType()) : Poi.PoiType.UNDEFINED);
		p.setName(pr.getName());
		p.setStreet(pr.getStreet());
		p.setCity(pr.getCity());
		p.setPostalCode(pr.getPostalCode());
		p.setWeb(pr.getWebsite());
		p.setLatitude(pr.getLat());
		p.setLongitude(pr.getLon());
		p.setUseAsDestination(true);
		p.setFavorite(pr.getFavorite());
		// get the phone number
		List<PoiPhoneNumberRecord> nrs = SQuery.c().a("poiId", " = ", pr.getId()).a(CDCommContract.PoiPhoneNumber.CONTENT_URI);

		// The first phone record found becomes the main phone, and the loop below also puts it
		// into the full list; with no records, the phone stays unset and the list is empty.
		if (nrs.size() > 0) {
			PoiPhoneNumberRecord ppnr = nrs.get(0);
			p.setPhone(ppnr.getNumber());
		}
		// add all phone numbers
		List<Poi.PhoneNumber> phoneNumbers = new ArrayList<Poi.PhoneNumber>();
		for (PoiPhoneNumberRecord phoneNumberRecord : nrs) {
			phoneNumbers.add(new Poi.PhoneNumber(phoneNumberRecord.getNumber(), phoneNumberRecord.getType()));
		}
		p.setPhoneNumbers(phoneNumbers);

		return p;
	}


	public static Poi toPoi(ChargingstationRecord cr) {
		Poi poi = new Poi(Poi.PoiType.CHARGING_STATION);
		poi.setServerId(cr.getCharginstationId());
		poi.setName(cr.getName());
		poi.setStreet(cr.getStreet());
		poi.setStreetNumber(cr.getStreetNumber());
		poi.setCity(cr.getCity());
		poi.setPostalCode(cr.getPostalCode());
		poi.setLocation(cr.getLat(), cr.getLon());
		poi.setCountry(cr.getCountry());
		// A null or empty phone adds no phone list; a non-empty one becomes a single-entry,
		// fixed-size list with an empty type.
		if ((cr.getPhone() != null) && (cr.getPhone().length() > 0)) {
			List<Poi.PhoneNumber> phoneNumbers = Arrays.asList(new Poi.PhoneNumber(cr.getPhone(), ""));
			poi.setPhoneNumbers(phoneNumbers);
		}
		poi.setEmail(cr.getEmail());
		poi.setWeb(cr.getWebsite());
		// Each enum field is parsed only when its stored string is non-empty; null or "" maps to
		// null, and an unknown name throws.
		poi.setAvailability(hasValue(cr.getAvailability()) ? Poi.Availability.valueOf(cr.getAvailability()) : null);
		poi.setOperator(cr.getOperator());
		poi.setProvider(cr.getProvider());
		poi.setOpeningTimes(cr.getOpeningHours());
		poi.setTotalConnectors((int) cr.getTotalConnectors());
		poi.setAccess(hasValue(cr.getAccess()) ? Poi.Access.valueOf(cr.getAccess()) : null);
		poi.setAdditionalInfo(cr.getAdditionalInfo());
		poi.setPreferedPartner(cr.getPreferredPartner());
		poi.setPreferredPartnerUrl(cr.getPreferredPartnerUrl());
		poi.setLocationType(hasValue(cr.getLocation()) ? Poi.LocationType.valueOf(cr.getLocation()) : null);
		poi.setFreeCharge(cr.getFreeCharge());
		poi.setOpen24h(cr.getOpen24h());
		poi.setPaymentTypes(fromStringToArray(cr.getPaymentMethods()));
		poi.setGreenEnergy(cr.getGreenEnergy());
		poi.setServiceType(hasValue(cr.getServiceType()) ? Poi.ServiceType.valueOf(cr.getServiceType()) : null);
		poi.setFavorite(cr.getFavorite());
		poi.setSlice((int) cr.getSlice());
		poi.setLevel((int) cr.getLevel());
		poi.setReachability(hasValue(cr.getReachability()) ? Poi.Reachability.valueOf(cr.getReachability()) : null);

		return poi;
	}


	/**
	 * Picks the table by the record's type string: CHARGING_STATION looks up the charging station
	 * table by origID, and any other type looks up the POI table. The type must be non-null.
	 */
	public static Poi toPoi(AllPoiRecord apr) {
		long id = apr.getOrigID();
		if (apr.getType().equals(Poi.PoiType.CHARGING_STATION.name())) {
			return toPoi(ChargingstationRecord.get(id));
		} else {
			return toPoi(PoiRecord.get(id));
		}
	}


	/**
	 * Reverses a list's bracketed toString form: "[CASH, CARD]" becomes {"CASH", "CARD"}. Null
	 * stays null, but an empty string gives an array holding one empty string.
	 */
	private static String[] fromStringToArray(String s) {
		return (s != null) ? s.replace("[", "").replace("]", "").split(", ") : null;
	}


	private static boolean hasValue(String s) {
		return (s != null) && (s.length() > 0);
	}


	public static PoiRecord toPoiRecord(Poi poi) {
		PoiRecord pr = new PoiRecord();
		pr.setName(poi.getName());
		// A missing type is stored as UNDEFINED, so toPoi(PoiRecord) can always parse it back.
		pr.setType((poi.getType() != null) ? poi.getType().name() : Poi.PoiType.UNDEFINED.name());
		pr.setStreet(poi.getStreet());
		pr.setCity(poi.getCity());
		pr.setPostalCode(poi.getPostalCode());
		pr.setWebsite(poi.getWeb());
		pr.setLat(poi.getLatitude());
		pr.setLon(poi.getLongitude());
		pr.setFavorite(poi.isFavorite());
		if (poi.getReachability() != null) {
			pr.setReachability(poi.getReachability().name());
		}
		pr.setRating(poi.getRating());

		return pr;
	}


	/**
	 * Returns the id of the dealer's local record, creating a PLACEHOLDER record when none has the
	 * DEALER marker with the same name and city. For a new record the id is read after save, and
	 * that id links the phone record.
	 */
	public static long checkDealerExistOrCreate(Context context, DealerNet dealer, boolean updateGui) {

		long dealerId = 0;

		PoiRecord localPoi = (PoiRecord) SQuery.c().a("localSearchId", " = ", PoiUsage.DEALER.getValue())
				.a("name", " = ", dealer.getName()).a("city", " = ", dealer.getCity()).b(CDCommContract.Poi.CONTENT_URI);

		if (localPoi == null) {
			// dealer may not exist as favorite
			PoiRecord p = new PoiRecord();
			p.setName(dealer.getName());
			p.setStreet(dealer.getStreet());
			p.setStreetNumber(dealer.getStreetNumber());
			p.setPostalCode(dealer.getPostalCode());
			p.setCity(dealer.getCity());
			p.setCountry(dealer.getCountry());
			p.setLat(dealer.getLat());
			p.setLon(dealer.getLon());
			p.setType(Poi.PoiType.PLACEHOLDER.name());

			p.setLocalSearchId(PoiUsage.DEALER.getValue());
			// The GUI is told to update only when the record already has a latitude; otherwise the
			// geocoder listener saves the record again with updateGui once coordinates arrive.
			p.save(updateGui && p.getLat() != 0);

			dealerId = p.getId();
			if (p.getLat() == 0) {
				getLocationFromAddress(context, p, updateGui);
			}

			if ((dealer.getPhone() != null) && (!dealer.getPhone().equals(""))) {
				PoiPhoneNumberRecord phone = new PoiPhoneNumberRecord();
				phone.setPoiId(dealerId);
				phone.setNumber(dealer.getPhone());
				phone.setType("");
				phone.save(updateGui);
			}
		} else {
			// An existing dealer without a latitude is geocoded again on each call; the id is
			// returned without waiting for the result.
			if (localPoi.getLat() == 0) {
				getLocationFromAddress(context, localPoi, updateGui);
			}

			dealerId = localPoi.getId();
		}

		return dealerId;
	}


	/**
	 * Works like the DealerNet overload, but no street number or coordinates are copied, so
	 * whether geocoding runs depends on the new record's latitude as it stands.
	 */
	public static long checkDealerExistOrCreate(Context context, VehicleList.Vehicle.DealerInfo dealer, boolean updateGui) {

		long dealerId = 0;

		PoiRecord localPoi = (PoiRecord) SQuery.c().a("localSearchId", " = ", PoiUsage.DEALER.getValue())
				.a("name", " = ", dealer.getName()).a("city", " = ", dealer.getCity()).b(CDCommContract.Poi.CONTENT_URI);

		if (localPoi == null) {
			// dealer may not exist as favorite
			PoiRecord p = new PoiRecord();
			p.setName(dealer.getName());
			p.setStreet(dealer.getStreet());
			p.setPostalCode(dealer.getPostalCode());
			p.setCity(dealer.getCity());
			p.setCountry(dealer.getCountry());
			p.setType(Poi.PoiType.PLACEHOLDER.name());

			p.setLocalSearchId(PoiUsage.DEALER.getValue());
			p.save(updateGui && p.getLat() != 0);

			dealerId = p.getId();
			if (p.getLat() == 0) {
				getLocationFromAddress(context, p, updateGui);
			}

			if ((dealer.getPhone() != null) && (!dealer.getPhone().equals(""))) {
				PoiPhoneNumberRecord phone = new PoiPhoneNumberRecord();
				phone.setPoiId(dealerId);
				phone.setNumber(dealer.getPhone());
				phone.setType("");
				phone.save(updateGui);
			}
		} else {
			if (localPoi.getLat() == 0) {
				getLocationFromAddress(context, localPoi, updateGui);
			}

			dealerId = localPoi.getId();
		}
		return dealerId;
	}


	public static void getLocationFromAddress(Context context, PoiRecord poi, boolean updateGui) {
		getLocationFromAddress(context, poi, updateGui, null);
	}


	public static void getLocationFromAddress(Context context, PoiRecord poi, boolean updateGui,
			PoiGeoCoderListener.PoiGeoCoderFinishedListener listener) {
		GeoCoder geo = new GeoCoder(context);
		geo.setOnGeoCoderListener(new PoiGeoCoderListener(context, poi, updateGui, listener));
		// Null parts turn into the text "null" when concatenated, so that text is removed and the
		// double spaces it leaves are collapsed; a null street number gives "Main St null Town",
		// then "Main St  Town", then "Main St Town".
		final String address = (poi.getStreet() + " " + poi.getStreetNumber() + " " + poi.getCity()).replaceAll("null",
				"").replaceAll("  ", " ").trim();
		// Asks for at most one result, which arrives later through the listener callbacks.
		geo.getFromLocationNameAsyn(address, 1);
	}


	/**
	 * Reverse-geocodes the record's current coordinates, with no finish listener, so callers only
	 * see the effect when the record is saved.
	 */
	public static void getAddressFromLocation(Context context, PoiRecord poi, boolean updateGui) {
		GeoCoder geo = new GeoCoder(context);
		geo.setOnGeoCoderListener(new PoiGeoCoderListener(context, poi, updateGui));
		geo.getFromLocationAsyn(poi.getLat(), poi.getLon());
	}


	/**
	 * Works only on an address with at least one address line. Fields are overwritten with
	 * whatever the address holds, including null, and the record is not saved here.
	 */
	public static void attachAddress(PoiRecord poi, Address address) {
		if ((address != null) && (address.getMaxAddressLineIndex() >= 0)) {
			String street = getStreet(address);
			poi.setStreet(street);
			poi.setCity(address.getLocality());
			poi.setWebsite(address.getUrl());
			poi.setPostalCode(address.getPostalCode());
			poi.setCountry(address.getCountryName());
		}
	}


	public static void attachAddress(Poi poi, Address address) {
		if ((address != null) && (address.getMaxAddressLineIndex() >= 0)) {
			String street = getStreet(address);
			poi.setStreet(street);
			poi.setCity(address.getLocality());
			poi.setWeb(address.getUrl());
			poi.setPostalCode(address.getPostalCode());
			poi.setCountry(address.getCountryName());
		}
	}


	/**
	 * Builds the street from all address lines, removing the URL, postal code, country name and
	 * locality after each line is added; a line like "12345 Town" then leaves only spaces behind.
	 */
	private static String getStreet(Address address) {
		String s;
		if ((address != null) && (address.getMaxAddressLineIndex() >= 0)) {
			s = "";
			// exclude url, postal code, country name and locality from the address lines
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				s = AddressUtils.getConcatenatedAddress(s, address.getAddressLine(i));
				if (address.getUrl() != null) {
					s = s.replace(address.getUrl(), "");
				}
				if (address.getPostalCode() != null) {
					s = s.replace(address.getPostalCode(), "");
				}
				if (address.getCountryName() != null) {
					s = s.replace(address.getCountryName(), "");
				}
				if (address.getLocality() != null) {
					s = s.replace(address.getLocality(), "");
				}
			}
			// Removes the " , " separators left by lines that were emptied by the removals above.
			s = s.replaceAll(" , ", "").trim();
		} else {
			s = null;
		}
		return s;
	}

}
