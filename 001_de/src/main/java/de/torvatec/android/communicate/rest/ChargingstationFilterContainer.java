/*
 * Wraps a single ChargingstationFilterNet, not a list, under the key "chargingstationFilter" and
 * exposes it as ContentValues.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import java.util.Map;

public class ChargingstationFilterContainer {

    public final static String KEY_CHARGINGSTATIONFILTER = "chargingstationFilter";

    private ChargingstationFilterNet chargingstationFilter;

    public ChargingstationFilterNet getChargingstationFilter() {
        return chargingstationFilter;
    }

    public void setChargingstationFilter(ChargingstationFilterNet chargingstationFilter) {
        this.chargingstationFilter = chargingstationFilter;
    }

    public ContentValues toContentValues() {
        return toContentValues(null);
    }

    /**
     * Passes the nested filter object itself to the mechanoid db helper along with the key and
     * projection map; toContentValues() calls this with a null map.
     */
    public ContentValues toContentValues(Map<String, String> projectionMap) {
        ContentValues values = new ContentValues();
        com.robotoworks.mechanoid.db.f.a(KEY_CHARGINGSTATIONFILTER, projectionMap, values, chargingstationFilter);
        return values;
    }
}
