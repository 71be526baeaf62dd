/*
 * Turns the address fields of three kinds of place record, and of a remote Poi, into display
 * strings whose field order depends on a country code. The getLocalizedAddress overloads build one
 * comma-separated line. The getLocalizedAddressLine1 to Line4 overloads split the same data into
 * up to four space-separated lines by passing the fields to private string-based helpers. Every
 * builder joins raw getter values, so a missing field turns into the text "null", and each result
 * then goes through cleanSeparators to strip those and the loose commas. Japanese ordering also
 * depends on the device's default locale.
 */
package de.torvatec.android.communicate.common;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.remote.model.dto.Poi;

import java.util.Locale;

public class AddressFormatter {
    // Separator
    private static final String SE = ", ";

    // removes "null" parts, doubled separators and a trailing comma
    private static String cleanSeparators(String address) {
        // First drops each "null, " left by a missing field, together with its separator, then
        // merges ", , " into ", " in one pass. Example: "null, 12 High St, London, N1, " becomes
        // "12 High St, London, N1, ".
        address = address.replaceAll("null" + SE, "").replaceAll(", " + SE, ", ");
        // Any remaining "null" is deleted wherever it stands, such as a missing number in
        // "Hauptstr null". The trim then removes the blanks this leaves, along with the trailing
        // spaces the line builders add.
        address = address.replaceAll("null", "").trim();
        // The length check stops substring from being called with index -1 on an empty result.
        // Only one trailing comma is cut, so "12 High St, London, N1," from the example above ends
        // as "12 High St, London, N1".
        if (address.length() > 0) {
            String lastChar = address.substring(address.length() - 1);
            if (lastChar.equals(",")) {
                address = address.substring(0, address.length() - 1);
            }
        }
        return address;
    }

    // PoiRecord

    public static String getLocalizedAddress(AllPoiRecord poiRecord) {
        String address = "";
        // Dispatches on the stored type string, which must exactly equal the enum constant's name.
        // The address is then built from the full source record looked up by getOrigID, not from
        // this summary row.
        if (poiRecord.getType().equals(Poi.PoiType.CHARGING_STATION.name())) {
            // The looked-up record goes straight into the charging station overload below.
            ChargingstationRecord chargingstation = ChargingstationRecord.get(poiRecord.getOrigID());
            address = getLocalizedAddress(chargingstation);
        } else if (poiRecord.getType().equals(Poi.PoiType.BIKE.name())) {
            // Bike rows only log an error, so the caller receives an empty string.
            L.e("implement getLocalizedAddress() for Bike !");
        } else {
            // Every type other than charging station and bike is looked up as a regular PoiRecord.
            PoiRecord regularPoi = PoiRecord.get(poiRecord.getOrigID());
            address = getLocalizedAddress(regularPoi);
        }
        return address;
    }

