/*
 * Checks, for each of the two map types, that location fixes fed into the platform's location
 * manager reach a listener registered through LocationClient. Each pass writes fresh manifest
 * metadata naming only that type's key and builds a new activity. It then initialises
 * VelmeToAPIManager with that activity, connects the client, idles the main looper and registers
 * for updates. Finally it simulates one GPS and one network fix and idles the looper again, so
 * queued deliveries reach the listener before the assertions run.
 */
package com.velmeto.api.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.velmeto.api.Constants;
import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.common.ConnectionCallbacks;
import com.velmeto.api.common.OnConnectionFailedListener;
import com.velmeto.api.location.LocationListener.LocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Location updates through the abstraction's client, on each map API the manifest can pick. */
@RunWith(RobolectricTestRunner.class)
public class LocationClientTest {

    @Test
    public void locationUpdatesReachTheListener() {
        for (int api : new int[]{Constants.GOOGLE_MAP_TYPE, Constants.AUTONAVI_MAP_TYPE}) {
            Context app = RuntimeEnvironment.getApplication();
            Bundle metaData = new Bundle();
            // A new Bundle replaces the previous pass's metadata rather than adding to it, so only
            // this pass's API is named in the manifest.
            metaData.putString(Constants.MAP_APIS[api], "key");
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
            Activity activity = Robolectric.setupActivity(Activity.class);
            // Called after the metadata is written, so the manager is initialised while this
            // pass's manifest is in place.
            VelmeToAPIManager.INSTANCE.initVelmeToAPIManager(activity);

            // Records callback names in arrival order; only the first entry is asserted, and it
            // must be "connected".
            final List<String> events = new ArrayList<>();
            LocationClient client = new LocationClient(activity, new ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    events.add("connected");
                }

                @Override
                public void onDisconnected() {
                    events.add("disconnected");
                }
            }, new OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    events.add("failed");
                }
            });
            client.connect();
            // Runs whatever connect() queued on the main looper before updates are requested.
            shadowOf(Looper.getMainLooper()).idle();
            final List<Location> received = new ArrayList<>();
            client.requestLocationUpdates(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(1000).setFastestInterval(500), new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    received.add(location);
                }
            });

            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // Both providers get the same coordinates, so whichever fix arrives first, the first
            // received location must be 48.137, 11.575.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location fix = new Location(provider);
                fix.setLatitude(48.137);
                fix.setLongitude(11.575);
                fix.setTime(System.currentTimeMillis());
                shadowOf(manager).simulateLocation(fix);
            }
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("api " + api, "connected", events.get(0));
            // At least one rather than exactly two, so the check does not depend on how many
            // providers the client listens to.
            assertTrue("api " + api, received.size() >= 1);
            assertEquals(48.137, received.get(0).getLatitude(), 1e-9);
            assertEquals(11.575, received.get(0).getLongitude(), 1e-9);
            // Releases this pass's client before the next map type is tried.
            client.disconnect();
        }
    }
}
