/*
 * Drives the map abstraction through both map types in APIS the way the map screens use it:
 * markers, polylines and tile overlays, camera moves through CameraHelper, and reverse geocoding
 * through GeoCoder. showMap rewrites the manifest metadata for one API and hosts a
 * SupportMapFragment in a fresh FragmentActivity. It runs pending transactions and the main
 * looper, so the map exists before getMap is called. providerOverlays reaches through the child
 * fragment to the library's own map and returns its overlays list, so assertions compare the
 * abstraction's wrappers with what that map holds. The geocoder tests poll the main looper because
 * answers arrive asynchronously.
 */
package com.velmeto.api.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.velmeto.api.Constants;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.Marker;
import com.velmeto.api.maps.model.MarkerOptions;
import com.velmeto.api.maps.model.Polyline;
import com.velmeto.api.maps.model.PolylineOptions;
import com.velmeto.api.maps.model.Tile;
import com.velmeto.api.maps.model.TileOverlay;
import com.velmeto.api.maps.model.TileOverlayOptions;
import com.velmeto.api.maps.model.TileProvider;
import com.velmeto.api.maps.model.autonavimap.TileProviderAutoNavi;
import com.velmeto.api.maps.model.googlemap.TileProviderGoogle;
import com.velmeto.api.services.GeoCoder;
import com.velmeto.api.services.OnGeoCoderListener;

import de.torvatec.android.mcv.presenter.hero.mobility.subhero.map.CameraHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The maps abstraction as the map screens use it, on each map API the manifest can pick. */
@RunWith(RobolectricTestRunner.class)
public class VelmeToMapTest {

    /**
     * Every API-parametrised test loops over these two types in this order.
     */
    private static final int[] APIS = {Constants.GOOGLE_MAP_TYPE, Constants.AUTONAVI_MAP_TYPE};

    /** A screen holding the abstraction's map fragment, with the manifest naming the given map API. */
    private static SupportMapFragment showMap(int api) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(Constants.MAP_APIS[api], "key");
        // Replaces the whole metadata bundle, so only the given API's key entry is present.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        SupportMapFragment fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // commit() alone is asynchronous; executing pending transactions attaches the fragment
        // now, and idling the looper then runs work that was posted to the main thread.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** What the map API's own map holds. */
    private static List<Object> providerOverlays(SupportMapFragment fragment) {
        // The abstraction's inner fragment sits under this id; a null result or any fragment that
        // is not the Google one falls through to the AMap cast below.
        Fragment inner = fragment.getChildFragmentManager().findFragmentById(R.id.MPA_FRAGMENT_ID);
        return inner instanceof com.google.android.gms.maps.SupportMapFragment
                ? ((com.google.android.gms.maps.SupportMapFragment) inner).getMap().overlays
                : ((com.amap.api.maps.SupportMapFragment) inner).getMap().overlays;
    }

    @Test
    public void markerPolylineAndTileOverlayReachTheSelectedMap() {
        // Three arbitrary bytes; the test only needs them to come back unchanged through the tile
        // provider wrappers.
        final byte[] png = {1, 2, 3};
        // Serves the same 256 by 256 tile for every coordinate, so any x, y and zoom asked later
        // returns png.
        TileProvider tiles = new TileProvider() {
            @Override
            public Tile getTile(int x, int y, int zoom) {
                return new Tile(256, 256, png);
            }

            @Override
            public int getTileWidth() {
                return 256;
            }

            @Override
            public int getTileHeight() {
                return 256;
            }
        };
        for (int api : APIS) {
            SupportMapFragment fragment = showMap(api);
            VelmeTo map = fragment.getMap();
            Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(48.177, 11.556)).title("Car"));
            Polyline route = map.addPolyline(new PolylineOptions().add(new LatLng(48.1, 11.5), new LatLng(48.2, 11.6)));
            // The zIndex of -90 only rides along in the options and is not asserted.
            TileOverlayOptions tileOptions = new TileOverlayOptions().tileProvider(tiles).zIndex(-90);
            TileOverlay overlay = map.addTileOverlay(tileOptions);

            // List equality, so the library map must hold exactly these three native objects, in
            // the order they were added.
            assertEquals(Arrays.asList(marker.getInstance(), route.getInstance(), overlay.getInstance()),
                    providerOverlays(fragment));
            assertEquals("Car", marker.getTitle());
            assertEquals(11.556, marker.getPosition().longitude, 1e-9);
            assertEquals(48.2, route.getPoints().get(1).latitude, 1e-9);
            // the map API draws the tiles the app's provider makes
            Object apiTiles = api == Constants.GOOGLE_MAP_TYPE
                    ? ((com.google.android.gms.maps.model.TileOverlayOptions) tileOptions.getInstance()).getTileProvider()
                    : ((com.amap.api.maps.model.TileOverlayOptions) tileOptions.getInstance()).getTileProvider();
            // Wraps the library's provider back into the abstraction's interface; if the options
            // passed the app's provider through, getTile(3, 4, 5) yields the png bytes.
            TileProvider back = api == Constants.GOOGLE_MAP_TYPE ? new TileProviderGoogle(apiTiles) : new TileProviderAutoNavi(apiTiles);
            assertArrayEquals(png, back.getTile(3, 4, 5).data);