    /**
     * Builds one comma-separated line for a charging station. It picks a template by exact,
     * case-sensitive comparison of getCountry with the codes below, and unlisted codes keep the
     * street-first default. Unlike the PoiRecord version, FR/MC and UK/GB start with
     * getAdditionalInfo, and IT and KR use getCounty.
     */
    public static String getLocalizedAddress(ChargingstationRecord cs) {
        String streetnumberFirst = "";
        String streetFirst = "";
        String zipcodeFirst = "";
        String cityFirst = "";

        // All four templates are built up front from raw getters. Example: street "Hauptstr",
        // number "5", postal "10115" and city "Berlin" give streetnumberFirst "Hauptstr 5, 10115,
        // Berlin", streetFirst "5 Hauptstr, 10115, Berlin", zipcodeFirst "10115, Berlin" and
        // cityFirst "Berlin, 10115".
        streetnumberFirst = cs.getStreet() + " " + cs.getStreetNumber() + SE + cs.getPostalCode() + SE + cs.getCity();
        streetFirst = cs.getStreetNumber() + " " + cs.getStreet() + SE + cs.getPostalCode() + SE + cs.getCity();
        zipcodeFirst = cs.getPostalCode() + SE + cs.getCity();
        cityFirst = cs.getCity() + SE + cs.getPostalCode();

        // countries without a specific format keep this one
        String address = streetnumberFirst;
        // The null test must come first, because every branch below calls equals on getCountry,
        // which would throw on null.
        if ((cs.getCountry() == null) || (cs.getCountry().equals(""))) {
            // we can not localize the address without a country code
            address = streetnumberFirst;
        } else {

            // Street Number, Postal Code, City
            if (cs.getCountry().equals("AT") ||
                    cs.getCountry().equals("BE") ||
                    cs.getCountry().equals("CZ") ||
                    cs.getCountry().equals("DK") ||
                    cs.getCountry().equals("DE") ||
                    cs.getCountry().equals("GR") ||
                    cs.getCountry().equals("KW") ||
                    cs.getCountry().equals("NL") ||
                    cs.getCountry().equals("NO") ||
                    cs.getCountry().equals("PL") ||
                    cs.getCountry().equals("PT")) {

                address = streetnumberFirst;


                // FR: AdditionalInfo, StreetNumber Street, Postal Code, City
            } else if (cs.getCountry().equals("FR") ||
                    cs.getCountry().equals("MC")) {

                // A missing additional info yields a leading "null, ", which cleanSeparators
                // removes, leaving plain streetFirst.
                address = cs.getAdditionalInfo() + SE + streetFirst;

                // LU: StreetNumber Street, Postal Code, City
            } else if (cs.getCountry().equals("LU")) {
                address = streetFirst;

                // IT: Street Number, Postal Code, City, County
            } else if (cs.getCountry().equals("IT")) {
                address = streetnumberFirst + SE + cs.getCounty();

                // UK-style: AdditionalInfo, StreetNumber Street, City, Postal Code
            } else if (cs.getCountry().equals("UK") ||
                    cs.getCountry().equals("GB")) {

                // The trailing separator does no harm, because cleanSeparators trims the text and
                // cuts the final comma.
                address = cs.getAdditionalInfo() + SE + cs.getStreetNumber() + " " + cs.getStreet() + SE + cityFirst + SE;

                // Ireland: StreetNumber Street City PostCode
            } else if (cs.getCountry().equals("IE")) {
                // IE gives number and street, then city and postal code, with neither additional
                // info nor a trailing separator.
                address = cs.getStreetNumber() + " " + cs.getStreet() + SE + cityFirst;

                // Russian: PostCode, City, Street StreetNumber
            } else if (cs.getCountry().equals("RU")) {
                // With the Berlin values above, RU gives "10115, Berlin, Hauptstr 5".
                address = zipcodeFirst + SE + cs.getStreet() + " " + cs.getStreetNumber();

                // US: housenumber street, city, zip
            } else if (cs.getCountry().equals("USA") ||
                    cs.getCountry().equals("US") ||
                    cs.getCountry().equals("AU") ||
                    cs.getCountry().equals("CA") ||
                    cs.getCountry().equals("CN") ||
                    cs.getCountry().equals("HK") ||
                    cs.getCountry().equals("MO") ||
                    cs.getCountry().equals("SG") ||
                    cs.getCountry().equals("ZA") ||
                    cs.getCountry().equals("MC") ||
                    cs.getCountry().equals("IN") ||
                    cs.getCountry().equals("TW") ||
                    cs.getCountry().equals("NZ") ||
                    cs.getCountry().equals("PR")) {

                // Example: number "100", street "Main St", city "Austin" and postal "78701" give
                // "100 Main St, Austin, 78701".
                address = cs.getStreetNumber() + " " + cs.getStreet() + SE + cityFirst;


                // JP: order depends on the device language
            } else if (cs.getCountry().equals("JP")) {
                // With a Japanese default locale the line is postal code, city, street number, and
                // the street itself is left out. Otherwise it is street number, city, postal code.
                if (isJapanese()) {
                    address = zipcodeFirst + SE + cs.getStreetNumber();
                } else {
                    address = cs.getStreetNumber() + SE + cityFirst;
                }
            } else if (cs.getCountry().equals("AE")) {
                // AE shows only the city and the country code itself.
                address = cs.getCity() + SE + cs.getCountry();
            } else if (cs.getCountry().equals("KR")) {
                // KR lists the widest area first and ends with the country code. Any null part
                // among them is removed along with its separator by cleanSeparators.
                address = cs.getCounty() + SE + cs.getCity() + SE + cs.getStreet() + SE + cs.getStreetNumber() + SE
                        + cs.getPostalCode() + SE + cs.getCountry();
            }

        }
        // The default and every branch pass through the same cleanup, so an absent field leaves
        // neither "null" nor a dangling comma at the end.
        return cleanSeparators(address);
    }

