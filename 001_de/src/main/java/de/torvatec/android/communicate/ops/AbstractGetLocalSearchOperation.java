/*
 * Moves eleven search inputs (a map centre, radius, free-text query, electric range figures, car
 * position and two calculation settings) from caller to an operation subclass through an explicit
 * intent for CDCommLocalSearchService. newIntent writes them into one Bundle, execute copies them
 * into an Extras holder under the same constants, and onExecute consumes that holder. Factory
 * binds ACTION_GET_LOCAL_SEARCH to a new GetLocalSearchOperation on each call.
 */
package de.torvatec.android.communicate.ops;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

public abstract class AbstractGetLocalSearchOperation extends b {
    public static final String ACTION_GET_LOCAL_SEARCH = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.actions.GET_LOCAL_SEARCH";
    public static final String EXTRA_SEARCH_ID = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.SEARCH_ID";
    /**
     * Map position and car position use separate keys, so the two coordinate pairs travel
     * independently and must not be swapped.
     */
    public static final String EXTRA_MAP_LAT = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.MAP_LAT";
    public static final String EXTRA_MAP_LON = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.MAP_LON";
    public static final String EXTRA_RADIUS_KM = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.RADIUS_KM";
    public static final String EXTRA_QUERY = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.QUERY";
    public static final String EXTRA_RANGE_REMAINING_ELECTRIC = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.RANGE_REMAINING_ELECTRIC";
    public static final String EXTRA_MAX_RANGE_ELECTRIC = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.MAX_RANGE_ELECTRIC";
    public static final String EXTRA_CAR_LAT = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.CAR_LAT";
    public static final String EXTRA_CAR_LON = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.CAR_LON";
    public static final String EXTRA_CALC_KIND = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.CALC_KIND";
    public static final String EXTRA_I8 = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.I8";

    /**
     * Argument order matters because neighbours share types: mapLat, mapLon, carLat and carLon are
     * all double, and searchId, radiusKm, both range values and calcKind are all int, so a swapped
     * call still compiles but stores values under the wrong keys.
     */
    public static final Intent newIntent(final int searchId, final double mapLat, final double mapLon, final int radiusKm, final String query, final int rangeRemainingElectric, final int maxRangeElectric, final double carLat, final double carLon, final int calcKind, final boolean i8) {
        final Intent intent = new Intent(ACTION_GET_LOCAL_SEARCH);
        intent.setClass(Mechanoid.a(), CDCommLocalSearchService.class);
        final Bundle extras = new Bundle();
        extras.putInt(EXTRA_SEARCH_ID, searchId);
        extras.putDouble(EXTRA_MAP_LAT, mapLat);
        extras.putDouble(EXTRA_MAP_LON, mapLon);
        extras.putInt(EXTRA_RADIUS_KM, radiusKm);
        // A null query is stored as null and execute reads it back as null, so onExecute may
        // receive a null query.
        extras.putString(EXTRA_QUERY, query);
        extras.putInt(EXTRA_RANGE_REMAINING_ELECTRIC, rangeRemainingElectric);
        extras.putInt(EXTRA_MAX_RANGE_ELECTRIC, maxRangeElectric);
        extras.putDouble(EXTRA_CAR_LAT, carLat);
        extras.putDouble(EXTRA_CAR_LON, carLon);
        extras.putInt(EXTRA_CALC_KIND, calcKind);
        extras.putBoolean(EXTRA_I8, i8);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public OperationResult execute(final e c) {
        final Extras params = new Extras();
        final Bundle extras = c.e().getExtras();
        params.searchId = extras.getInt(EXTRA_SEARCH_ID);
        params.mapLat = extras.getDouble(EXTRA_MAP_LAT);
        params.mapLon = extras.getDouble(EXTRA_MAP_LON);
        params.radiusKm = extras.getInt(EXTRA_RADIUS_KM);
        // getString returns null for an absent key, while the numeric getters here return 0 or 0.0
        // and getBoolean returns false.
        params.query = extras.getString(EXTRA_QUERY);
        params.rangeRemainingElectric = extras.getInt(EXTRA_RANGE_REMAINING_ELECTRIC);
        params.maxRangeElectric = extras.getInt(EXTRA_MAX_RANGE_ELECTRIC);
        params.carLat = extras.getDouble(EXTRA_CAR_LAT);
        params.carLon = extras.getDouble(EXTRA_CAR_LON);
        params.calcKind = extras.getInt(EXTRA_CALC_KIND);
        params.i8 = extras.getBoolean(EXTRA_I8);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Extras params);

    /**
     * Filled once by execute; its fields mirror the newIntent parameters one to one, e.g.
     * newIntent(7, ...) gives searchId 7.
     */
    static class Extras {
        public int searchId;
        public double mapLat;
        public double mapLon;
        public int radiusKm;
        public String query;
        public int rangeRemainingElectric;
        public int maxRangeElectric;
        public double carLat;
        public double carLon;
        public int calcKind;
        public boolean i8;
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new GetLocalSearchOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            // The result of dispatcher.a, given the action constant and only the incoming intent's
            // extras, is returned unchanged.
            return dispatcher.a(ACTION_GET_LOCAL_SEARCH, intent.getExtras());
        }
    }
}
