/*
 * Holds one list of ChargingStationNet under the key "chargingstations" and turns it into
 * ContentValues; the sibling reader and writer use the same key string.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public class ChargingStationsContainer {

    public final static String KEY_CHARGINGSTATIONS = "chargingstations";

    private List<ChargingStationNet> chargingstations;

    public List<ChargingStationNet> getChargingstations() {
        return chargingstations;
    }

    public void setChargingstations(List<ChargingStationNet> chargingstations) {
        this.chargingstations = chargingstations;
    }

    public ContentValues toContentValues() {
        return toContentValues(null);
    }

    /**
     * Builds a new ContentValues on each call and hands it, the key, the projection map and the
     * list to the mechanoid db helper; toContentValues() passes a null map.
     */
    public ContentValues toContentValues(Map<String, String> projectionMap) {
        ContentValues values = new ContentValues();
        com.robotoworks.mechanoid.db.f.a(KEY_CHARGINGSTATIONS, projectionMap, values, chargingstations);
        return values;
    }
}