            marker.remove();
            map.clear();
            // After removing the marker, clear() must also drop the polyline and the tile overlay
            // for the library map to end up empty.
            assertTrue(providerOverlays(fragment).isEmpty());
        }
    }

    @Test
    public void cameraUpdatesMoveTheSelectedMapsCamera() {
        for (int api : APIS) {
            SupportMapFragment fragment = showMap(api);
            VelmeTo map = fragment.getMap();
            // Starts from zoom 12 at a known target, so zoomIn's effect can be checked as a fixed
            // step.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.137, 11.575), 12));
            CameraHelper.zoomIn(map);
            // Zoom 12 plus one step gives 13, and the target latitude must not move.
            assertEquals(13, map.getCameraPosition().zoom, 1e-6);
            assertEquals(48.137, map.getCameraPosition().target.latitude, 1e-9);

            // fitting a point and 0.022 degrees around it centres the point and zooms in as far as all stays on screen
            CameraHelper.fitCameraAround(map, new LatLng(52.52, 13.405), 2);
            // Latitude is allowed 1e-3 of slack, while longitude must match to 1e-6.
            assertEquals(52.52, map.getCameraPosition().target.latitude, 1e-3);
            assertEquals(13.405, map.getCameraPosition().target.longitude, 1e-6);
            LatLng topLeft = map.getProjection().fromScreenLocation(new Point(0, 0));
            // Top-left maps to the north-west screen corner and the view's width and height to the
            // south-east one.
            LatLng bottomRight = map.getProjection().fromScreenLocation(
                    new Point(fragment.getView().getWidth(), fragment.getView().getHeight()));
            // Radius 2 gives 0.022 degrees, so the edges 52.52 ± 0.022 are 52.542 and 52.498 and
            // must both be on screen; a span under 0.05 shows the zoom went in close rather than
            // just containing the box.
            assertTrue(topLeft.latitude > 52.542 && bottomRight.latitude < 52.498 && topLeft.latitude - bottomRight.latitude < 0.05);
            // Horizontally, 13.405 ± 0.022 gives 13.383 and 13.427.
            assertTrue(topLeft.longitude < 13.383 && bottomRight.longitude > 13.427);
        }
    }

    @Test
    @Config(shadows = AddressBook.class)
    public void reverseGeocodeAnswersThroughTheListener() throws InterruptedException {
        // With AddressBook shadowing Geocoder, every lookup answers with one address built from
        // the asked coordinates.
        for (int api : APIS) {
            showMap(api);
            // A one-element array lets the anonymous listener hand its result out of the callback.
            final Address[] answer = new Address[1];
            GeoCoder geoCoder = new GeoCoder(RuntimeEnvironment.getApplication());
            geoCoder.setOnGeoCoderListener(new OnGeoCoderListener() {
                @Override
                public void onAddressEncoded(Address address) {
                    answer[0] = address;
                }

                @Override
                public void onGeocodeSearched(Address address) {
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
            geoCoder.getFromLocationAsyn(48.177, 11.556);
            // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each round
            // so a posted answer is delivered; stops as soon as the answer is in.
            for (int i = 0; i < 500 && answer[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // AddressBook joins latitude and longitude with a comma, so this line shows that the
            // coordinates went through unchanged.
            assertEquals("48.177,11.556", answer[0].getAddressLine(0));
            assertEquals("München", answer[0].getLocality());
        }
    }

    /**
     * Without the AddressBook shadow, the point has no address; on the AutoNavi type the listener
     * must hear exactly one onFailure and no success callback.
     */
    @Test
    public void aPointWithoutAnAddressIsReportedAsAFailureByAutoNavi() throws InterruptedException {
        showMap(Constants.AUTONAVI_MAP_TYPE);
        final List<String> answers = new ArrayList<String>();
        GeoCoder geoCoder = new GeoCoder(RuntimeEnvironment.getApplication());
        geoCoder.setOnGeoCoderListener(new OnGeoCoderListener() {
            @Override
            public void onAddressEncoded(Address address) {
                answers.add("address");
            }

            @Override
            public void onGeocodeSearched(Address address) {
                answers.add("found");
            }

            @Override
            public void onFailure(Exception e) {
                answers.add("failure");
            }
        });
        geoCoder.getFromLocationAsyn(48.177, 11.556);
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A list rather than a flag, so a duplicate or an additional success callback also fails
        // the comparison.
        assertEquals(Arrays.asList("failure"), answers);
    }

    /** Android's geocoder, answering with the address of the point asked. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores maxResults and answers with a single German-locale address whose first line
            // is "latitude,longitude" and whose locality is fixed.
            Address address = new Address(Locale.GERMANY);
            address.setAddressLine(0, latitude + "," + longitude);
            address.setLocality("München");
            return Collections.singletonList(address);
        }
    }
}
