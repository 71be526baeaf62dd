/*
 * Holds start and destination coordinates, a departure value and optional destination address
 * parts, and turns them into the query string appended to the route calculation path. Coordinates
 * and departure are always sent. Address parts are sent only when non-empty, URL-encoded as UTF-8.
 */
package de.torvatec.android.remote.communication.routing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class IntermodalRouteRequest {

	private static final String START_LAT_KEY = "startLat";
	private static final String START_LON_KEY = "startLon";
	private static final String DEST_LAT_KEY = "destLat";
	private static final String DEST_LON_KEY = "destLon";
	private static final String DEPARTURE_KEY = "departureTime";
	private static final String DEST_COUNTRY_KEY = "destCountry";
	private static final String DEST_CITY_KEY = "destCity";
	private static final String DEST_STREET_KEY = "destStreet";
	private static final String DEST_STREETNUMBER_KEY = "destStreetnumber";

	private double mStartLat;
	private double mStartLon;
	private double mDestLat;
	private double mDestLon;
	/**
	 * Appended to the query as given, without URL encoding.
	 */
	private String mDeprture;

	/**
	 * Address parts default to empty, so requests built with the short constructor omit them from
	 * the query.
	 */
	private String mDestCountry = "";
	private String mDestCity = "";
	private String mDestStreet = "";
	private String mDestStreetnumber = "";

	public IntermodalRouteRequest(double startlat, double startlon, double destlat, double destlon, String departure) {
		mStartLat = startlat;
		mStartLon = startlon;
		mDestLat = destlat;
		mDestLon = destlon;
		mDeprture = departure;
	}

    /**
     * Full variant; null address arguments are accepted and are treated like empty ones when the
     * query is built.
     */
    public IntermodalRouteRequest(double startlat,
            double startlon,
            double destlat,
            double destlon,
            String departure,
            String destCoutry,
            String destCity,
            String destStreet,
            String destStreetnumber) {
        mStartLat = startlat;
        mStartLon = startlon;
        mDestLat = destlat;
        mDestLon = destlon;
        mDeprture = departure;

        mDestCountry = destCoutry;
        mDestCity = destCity;
        mDestStreet = destStreet;
        mDestStreetnumber = destStreetnumber;
    }

	/**
	 * Returns the query string including the leading '?'. For start 48.1/11.5, destination
	 * 52.5/13.4, departure d and city New York it yields
	 * ?startLat=48.1&startLon=11.5&destLat=52.5&destLon=13.4&departureTime=d&destCity=New+York.
	 * Doubles use Java's default formatting, so 0.0001 becomes 1.0E-4.
	 */
	public String buildIntermodalRoutingParmas() {
		StringBuffer params = new StringBuffer();
		params.append("?" + START_LAT_KEY + "=" + mStartLat);
		params.append("&" + START_LON_KEY + "=" + mStartLon);
		params.append("&" + DEST_LAT_KEY + "=" + mDestLat);
		params.append("&" + DEST_LON_KEY + "=" + mDestLon);
		params.append("&" + DEPARTURE_KEY + "=" + mDeprture);
		// Null or empty address parts are skipped entirely rather than sent as empty parameters.
		if (mDestCountry != null && mDestCountry.length() > 0) {
			params.append("&" + DEST_COUNTRY_KEY + "=" + encode(mDestCountry));
		}
		if (mDestCity != null && mDestCity.length() > 0) {
			params.append("&" + DEST_CITY_KEY + "=" + encode(mDestCity));
		}
		if (mDestStreet != null && mDestStreet.length() > 0) {
			params.append("&" + DEST_STREET_KEY + "=" + encode(mDestStreet));
		}
		if (mDestStreetnumber != null && mDestStreetnumber.length() > 0) {
			params.append("&" + DEST_STREETNUMBER_KEY + "=" + encode(mDestStreetnumber));
		}
		return params.toString();
	}

	// URL-encodes a free text query value, falls back to the raw value
	private static String encode(String value) {
		try {
			// UTF-8 is a charset every Java platform must support, so the fallback branch is not
			// expected to run; spaces are encoded as '+'.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public double getStartLat() {
		return mStartLat;
	}

	public double getStartLon() {
		return mStartLon;
	}

	public double getDestLat() {
		return mDestLat;
	}

	public double getDestLon() {
		return mDestLon;
	}

	public String getDeprture() {
		return mDeprture;
	}

	public String getDestCountry() {
		return mDestCountry;
	}

	public String getDestCity() {
		return mDestCity;
	}

	public String getDestStreet() {
		return mDestStreet;
	}

	public String getDestStreetnumber() {
		return mDestStreetnumber;
	}



}
