/*
 * Packs a search centre, a radius and a charging-mode string into an Intent aimed at
 * CDCommChargingFilterService, then unpacks the same extras into a Params object when the
 * operation runs. newIntent writes four extras under the EXTRA_ keys, and execute reads them back
 * under the same keys and hands them to the subclass's onExecute, so each key must be written and
 * read with the same type. The nested Factory creates the concrete
 * GetChargingStationFilterOperation and passes the action and the full extras to the dispatcher.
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

public abstract class AbstractGetChargingStationFilterOperation extends b {
    public static final String ACTION_GET_CHARGING_STATION_FILTER = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.actions.GET_CHARGING_STATION_FILTER";
    public static final String EXTRA_LAT = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.extras.LAT";
    public static final String EXTRA_LON = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.extras.LON";
    public static final String EXTRA_RADIUS = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.extras.RADIUS";
    public static final String EXTRA_SUPPORTED_CHARGING_MODES = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.extras.SUPPORTED_CHARGING_MODES";

    /**
     * Baut den Intent fuer den Ladestationsfilter.
     *
     * @param lat
     *            Suchzentrum Latitude
     * @param lon
     *            Suchzentrum Longitude
     * @param radius
     *            Suchradius
     * @param chargingModes
     *            unterstuetzte Lademodi
     */
    public static final Intent newIntent(final double lat, final double lon, final double radius,
            final String chargingModes) {
        final Intent intent = new Intent(ACTION_GET_CHARGING_STATION_FILTER);
        // Setting the class makes the Intent explicit, so it is delivered to
        // CDCommChargingFilterService rather than resolved by its action alone.
        intent.setClass(Mechanoid.a(), CDCommChargingFilterService.class);
        final Bundle extras = new Bundle();
        extras.putDouble(EXTRA_LAT, lat);
        extras.putDouble(EXTRA_LON, lon);
        extras.putDouble(EXTRA_RADIUS, radius);
        extras.putString(EXTRA_SUPPORTED_CHARGING_MODES, chargingModes);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public OperationResult execute(final e c) {
        final Params params = new Params();
        final Intent intent = c.e();
        // getExtras must not return null here, or the reads below throw; missing keys yield 0.0
        // for the doubles and null for the string.
        final Bundle extras = intent.getExtras();
        params.latitude = extras.getDouble(EXTRA_LAT);
        params.longitude = extras.getDouble(EXTRA_LON);
        params.radius = extras.getDouble(EXTRA_RADIUS);
        params.supportedChargingModes = extras.getString(EXTRA_SUPPORTED_CHARGING_MODES);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Params params);

    static class Params {

        public String supportedChargingModes;
        public double radius;
        public double longitude;
        public double latitude;
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new GetChargingStationFilterOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            return dispatcher.a(AbstractGetChargingStationFilterOperation.ACTION_GET_CHARGING_STATION_FILTER,
                    intent.getExtras());
        }
    }
}