    /**
     * Same country rules as the charging station version, with two differences: FR/MC and UK/GB
     * have no additional-info prefix, and IT and KR take getRegion in place of county.
     */
    public static String getLocalizedAddress(PoiRecord poiRecord) {
        String streetnumberFirst = "";
        String streetFirst = "";
        String zipcodeFirst = "";
        String cityFirst = "";

        streetnumberFirst = poiRecord.getStreet() + " " + poiRecord.getStreetNumber() + SE + poiRecord.getPostalCode() + SE + poiRecord.getCity();
        streetFirst = poiRecord.getStreetNumber() + " " + poiRecord.getStreet() + SE + poiRecord.getPostalCode() + SE + poiRecord.getCity();
        zipcodeFirst = poiRecord.getPostalCode() + SE + poiRecord.getCity();
        cityFirst = poiRecord.getCity() + SE + poiRecord.getPostalCode();

        // countries without a specific format keep this one
        String address = streetnumberFirst;
        if ((poiRecord.getCountry() == null) || (poiRecord.getCountry().equals(""))) {
            // we can not localize the address without a country code
            address = streetnumberFirst;
        } else {

            // Street Number, Postal Code, City
            if (poiRecord.getCountry().equals("AT") ||
                    poiRecord.getCountry().equals("BE") ||
                    poiRecord.getCountry().equals("CZ") ||
                    poiRecord.getCountry().equals("DK") ||
                    poiRecord.getCountry().equals("DE") ||
                    poiRecord.getCountry().equals("GR") ||
                    poiRecord.getCountry().equals("KW") ||
                    poiRecord.getCountry().equals("NL") ||
                    poiRecord.getCountry().equals("NO") ||
                    poiRecord.getCountry().equals("PL") ||
                    poiRecord.getCountry().equals("PT")) {

                address = streetnumberFirst;


                // FR: StreetNumber Street, Postal Code, City
            } else if (poiRecord.getCountry().equals("FR") ||
                    poiRecord.getCountry().equals("MC")) {

                // Without an additional-info prefix, FR/MC here produce the same text as LU.
                address = streetFirst;

                // LU: StreetNumber Street, Postal Code, City
            } else if (poiRecord.getCountry().equals("LU")) {
                address = streetFirst;

                // IT: Street Number, Postal Code, City, Region
            } else if (poiRecord.getCountry().equals("IT")) {
                // IT appends getRegion after the city.
                address = streetnumberFirst + SE + poiRecord.getRegion();

                // UK-style: StreetNumber Street, City, Postal Code
            } else if (poiRecord.getCountry().equals("UK") ||
                    poiRecord.getCountry().equals("GB")) {

                // The trailing separator is cut by cleanSeparators, giving for example "12 High
                // St, London, N1".
                address = poiRecord.getStreetNumber() + " " + poiRecord.getStreet() + SE + cityFirst + SE;

                // Ireland: StreetNumber Street City PostCode
            } else if (poiRecord.getCountry().equals("IE")) {
                address = poiRecord.getStreetNumber() + " " + poiRecord.getStreet() + SE + cityFirst;

                // Russian: PostCode, City, Street StreetNumber
            } else if (poiRecord.getCountry().equals("RU")) {
                address = zipcodeFirst + SE + poiRecord.getStreet() + " " + poiRecord.getStreetNumber();

                // US: housenumber street, city, zip
            } else if (poiRecord.getCountry().equals("USA") ||
                    poiRecord.getCountry().equals("US") ||
                    poiRecord.getCountry().equals("AU") ||
                    poiRecord.getCountry().equals("CA") ||
                    poiRecord.getCountry().equals("CN") ||
                    poiRecord.getCountry().equals("HK") ||
                    poiRecord.getCountry().equals("MO") ||
                    poiRecord.getCountry().equals("SG") ||
                    poiRecord.getCountry().equals("ZA") ||
                    poiRecord.getCountry().equals("MC") ||
                    poiRecord.getCountry().equals("IN") ||
                    poiRecord.getCountry().equals("TW") ||
                    poiRecord.getCountry().equals("NZ") ||
                    poiRecord.getCountry().equals("PR")) {

                address = poiRecord.getStreetNumber() + " " + poiRecord.getStreet() + SE + cityFirst;


                // JP: order depends on the device language
            } else if (poiRecord.getCountry().equals("JP")) {
                if (isJapanese()) {
                    address = zipcodeFirst + SE + poiRecord.getStreetNumber();
                } else {
                    address = poiRecord.getStreetNumber() + SE + cityFirst;
                }
            } else if (poiRecord.getCountry().equals("AE")) {
                address = poiRecord.getCity() + SE + poiRecord.getCountry();
            } else if (poiRecord.getCountry().equals("KR")) {
                address = poiRecord.getRegion() + SE + poiRecord.getCity() + SE + poiRecord.getStreet() + SE
                        + poiRecord.getStreetNumber() + SE + poiRecord.getPostalCode() + SE + poiRecord.getCountry();
            }

        }
        return cleanSeparators(address);
    }

