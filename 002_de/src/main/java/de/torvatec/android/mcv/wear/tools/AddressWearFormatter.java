package de.torvatec.android.mcv.wear.tools;

import de.torvatec.android.remote.model.dto.Poi;

import java.util.Locale;

public class AddressWearFormatter {

    private static final String SE = ", ";

    /**
     * Cleans the separators from a line.
     *
     * @param line String to clean
     *
     * @return clean string
     */
    private static String cleanSeparators(final String line) {

        String res;
        res = line.replaceAll("null, ", "");
        res = res.replaceAll(", , ", ", ");
        res = res.replaceAll("null", "");
        res = res.trim();

        // Only one trailing comma is removed. Leading separators and empty middle parts beyond ",
        // , " stay.
        if ((res.length() > 0) && res.substring(res.length() - 1).equals(",")) {
            res = res.substring(0, res.length() - 1);
        }

        return res;
    }

    /**
     * Formats the POI address in the order used by the POI's country.
     */
    public static String getLocalizedAddress(Poi poi) {

        // Street-first order used when the country is null or empty. Country codes matched by no
        // branch below also keep this string unchanged.
        String res = poi.getStreet() + " " + poi.getStreetNumber() + SE + poi.getPostalCode() + SE + poi.getCity();

        if ((poi.getCountry() == null) || poi.getCountry().equals("")) {
            return cleanSeparators(res);
        } else if (poi.getCountry().equals("AT") // Austria
                || poi.getCountry().equals("BE") // Belgium
                || poi.getCountry().equals("CZ") // Czech Republic/Czechia
                || poi.getCountry().equals("DK") // Denmark
                || poi.getCountry().equals("DE") // Germany
                || poi.getCountry().equals("GR") // Greece
                || poi.getCountry().equals("KW") // Kuwait
                || poi.getCountry().equals("NL") // Netherlands
                || poi.getCountry().equals("NO") // Norway
                || poi.getCountry().equals("PL") // Poland
                || poi.getCountry().equals("PT") // Portugal
        )
        {
            res = poi.getStreet() + " " + poi.getStreetNumber() + SE + poi.getPostalCode() + SE + poi.getCity();
        } else if (poi.getCountry().equals("FR") // France
                || poi.getCountry().equals("MC") // Monaco
        )
        {
            res = poi.getAdditionalInfo() + SE + poi.getStreetNumber() + " " + poi.getStreet() + SE + poi.getPostalCode() + SE + poi.getCity();
        } else if (poi.getCountry().equals("LU")) // Luxemburg
        {
            res = poi.getStreetNumber() + " " + poi.getStreet() + SE + poi.getPostalCode() + SE + poi.getCity();
        } else if (poi.getCountry().equals("IT")) // Italy
        {
            res = poi.getStreet() + " " + poi.getStreetNumber() + SE + poi.getPostalCode() + SE + poi.getCity() + SE + poi.getRegion();
        } else if (poi.getCountry().equals("UK")
                || poi.getCountry().equals("GB")) // United Kingdom/Great Britain
        {
            // addr_line1,housenumber streetname,city,postcode
            res = poi.getAdditionalInfo() + SE + poi.getStreetNumber() + " "
                    + poi.getStreet() + SE + poi.getCity() + SE + poi.getPostalCode() + SE;
        } else if (poi.getCountry().equals("IE")) {
            // Ireland- housenumber streetname,city,postcode
            res = poi.getStreetNumber() + " "
                    + poi.getStreet() + SE + poi.getCity() + SE + poi.getPostalCode();
        } else if (poi.getCountry().equals("RU")) {
            // Russia+ postcode,city,street,housenumber
            res = poi.getPostalCode() + SE + poi.getCity() + SE + poi.getStreet() + " " + poi.getStreetNumber();
        } else if (poi.getCountry().equals("USA")
                || poi.getCountry().equals("US")
                || poi.getCountry().equals("AU")// Australia
                || poi.getCountry().equals("CA")// Canada
                || poi.getCountry().equals("CN")// China Mainland
                || poi.getCountry().equals("HK")// Hong Kong, China
                || poi.getCountry().equals("MO")// Macao, China
                || poi.getCountry().equals("SG")// Singapore
                || poi.getCountry().equals("ZA")// South Africa
                || poi.getCountry().equals("MC")// Monaco
                || poi.getCountry().equals("IN")// India
                || poi.getCountry().equals("TW") // Taiwan, China
                || poi.getCountry().equals("NZ") // New Zealand
                || poi.getCountry().equals("PR") // Puerto Rico
        )
        {
            // housenumber streetname,city,postcode
            res = poi.getStreetNumber() + " "
                    + poi.getStreet() + SE + poi.getCity() + SE + poi.getPostalCode();
        } else if (poi.getCountry().equals("JP")) {// Japan
            // The format depends on the device locale, not on the POI. The same Japanese POI
            // prints postcode-first only on a Japanese locale.
            boolean jap = isJapanese();
            if (jap) {
                // postcode, city, housenumber
                res = poi.getPostalCode() + SE + poi.getCity() + SE + poi.getStreetNumber();
            } else {
                res = poi.getStreetNumber() + SE + poi.getCity() + SE + poi.getPostalCode();
            }
        } else if (poi.getCountry().equals("AE")) {// United Arab Emirates
            // city, country
            res = poi.getCity() + SE + poi.getCountry();
        } else if (poi.getCountry().equals("KR")) {// KOREA SOUTH
            // region, city, street, housenumber, postcode, country
            res = poi.getRegion() + SE + poi.getCity() + SE + poi.getStreet() + SE + poi.getStreetNumber() + SE + poi.getPostalCode() + SE + poi.getCountry();
        }
        return cleanSeparators(res);
    }

    /**
     * <p>
     * Checks if is in a locale where Japan is the default.
     * </p>
     *
     * @return true if locale is Japan. false otherwise.
     */
    private static boolean isJapanese() {
        // Matches only "ja_JP" or a bare "ja". Other Japanese locale variants return false.
        return Locale.getDefault().equals(Locale.JAPAN)
                || Locale.getDefault().equals(Locale.JAPANESE);
    }
}
