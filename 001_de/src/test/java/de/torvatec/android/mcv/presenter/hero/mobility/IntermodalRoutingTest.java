package de.torvatec.android.mcv.presenter.hero.mobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting.SubHeroIntermodalRoutingOverviewActivity;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting.SubHeroIntermodalRoutingWalklegMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes by public transport from the user to the car's last destination (Marienplatz), from the mobility hero. On a
 * phone of xhdpi density: the route maps keep 160 px free around the route, more than half of an mdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class IntermodalRoutingTest extends MapTest {

    /** after login, intermodal routing switched on in the settings; the mobility hero's last destination, then its route */
    private void routeToLastDestination() {
        routeFrom(R.id.lastMileContainer);
    }

    /** after login, intermodal routing switched on in the settings; the mobility hero's route to the car or to the last destination */
    private void routeFrom(int container) {
        login();
        // commit() writes synchronously, so the setting is stored before the hero page is opened
        // and reads it.
        phone.app.getSharedPreferences("mcvAppPrefs", Context.MODE_PRIVATE).edit().putBoolean(AppSettings.INTERMODAL_ROUTING_KEY, true).commit();
        ((ViewPager) phone.view(R.id.heroPager)).setCurrentItem(1);
        // The container may still be hidden right after the page change, and the click needs it on
        // screen.
        phone.runUntil(() -> phone.view(container).isShown());
        phone.click(container);
        phone.runUntil(() -> phone.current() instanceof SubHeroIntermodalRoutingOverviewActivity);
    }

    private ListView legs() {
        return phone.view(R.id.routeList);
    }

    @Test
    public void aRouteByPublicTransportListsItsLegsAndAWalkLegOpensOnTheMap() {
        standAt(48.1745, 11.5538);
        routeToLastDestination();
        // 5 legs: start, walk, ride, walk, arrival.
        phone.runUntil(() -> legs().getAdapter() != null && legs().getAdapter().getCount() == 5);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // getView with no recycled row builds each row afresh, so every leg's texts are read
            // whether on screen or not.
            shown.addAll(texts(legs().getAdapter().getView(i, null, legs())));
        }
        // start, walk, ride on the S1 from station 1 to station 2, walk, arrival at Marienplatz
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("S1", "Station 1", "Station 2", "Marienplatz\nMunich")));

        // Row 1 is the first walk leg, the one that starts at the user.
        View walk = legs().getAdapter().getView(1, null, legs());
        walk.findViewById(R.id.walkMapIcon).performClick();
        phone.runUntil(() -> phone.current() instanceof SubHeroIntermodalRoutingWalklegMapActivity);
        // The walk map's fragment holds the map API's own fragment as its first child; that map's
        // overlays are what was drawn.
        com.google.android.gms.maps.SupportMapFragment inner = (com.google.android.gms.maps.SupportMapFragment) ((SubHeroIntermodalRoutingWalklegMapActivity) phone.current())
                .getSupportFragmentManager().findFragmentById(R.id.walklegMap).getChildFragmentManager().getFragments().get(0);
        List<Polyline> lines = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Object o : inner.getMap().overlays) {
            if (o instanceof Polyline) {
                lines.add((Polyline) o);
            } else if (o instanceof Marker) {
                titles.add(((Marker) o).getTitle());
            }
        }
        // the first walk: from the user to station 1
        assertEquals(1, lines.size());
        // The walk starts where standAt put the user, within 1e-6 degrees.
        assertEquals(48.1745, lines.get(0).getPoints().get(0).latitude, 1e-6);
        assertEquals(11.5538, lines.get(0).getPoints().get(0).longitude, 1e-6);
        assertEquals(java.util.Arrays.asList("", "Station 1"), titles);
    }

    @Test
    public void aRouteToTheCarListsItsLegs() {
        standAt(48.1745, 11.5538);
        routeFrom(R.id.vehicleFinderContainer);
        phone.runUntil(() -> legs().isShown() && legs().getAdapter() != null && legs().getAdapter().getCount() == 5);
    }

    @Test
    public void withoutARouteBothPagesOfferARetry() {
        standAt(52.52, 13.40); // Berlin: beyond what public transport covers to Munich
        routeToLastDestination();
        phone.runUntil(() -> phone.texts().contains("No route found."));
        // Without a route the leg list is hidden, not left empty.
        assertEquals(View.GONE, legs().getVisibility());

        // The user is moved back into Munich before the retry, so the retried request finds the
        // 5-leg route.
        standAt(48.1745, 11.5538);
        phone.current().findViewById(R.id.retryBtn).performClick();
        phone.runUntil(() -> legs().isShown() && legs().getAdapter() != null && legs().getAdapter().getCount() == 5);
    }
}