    // Poi

    public static String getLocalizedAddress(Poi poi) {
        // Follows the charging station rules, including additional info for FR/MC and UK/GB, but
        // reads getRegion for IT and KR.
        String streetnumberFirst = "";
        String streetFirst = "";
        String zipcodeFirst = "";
        String cityFirst = "";

        streetnumberFirst = poi.getStreet() + " " + poi.getStreetNumber() + SE + poi.getPostalCode() + SE + poi.getCity();
        streetFirst = poi.getStreetNumber() + " " + poi.getStreet() + SE + poi.getPostalCode() + SE + poi.getCity();
        zipcodeFirst = poi.getPostalCode() + SE + poi.getCity();
        cityFirst = poi.getCity() + SE + poi.getPostalCode();

        // countries without a specific format keep this one
        String address = streetnumberFirst;
        if ((poi.getCountry() == null) || (poi.getCountry().equals(""))) {
            // we can not localize the address without a country code
            address = streetnumberFirst;
        } else {

            // Street Number, Postal Code, City
            if (poi.getCountry().equals("AT") ||
                    poi.getCountry().equals("BE") ||
                    poi.getCountry().equals("CZ") ||
                    poi.getCountry().equals("DK") ||
                    poi.getCountry().equals("DE") ||
                    poi.getCountry().equals("GR") ||
                    poi.getCountry().equals("KW") ||
                    poi.getCountry().equals("NL") ||
                    poi.getCountry().equals("NO") ||
                    poi.getCountry().equals("PL") ||
                    poi.getCountry().equals("PT")) {

                address = streetnumberFirst;


                // FR: AdditionalInfo, StreetNumber Street, Postal Code, City
            } else if (poi.getCountry().equals("FR") ||
                    poi.getCountry().equals("MC")) {

                address = poi.getAdditionalInfo() + SE + streetFirst;

                // LU: StreetNumber Street, Postal Code, City
            } else if (poi.getCountry().equals("LU")) {
                address = streetFirst;

                // IT: Street Number, Postal Code, City, Region
            } else if (poi.getCountry().equals("IT")) {
                address = streetnumberFirst + SE + poi.getRegion();

                // UK-style: AdditionalInfo, StreetNumber Street, City, Postal Code
            } else if (poi.getCountry().equals("UK") ||
                    poi.getCountry().equals("GB")) {

                address = poi.getAdditionalInfo() + SE + poi.getStreetNumber() + " " + poi.getStreet() + SE + cityFirst + SE;

                // Ireland: StreetNumber Street City PostCode
            } else if (poi.getCountry().equals("IE")) {
                address = poi.getStreetNumber() + " " + poi.getStreet() + SE + cityFirst;

                // Russian: PostCode, City, Street StreetNumber
            } else if (poi.getCountry().equals("RU")) {
                address = zipcodeFirst + SE + poi.getStreet() + " " + poi.getStreetNumber();

                // US: housenumber street, city, zip
            } else if (poi.getCountry().equals("USA") ||
                    poi.getCountry().equals("US") ||
                    poi.getCountry().equals("AU") ||
                    poi.getCountry().equals("CA") ||
                    poi.getCountry().equals("CN") ||
                    poi.getCountry().equals("HK") ||
                    poi.getCountry().equals("MO") ||
                    poi.getCountry().equals("SG") ||
                    poi.getCountry().equals("ZA") ||
                    poi.getCountry().equals("MC") ||
                    poi.getCountry().equals("IN") ||
                    poi.getCountry().equals("TW") ||
                    poi.getCountry().equals("NZ") ||
                    poi.getCountry().equals("PR")) {

                address = poi.getStreetNumber() + " " + poi.getStreet() + SE + cityFirst;


                // JP: order depends on the device language
            } else if (poi.getCountry().equals("JP")) {
                if (isJapanese()) {
                    address = zipcodeFirst + SE + poi.getStreetNumber();
                } else {
                    address = poi.getStreetNumber() + SE + cityFirst;
                }
            } else if (poi.getCountry().equals("AE")) {
                address = poi.getCity() + SE + poi.getCountry();
            } else if (poi.getCountry().equals("KR")) {
                address = poi.getRegion() + SE + poi.getCity() + SE + poi.getStreet() + SE
                        + poi.getStreetNumber() + SE + poi.getPostalCode() + SE + poi.getCountry();
            }

        }
        return cleanSeparators(address);
    }

