/*
 * Unpacks latitude, longitude and radius, all stored as doubles, from the extras of a
 * CHECK_FOR_CHARGINGSTATIONS_FILTER_INFO_UNREQUESTED request under the
 * CDCommChargingDynamicService key namespace, and passes them as Params to a subclass's onExecute.
 * Factory supplies a fresh CheckForChargingstationsFilterInfoUnrequestedOperation on each call and
 * forwards the action with the incoming extras to the dispatcher.
 */
package de.torvatec.android.communicate.ops;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

public abstract class AbstractCheckForChargingstationsFilterInfoUnrequestedOperation extends b {
    public static final String ACTION_CHECK_FOR_CHARGINGSTATIONS_FILTER_INFO_UNREQUESTED = "de.torvatec.android.communicate.ops.CDCommChargingDynamicService.actions.CHECK_FOR_CHARGINGSTATIONS_FILTER_INFO_UNREQUESTED";
    public static final String EXTRA_LAT = "de.torvatec.android.communicate.ops.CDCommChargingDynamicService.extras.LAT";
    public static final String EXTRA_LON = "de.torvatec.android.communicate.ops.CDCommChargingDynamicService.extras.LON";
    public static final String EXTRA_RADIUS = "de.torvatec.android.communicate.ops.CDCommChargingDynamicService.extras.RADIUS";

    @Override
    public OperationResult execute(final e c) {
        final Params params = new Params();
        final Bundle extras = c.e().getExtras();
        params.latitude = extras.getDouble(EXTRA_LAT);
        params.longitude = extras.getDouble(EXTRA_LON);
        // Radius is read with getDouble, so a value stored under EXTRA_RADIUS as an int is not
        // converted and the 0.0 default comes back, as it does for a missing key.
        params.radius = extras.getDouble(EXTRA_RADIUS);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Params params);

    static class Params {
        public double latitude;
        public double longitude;
        public double radius;
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new CheckForChargingstationsFilterInfoUnrequestedOperation();
        }

        /**
         * Passes only the action constant and the incoming extras to dispatcher.a and returns its
         * result unchanged.
         */
        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            return dispatcher.a(ACTION_CHECK_FOR_CHARGINGSTATIONS_FILTER_INFO_UNREQUESTED, intent.getExtras());
        }
    }
}
