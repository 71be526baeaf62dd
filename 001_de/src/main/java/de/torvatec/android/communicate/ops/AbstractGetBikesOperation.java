/*
 * Moves a search position, a radius and a result limit from caller to operation through an
 * explicit intent for CDCommBikeService. newIntent stores the four values, execute restores them
 * into BikesParams under the same keys and hands them to onExecute, and
 * GetBikesOperationConfiguration creates a GetBikesOperation and routes ACTION_GET_BIKES with the
 * incoming extras.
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

public abstract class AbstractGetBikesOperation extends b {
    public static final String ACTION_GET_BIKES = "de.torvatec.android.communicate.ops.CDCommBikeService.actions.GET_BIKES";
    public static final String EXTRA_LATITUDE = "de.torvatec.android.communicate.ops.CDCommBikeService.extras.LATITUDE";
    public static final String EXTRA_LONGITUDE = "de.torvatec.android.communicate.ops.CDCommBikeService.extras.LONGITUDE";
    public static final String EXTRA_RADIUS = "de.torvatec.android.communicate.ops.CDCommBikeService.extras.RADIUS";
    public static final String EXTRA_MAX_RESULTS = "de.torvatec.android.communicate.ops.CDCommBikeService.extras.MAX_RESULTS";

    /**
     * Radius and maxResults are stored as int and read with getInt in execute, so the types stay
     * paired; e.g. newIntent(52.5, 13.4, 500, 20) arrives as radius 500 and maxResults 20.
     */
    public static final Intent newIntent(final double latitude, final double longitude, final int radius, final int maxResults) {
        final Intent intent = new Intent(ACTION_GET_BIKES);
        intent.setClass(Mechanoid.a(), CDCommBikeService.class);
        final Bundle extras = new Bundle();
        extras.putDouble(EXTRA_LATITUDE, latitude);
        extras.putDouble(EXTRA_LONGITUDE, longitude);
        extras.putInt(EXTRA_RADIUS, radius);
        extras.putInt(EXTRA_MAX_RESULTS, maxResults);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public OperationResult execute(final e c) {
        final BikesParams params = new BikesParams();
        final Bundle extras = c.e().getExtras();
        params.latitude = extras.getDouble(EXTRA_LATITUDE);
        params.longitude = extras.getDouble(EXTRA_LONGITUDE);
        // An absent key gives 0, so an intent built without these extras reaches onExecute with
        // radius 0 and maxResults 0.
        params.radius = extras.getInt(EXTRA_RADIUS);
        params.maxResults = extras.getInt(EXTRA_MAX_RESULTS);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, BikesParams params);

    static class BikesParams {
        public double latitude;
        public double longitude;
        public int radius;
        public int maxResults;
    }

    static class GetBikesOperationConfiguration extends c {

        @Override
        public b a() {
            return new GetBikesOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            // Only the action constant and the incoming extras go to dispatcher.a, whose result is
            // returned unchanged.
            return dispatcher.a(ACTION_GET_BIKES, intent.getExtras());
        }
    }
}