    /**
     * Returns the first display line for a country. The parameter order is street, country,
     * number, postal code, city, additional info; it differs from the Line2 helper, so check
     * positions when calling. A null, empty or unlisted code, and AE and KR, keep the "street
     * number" default.
     */
    private static String getLocalizedAddressLine1(String street, String country, String streetnumber, String postalcode, String city, String additionalInfo) {
        String address = street + " " + streetnumber + " ";

        // Same null-first guard as in the single-line builders, since equals on a null country
        // would throw.
        if ((country == null) || (country.equals(""))) {
            // we can not localize the address without a country code
            address = street + " " + streetnumber + " ";
        } else {

            // Street Number
            if (country.equals("AT") ||
                    country.equals("BE") ||
                    country.equals("CZ") ||
                    country.equals("DK") ||
                    country.equals("DE") ||
                    country.equals("GR") ||
                    country.equals("KW") ||
                    country.equals("NL") ||
                    country.equals("NO") ||
                    country.equals("PL") ||
                    country.equals("PT")) {

                address = street + " " + streetnumber + " ";


                // FR: AdditionalInfo
            } else if (country.equals("FR") ||
                    country.equals("MC")) {

                address = additionalInfo + " ";

                // LU: StreetNumber Street
            } else if (country.equals("LU")) {
                address = streetnumber + " " + street;

                // IT: Street Number
            } else if (country.equals("IT")) {
                address = street + " " + streetnumber + " ";

                // UK-style: AdditionalInfo
            } else if (country.equals("UK") ||
                    country.equals("GB")) {

                address = additionalInfo + " ";

                // Ireland: StreetNumber Street
            } else if (country.equals("IE")) {
                address = streetnumber + " " + street + " ";

                // Russian: PostalCode, City
            } else if (country.equals("RU")) {
                address = postalcode + " " + city + " ";

                // US: housenumber street
            } else if (country.equals("USA") ||
                    country.equals("US") ||
                    country.equals("AU") ||
                    country.equals("CA") ||
                    country.equals("CN") ||
                    country.equals("HK") ||
                    country.equals("MO") ||
                    country.equals("SG") ||
                    country.equals("ZA") ||
                    country.equals("MC") ||
                    country.equals("IN") ||
                    country.equals("TW") ||
                    country.equals("NZ") ||
                    country.equals("PR")) {

                address = streetnumber + " " + street + " ";


                // JP: order depends on the device language
            } else if (country.equals("JP")) {
                if (isJapanese()) {
                    address = postalcode + " " + city;
                } else {
                    address = streetnumber + " ";
                }
            } else if (country.equals("AE")) {
                // default format is kept
            } else if (country.equals("KR")) {
                // default format is kept
            }
        }
        // Words here are separated by spaces, so cleanSeparators mainly deletes "null" words and
        // trailing blanks. Example: street "Hauptstr" with a null number gives "Hauptstr null ",
        // which is cleaned to "Hauptstr".
        return cleanSeparators(address);
    }

