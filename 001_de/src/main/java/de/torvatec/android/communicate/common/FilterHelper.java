package de.torvatec.android.communicate.common;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.prefs.CSFilterPreferences;

/**
 * The charging station filter of {@link CSFilterPreferences} as a query on charging stations.
 */
public class FilterHelper {

    public static boolean isFilterActive() {
        return CSFilterPreferences.getInstance().getFilterActiv();
    }

    /**
     * @return the comma separated ids as a quoted SQL list
     */
    public static String getInString(String ids) {
        // "a,b" becomes "'a','b'", and quotes are doubled, so "o'x" becomes "'o''x'". Items are
        // not trimmed: "a, b" gives "'a',' b'".
        return "'" + ids.replace("'", "''").replace(",", "','") + "'";
    }

    /**
     * @return the filter, the availability (dynamic data) included
     */
    public static SQuery getCSFilter() {
        // Starts from the static filter, so both filters hold the same static conditions.
        SQuery query = getCSFilterExcludeDynamicUnrequested();
        // Availability counts only when the filter is active and asks for available stations.
        if (isFilterActive() && CSFilterPreferences.getInstance().getFilterAvailable()) {
            query.a("availability", " = ", "AVAILABLE");
        }
        return query;
    }

    /**
     * @return the filter on the static data only, so it holds for stations whose dynamic data is not requested yet
     */
    public static SQuery getCSFilterExcludeDynamicUnrequested() {
        SQuery query = SQuery.c();
        CSFilterPreferences p = CSFilterPreferences.getInstance();
        // With the filter inactive the query stays empty and every station passes.
        if (!p.getFilterActiv()) {
            return query;
        }
        if (p.getFilter24()) {
            query.a("open24h", " = ", true);
        }
        if (p.getFilterFree()) {
            query.a("freeCharge", " = ", true);
        }
        if (p.getFilterRenewable()) {
            query.a("greenEnergy", " = ", true);
        }
        if (p.getFilterPartner()) {
            query.a("preferredPartner", " = ", true);
        }
        equal(query, "access", p.getFilterAccess());
        equal(query, "location", p.getFilterLocation());
        equal(query, "serviceType", p.getFilterService());
        if (!p.getFilterOperators().isEmpty()) {
            query.a("operator in (" + getInString(p.getFilterOperators()) + ")");
        }
        // A station passes when any of its connectors has one of the chosen types. Authentication
        // and payment ids below work the same way.
        within(query, "select charginstationId from chargingConnector where type", p.getFilterConnectors());
        within(query, "select charginstationId from authMethods where serverId", p.getFilterAuthentications());
        within(query, "select charginstationId from paymentMethods where serverId", p.getFilterPayments());
        return query;
    }

    /**
     * An empty value sets no condition on the column.
     */
    private static void equal(SQuery query, String column, String value) {
        if (!value.isEmpty()) {
            query.a(column, " = ", value);
        }
    }

    /**
     * Gives "charginstationId in (<select> in ('x','y'))". Empty ids set no condition.
     */
    private static void within(SQuery query, String select, String ids) {
        if (!ids.isEmpty()) {
            query.a("charginstationId in (" + select + " in (" + getInString(ids) + "))");
        }
    }
}
