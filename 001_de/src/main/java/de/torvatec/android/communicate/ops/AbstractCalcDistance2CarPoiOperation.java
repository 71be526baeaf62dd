/*
 * Carries a car position, two electric range values and three flags from a caller to an operation
 * subclass via an explicit intent for CDCommLocalSearchService. newIntent writes the values into a
 * Bundle, execute reads them back into Params under the same constants, and onExecute does the
 * work. A key or type mismatch between the two sides would silently yield default values instead
 * of the caller's.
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

public abstract class AbstractCalcDistance2CarPoiOperation extends b {
    /**
     * The CAR_LAT, CAR_LON, both range keys, CALC_KIND and I8 are the same strings as the matching
     * keys in AbstractGetLocalSearchOperation.
     */
    public static final String ACTION_CALC_DISTANCE2_CAR_POI = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.actions.CALC_DISTANCE2_CAR_POI";
    public static final String EXTRA_CAR_LAT = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.CAR_LAT";
    public static final String EXTRA_CAR_LON = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.CAR_LON";
    public static final String EXTRA_RANGE_REMAINING_ELECTRIC = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.RANGE_REMAINING_ELECTRIC";
    public static final String EXTRA_MAX_RANGE_ELECTRIC = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.MAX_RANGE_ELECTRIC";
    public static final String EXTRA_FORCE = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.FORCE";
    public static final String EXTRA_CALC_KIND = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.CALC_KIND";
    public static final String EXTRA_I8 = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.I8";

    /**
     * Each argument goes under its own EXTRA_ constant with the type execute reads back, e.g.
     * newIntent(48.1, 11.5, 120, 200, true, 2, false) reaches onExecute as carLat 48.1,
     * maxRangeElectric 200 and calcKind 2.
     */
    public static final Intent newIntent(final double carLat, final double carLon, final int rangeRemainingElectric, final int maxRangeElectric, final boolean force, final int calcKind, final boolean i8) {
        final Intent intent = new Intent(ACTION_CALC_DISTANCE2_CAR_POI);
        intent.setClass(Mechanoid.a(), CDCommLocalSearchService.class);
        final Bundle extras = new Bundle();
        extras.putDouble(EXTRA_CAR_LAT, carLat);
        extras.putDouble(EXTRA_CAR_LON, carLon);
        extras.putInt(EXTRA_RANGE_REMAINING_ELECTRIC, rangeRemainingElectric);
        extras.putInt(EXTRA_MAX_RANGE_ELECTRIC, maxRangeElectric);
        extras.putBoolean(EXTRA_FORCE, force);
        extras.putInt(EXTRA_CALC_KIND, calcKind);
        extras.putBoolean(EXTRA_I8, i8);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public OperationResult execute(final e c) {
        final Params params = new Params();
        final Bundle extras = c.e().getExtras();
        // Bundle getters return 0, 0.0 or false for an absent key, so an intent built without
        // these extras arrives with zero coordinates and force false.
        params.carLat = extras.getDouble(EXTRA_CAR_LAT);
        params.carLon = extras.getDouble(EXTRA_CAR_LON);
        params.rangeRemainingElectric = extras.getInt(EXTRA_RANGE_REMAINING_ELECTRIC);
        params.maxRangeElectric = extras.getInt(EXTRA_MAX_RANGE_ELECTRIC);
        params.force = extras.getBoolean(EXTRA_FORCE);
        params.calcKind = extras.getInt(EXTRA_CALC_KIND);
        params.i8 = extras.getBoolean(EXTRA_I8);
        return this.onExecute(c, params);
    }

    /**
     * Subclass hook given the same c that was passed to execute and the filled Params; execute
     * returns its result unchanged.
     */
    protected abstract OperationResult onExecute(e c, Params params);

    static class Params {
        public double carLat;
        public double carLon;
        public int rangeRemainingElectric;
        public int maxRangeElectric;
        public boolean force;
        public int calcKind;
        public boolean i8;
    }

    static class CalcDistance2CarPoiOperationConfiguration extends c {

        @Override
        public b a() {
            return new CalcDistance2CarPoiOperation();
        }

        /**
         * Only the action constant and the incoming intent's extras reach dispatcher.a, whose
         * result is returned as is; the incoming intent's own action and component are not passed
         * on.
         */
        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            return dispatcher.a(ACTION_CALC_DISTANCE2_CAR_POI, intent.getExtras());
        }
    }
}