    /**
     * Second display line, taking street, number, postal code, region, city, country. The default
     * "region postal city" applies to a null, empty or unlisted code and to AE and KR.
     */
    private static String getLocalizedAddressLine2(String street, String streetnumber, String postalcode, String region, String city, String country) {
        String address = region + " " + postalcode + " " + city;


        if ((country == null) || (country.equals(""))) {
            // we can not localize the address without a country code
            address = region + " " + postalcode + " " + city;
        } else {

            // Postal Code City
            if (country.equals("AT") ||
                    country.equals("BE") ||
                    country.equals("CZ") ||
                    country.equals("DK") ||
                    country.equals("DE") ||
                    country.equals("GR") ||
                    country.equals("KW") ||
                    country.equals("NL") ||
                    country.equals("NO") ||
                    country.equals("PL") ||
                    country.equals("PT")) {

                address = postalcode + " " + city + " ";


                // FR: StreetNumber Street
            } else if (country.equals("FR") ||
                    country.equals("MC")) {

                address = streetnumber + " " + street + " ";

                // LU: Postal Code City
            } else if (country.equals("LU")) {
                address = postalcode + " " + city + " ";

                // IT: Postal Code City Region
            } else if (country.equals("IT")) {
                // IT adds the region after the city.
                address = postalcode + " " + city + " " + region + " ";

                // UK-style: StreetNumber Street
            } else if (country.equals("UK") ||
                    country.equals("GB")) {

                address = streetnumber + " " + street + " ";

                // Ireland: City PostCode
            } else if (country.equals("IE")) {
                // IE puts the city before the postal code, matching its single-line template.
                address = city + " " + postalcode + " ";

                // Russian: Street StreetNumber
            } else if (country.equals("RU")) {
                address = street + " " + streetnumber + " ";

                // US: city, region zip
            } else if (country.equals("USA") ||
                    country.equals("US") ||
                    country.equals("AU") ||
                    country.equals("CA") ||
                    country.equals("CN") ||
                    country.equals("HK") ||
                    country.equals("MO") ||
                    country.equals("SG") ||
                    country.equals("ZA") ||
                    country.equals("MC") ||
                    country.equals("IN") ||
                    country.equals("TW") ||
                    country.equals("NZ") ||
                    country.equals("PR")) {

                // This comma survives cleanup: city "Austin", region "TX" and postal "78701" give
                // "Austin, TX 78701".
                address = city + ", " + region + " " + postalcode + " ";


                // JP: order depends on the device language
            } else if (country.equals("JP")) {
                if (isJapanese()) {
                    address = streetnumber + " ";
                } else {
                    address = city + " " + postalcode + " ";
                }
            } else if (country.equals("AE")) {
                // default format is kept
            } else if (country.equals("KR")) {
                // default format is kept
            }
        }
        return cleanSeparators(address);
    }

    /**
     * A third line exists only for FR/MC (postal code and city) and UK/GB (city). Every other
     * code, and a null or empty one, yields an empty string.
     */
    private static String getLocalizedAddressLine3(String country, String postalcode, String city) {
        String address = "";
        if ((country == null) || (country.equals(""))) {
            address = "";
        } else {
            // FR: postal code city
            if (country.equals("FR") ||
                    country.equals("MC")) {
                address = postalcode + " " + city + " ";
                //city
            } else if (country.equals("UK") ||
                    country.equals("GB")) {
                address = city + " ";
            }
        }
        return cleanSeparators(address);
    }

    /**
     * The fourth line is the postal code for UK/GB and empty for every other country.
     */
    private static String getLocalizedAddressLine4(String country, String postalcode) {
        String address = "";
        if ((country == null) || (country.equals(""))) {
            address = "";
        } else {
            // postal code
            if (country.equals("UK") ||
                    country.equals("GB")) {
                address = postalcode + " ";
            }
        }
        return cleanSeparators(address);

    }

