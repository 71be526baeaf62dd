/*
 * Builds and reads back the Intent for fetching a single charging station. newIntent stores a
 * station ID, two electric range values, a calculation kind and an I8 flag as extras and targets
 * CDCommChargingFilterService, which it shares with the filter operation while using its own
 * action. execute rebuilds those five values into Params under the same keys and types and
 * delegates to the abstract onExecute. The nested Factory supplies a GetChargingStationOperation
 * and forwards the action with the full extras to the dispatcher.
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

public abstract class AbstractGetChargingStationOperation extends b {
    public static final String ACTION_GET_CHARGING_STATION = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.actions.GET_CHARGING_STATION";
    public static final String EXTRA_STATION_ID = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.extras.STATION_ID";
    public static final String EXTRA_RANGE_REMAINING_ELECTRIC = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.extras.RANGE_REMAINING_ELECTRIC";
    public static final String EXTRA_MAX_RANGE_ELECTRIC = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.extras.MAX_RANGE_ELECTRIC";
    public static final String EXTRA_CALC_KIND = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.extras.CALC_KIND";
    public static final String EXTRA_I8 = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.extras.I8";

    /**
     * Baut den Intent fuer eine einzelne Ladestation.
     *
     * @param stID
     *            Stations-ID
     * @param rre
     *            elektrische Restreichweite
     * @param mre
     *            maximale elektrische Reichweite
     * @param ck
     *            Berechnungsart
     * @param i8e
     *            I8 aktiv
     */
    public static final Intent newIntent(final long stID, final int rre, final int mre, final int ck,
            final boolean i8e) {
        final Intent intent = new Intent(ACTION_GET_CHARGING_STATION);
        intent.setClass(Mechanoid.a(), CDCommChargingFilterService.class);
        final Bundle extras = new Bundle();
        // The ID is stored as a long and must be read with getLong; reading it with getInt would
        // return the default 0, because Bundle typed getters fall back to their default on a type
        // mismatch.
        extras.putLong(EXTRA_STATION_ID, stID);
        extras.putInt(EXTRA_RANGE_REMAINING_ELECTRIC, rre);
        extras.putInt(EXTRA_MAX_RANGE_ELECTRIC, mre);
        extras.putInt(EXTRA_CALC_KIND, ck);
        extras.putBoolean(EXTRA_I8, i8e);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public OperationResult execute(final e c) {
        final Params params = new Params();
        final Intent intent = c.e();
        // A null extras bundle would make every read below throw; absent keys give 0, 0L or false.
        final Bundle extras = intent.getExtras();
        params.stationId = extras.getLong(EXTRA_STATION_ID);
        params.rangeRemainingElectric = extras.getInt(EXTRA_RANGE_REMAINING_ELECTRIC);
        params.maxRangeElectric = extras.getInt(EXTRA_MAX_RANGE_ELECTRIC);
        params.calcKind = extras.getInt(EXTRA_CALC_KIND);
        // Example: an Intent built with newIntent(42L, 120, 200, 1, true) yields Params with
        // stationId 42, rangeRemainingElectric 120, maxRangeElectric 200, calcKind 1 and i8Enabled
        // true.
        params.i8Enabled = extras.getBoolean(EXTRA_I8);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Params params);

    static class Params {

        public long stationId;
        public int rangeRemainingElectric;
        public int maxRangeElectric;
        public int calcKind;
        public boolean i8Enabled;
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new GetChargingStationOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            return dispatcher.a(AbstractGetChargingStationOperation.ACTION_GET_CHARGING_STATION, intent.getExtras());
        }
    }
}
