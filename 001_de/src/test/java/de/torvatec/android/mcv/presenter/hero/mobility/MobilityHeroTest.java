/*
 * Drives the mobility hero's map with Robolectric from the app's own screens. Each test opens the
 * map or logs in, runs the phone until an expected state appears, then asserts. Positions are
 * checked against the camera target or the user's location to within 1e-4 degrees, and markers are
 * found by their coordinates. The charging stations are checked through their layer, their list
 * and the separate filter screen. The tests depend on the backend's fixed data: the car near
 * 48.177/11.556, the user near 48.1745/11.5538 and three charging stations.
 */
package de.torvatec.android.mcv.presenter.hero.mobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.robotoworks.mechanoid.db.SQuery;

import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations.ChargingListFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mobility hero's map through the real screens, from the hero screen, with the stand-in backend answering. */
@RunWith(RobolectricTestRunner.class)
public class MobilityHeroTest extends MapTest {

    @Test
    public void mapOpensOnTheCarAndTheUserPositionShowsTheCar() {
        openMap();
        // The wait is for the car's marker, so the camera assertions below read the map only after
        // the car's position has arrived.
        phone.runUntil(() -> markerAt(48.177, 11.556));
        assertEquals(48.177, velmeTo().getCameraPosition().target.latitude, 1e-4);
        assertEquals(11.556, velmeTo().getCameraPosition().target.longitude, 1e-4);

        // The button moves the camera from the car (48.177, 11.556) to the user (48.1745,
        // 11.5538), a few hundred metres away, so both pairs of assertions cannot pass with an
        // unmoved camera.
        phone.click(R.id.map_user_position_btn);
        assertEquals(48.1745, velmeTo().getCameraPosition().target.latitude, 1e-4);
        assertEquals(11.5538, velmeTo().getCameraPosition().target.longitude, 1e-4);
    }

    @Test
    public void theMobilityHeroDrawsTheRangeSpiderOfTheCar() {
        login();
        ViewPager heroes = phone.view(R.id.heroPager);
        heroes.setCurrentItem(2);
        phone.settle();
        heroes.setCurrentItem(1); // the status hero comes back beside it and asks for the car's status
        ImageView slice = phone.view(R.id.range_spider_1);
        // The slice is checked only once it is shown and has a drawable.
        phone.runUntil(() -> slice.isShown() && slice.getDrawable() != null);
        // Robolectric's shadow gives the resource the drawable was created from, so the check is
        // on which image was picked, not on its pixels.
        String image = phone.app.getResources().getResourceEntryName(shadowOf(slice.getDrawable()).getCreatedFromResId());
        // Any level from l1 to l7 passes. The test pins only that slice 1 shows one of the range
        // spider images, and the image name is the failure message.
        assertTrue(image, image.matches("img_hero_mobility_range_spider_l[1-7]_s1"));
    }

    @Test
    public void theMapShowsTheUserWhereHeGoesAndItsButtonFollows() {
        openMap();
        // getMyLocation is polled until it is not null before its latitude is compared.
        phone.runUntil(() -> velmeTo().getMyLocation() != null);
        assertEquals(48.1745, velmeTo().getMyLocation().getLatitude(), 1e-4);

        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(48.1374);
        there.setLongitude(11.5755);
        there.setTime(System.currentTimeMillis());
        // A new GPS fix about 4 km to the south is pushed through the LocationManager shadow.
        shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(there);
        phone.settle();
        // The longitude shows that the location layer took the new fix. The button press then must
        // move the camera to that fix rather than the first one.
        assertEquals(11.5755, velmeTo().getMyLocation().getLongitude(), 1e-4);
        phone.click(R.id.map_user_position_btn);
        assertEquals(48.1374, velmeTo().getCameraPosition().target.latitude, 1e-4);
    }