    /**
     * The public line overloads only map each record's getters onto the helpers' parameter order.
     */
    public static String getLocalizedAddressLine1(Poi poi) {
        return getLocalizedAddressLine1(poi.getStreet(), poi.getCountry(), poi.getStreetNumber(), poi.getPostalCode(), poi.getCity(), poi.getAdditionalInfo());
    }
    public static String getLocalizedAddressLine2(Poi poi) {
        return getLocalizedAddressLine2(poi.getStreet(), poi.getStreetNumber(), poi.getPostalCode(), poi.getRegion(), poi.getCity(), poi.getCountry());
    }

    public static String getLocalizedAddressLine3(Poi poi) {
        return getLocalizedAddressLine3(poi.getCountry(), poi.getPostalCode(), poi.getCity());
    }

    public static String getLocalizedAddressLine4(Poi poi) {
        return getLocalizedAddressLine4(poi.getCountry(), poi.getPostalCode());
    }

    public static String getLocalizedAddressLine1(ChargingstationRecord cs) {
        return getLocalizedAddressLine1(cs.getStreet(), cs.getCountry(), cs.getStreetNumber(), cs.getPostalCode(), cs.getCity(), cs.getAdditionalInfo());
    }

    public static String getLocalizedAddressLine2(ChargingstationRecord cs) {
        // Charging stations supply getCounty as the region argument.
        return getLocalizedAddressLine2(cs.getStreet(), cs.getStreetNumber(), cs.getPostalCode(), cs.getCounty(), cs.getCity(), cs.getCountry());
    }

    public static String getLocalizedAddressLine3(ChargingstationRecord cs) {
        return getLocalizedAddressLine3(cs.getCountry(), cs.getPostalCode(), cs.getCity());
    }

    public static String getLocalizedAddressLine4(ChargingstationRecord cs) {
        return getLocalizedAddressLine4(cs.getCountry(), cs.getPostalCode());
    }

    /**
     * Reads the JVM default locale on every call, so a locale change affects the next address
     * formatted. Locale.equals compares all locale fields, so only the plain Japanese-language
     * locale or the Japan locale match. A Japanese locale carrying any extra field, such as a
     * variant, does not match.
     */
    private static boolean isJapanese() {
        Locale current = Locale.getDefault();
        boolean isJapanese = current.equals(Locale.JAPAN)
                || current.equals(Locale.JAPANESE);
        return isJapanese;
    }

    public static String getLocalizedAddressLine1(PoiRecord cs) {
        return getLocalizedAddressLine1(cs.getStreet(), cs.getCountry(), cs.getStreetNumber(), cs.getPostalCode(), cs.getCity(), "");
    }

    public static String getLocalizedAddressLine2(PoiRecord cs) {
        return getLocalizedAddressLine2(cs.getStreet(), cs.getStreetNumber(), cs.getPostalCode(), cs.getRegion(), cs.getCity(), cs.getCountry());
    }

    public static String getLocalizedAddressLine3(PoiRecord cs) {
        return getLocalizedAddressLine3(cs.getCountry(), cs.getPostalCode(), cs.getCity());
    }

    public static String getLocalizedAddressLine4(PoiRecord cs) {
        return getLocalizedAddressLine4(cs.getCountry(), cs.getPostalCode());
    }

    public static String getLocalizedAddressLine1(AllPoiRecord cs) {
        return getLocalizedAddressLine1(cs.getStreet(), cs.getCountry(), cs.getStreetNumber(), cs.getPostalCode(), cs.getCity(), "");
    }

    public static String getLocalizedAddressLine2(AllPoiRecord cs) {
        return getLocalizedAddressLine2(cs.getStreet(), cs.getStreetNumber(), cs.getPostalCode(), cs.getCounty(), cs.getCity(), cs.getCountry());
    }

    public static String getLocalizedAddressLine3(AllPoiRecord cs) {
        return getLocalizedAddressLine3(cs.getCountry(), cs.getPostalCode(), cs.getCity());
    }

    public static String getLocalizedAddressLine4(AllPoiRecord cs) {
        return getLocalizedAddressLine4(cs.getCountry(), cs.getPostalCode());
    }
}