    /** back after a place's marker was opened closes its details; the map stays on the place */
    @Test
    public void backAfterAMarkerWasOpenedClosesItsDetails() {
        openMap();
        map.onMapLongClick(new com.velmeto.api.maps.model.LatLng(48.1749, 11.5523));
        // The map's handlers are called directly instead of through touch events, and each is
        // followed by settle so that the panel state read below is final.
        phone.settle();
        map.onBackPressed();
        phone.settle();
        assertEquals(PanelState.HIDDEN, ((SlidingUpPanelLayout) map.findViewById(R.id.sliding_layout)).getPanelState());
        assertEquals(48.1749, velmeTo().getCameraPosition().target.latitude, 1e-4);
    }

    @Test
    public void chargingStationsAroundTheMapAreFetchedShownListedFilteredAndOpened() {
        openMap();
        // the stations around the map's point come from the backend; the layer switched off and on again shows
        // them through the clusters on the map (the first load can be lost: support-v4 23 drops a load that a
        // restart overtakes)
        phone.runUntil(() -> SQuery.c().d(CDCommContract.Chargingstation.CONTENT_URI) == 3);
        // With the layer off, the Olympic Park position at 48.175, 11.552 must have no marker.
        // Turning the layer on again must show both station positions.
        layer(R.id.toggle_charging_stations);
        assertFalse(markerAt(48.175, 11.552));
        layer(R.id.toggle_charging_stations);
        phone.runUntil(() -> markerAt(48.175, 11.552) && markerAt(48.138, 11.576));

        menu(R.id.menu_charging_station);
        phone.runUntil(() -> listed().size() == 3);
        // containsAll is used because the three stations may be listed in any order.
        assertTrue(listed().containsAll(java.util.Arrays.asList("Olympic Park", "City Hall Garage", "Motorway Services North")));

        // the filter: free charging leaves the one free station, with 24 hours as well none is left
        phone.click(R.id.layout_cs_list_filter);
        // Each filter change goes through the filter activity. Finishing it returns to the map,
        // and the wait ends only when the map has re-listed.
        phone.runUntil(() -> phone.current() instanceof ChargingListFilterActivity);
        phone.click(R.id.cs_filter_swi);
        phone.click(R.id.cs_filter_switch_freecharging);
        phone.current().finish();
        phone.runUntil(() -> phone.current() == map && listed().equals(java.util.Arrays.asList("Olympic Park")));

        phone.click(R.id.layout_cs_list_filter);
        phone.runUntil(() -> phone.current() instanceof ChargingListFilterActivity);
        // The 24-hour switch is added on top of the free-charging filter from the previous pass,
        // so no station is left and the empty view with its message must show.
        phone.click(R.id.cs_filter_switch24);
        phone.current().finish();
        phone.runUntil(() -> phone.current() == map && listed().isEmpty());
        assertEquals(View.VISIBLE, map.findViewById(R.id.empty).getVisibility());
        assertTrue(phone.texts().contains("No charging station matches the filter."));
    }

    @Test
    public void aStationsDetailsOpenFromItsMarker() throws Exception {
        openMap();
        phone.runUntil(() -> SQuery.c().d(CDCommContract.Chargingstation.CONTENT_URI) == 3);
        layer(R.id.toggle_charging_stations);
        layer(R.id.toggle_charging_stations);
        phone.runUntil(() -> markerAt(48.175, 11.552));
        // Every marker at the station's position is clicked in turn, rather than just one.
        for (com.velmeto.api.maps.model.Marker m : velmetoMarkersAt(48.175, 11.552)) {
            map.onMarkerClick(m);
        }
        // The operator's name comes with the station's details, so waiting for it means the detail
        // view is filled before the title and the label are checked.
        phone.runUntil(() -> texts(map.findViewById(R.id.fragment_container)).contains("Park Energy"));
        assertTrue(texts(map.findViewById(R.id.map_poi_detail)).contains("Olympic Park"));
        assertTrue(texts(map.findViewById(R.id.fragment_container)).contains("Operator"));
    }
}
