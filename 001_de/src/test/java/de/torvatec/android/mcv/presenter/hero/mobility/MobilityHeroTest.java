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
import android.widget.EditText;
import android.widget.ListView;

import backend.Backend;

import com.robotoworks.mechanoid.db.SQuery;

import com.google.android.gms.maps.model.Marker;
import com.velmeto.api.maps.VelmeTo;

import de.torvatec.android.communicate.prefs.CSFilterPreferences;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.mcv.PhoneApp;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.HeroActivity;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.McvMapActivity;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations.ChargingListFilterActivity;
import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.mcv.presenter.login.view.LoginViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** The mobility hero's map through the real screens, from the hero screen, with the stand-in backend answering. */
@RunWith(RobolectricTestRunner.class)
public class MobilityHeroTest {
    private PhoneApp phone;
    private McvMapActivity map;

    /** a new user logs in, takes the car, creates a PIN; the user stands at the Olympic tower, the car beside it */
    @Before
    public void setUp() throws Exception {
        PhoneApp.backend();
        phone = new PhoneApp();
        Location me = new Location(LocationManager.GPS_PROVIDER);
        me.setLatitude(48.1745);
        me.setLongitude(11.5538);
        me.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, me);
        shadowOf(phone.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        phone.launch();
        phone.runUntil(() -> phone.current() instanceof LoginActivity);
        ((EditText) phone.view(R.id.username)).setText(Backend.USER);
        ((EditText) phone.view(R.id.password)).setText(Backend.PASSWORD);
        phone.click(R.id.loginBtn);
        phone.runUntil(() -> ((LoginViewPager) phone.view(R.id.pager)).getCurrentItem() == 1);
        phone.click(R.id.carSelectedBtn);
        phone.runUntil(() -> ((LoginViewPager) phone.view(R.id.pager)).getCurrentItem() == 2);
        typePin("1234");
        typePin("1234");
        phone.runUntil(() -> phone.current() instanceof HeroActivity);
    }

    /** the app ends; the filter is kept in a process-wide preferences object: leave it as a new user has it */
    @After
    public void resetFilter() {
        phone.stop();
        CSFilterPreferences.getInstance().edit().putFilter24(false).putFilterActiv(false).putFilterFree(false).commit();
    }

    private void typePin(String pin) {
        for (char c : pin.toCharArray()) {
            phone.settle();
            phone.click(phone.app.getResources().getIdentifier("keypad_" + c, "id", phone.app.getPackageName()));
        }
    }

    /** the mobility hero, then its map */
    private void openMap() {
        ((ViewPager) phone.view(R.id.heroPager)).setCurrentItem(1);
        phone.settle();
        phone.click(R.id.abstractRangeSpiderClickArea);
        phone.runUntil(() -> phone.current() instanceof McvMapActivity);
        map = (McvMapActivity) phone.current();
    }

    private VelmeTo velmeTo() {
        return ((com.velmeto.api.maps.SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** the markers of the map API's own map */
    private List<Marker> markers() {
        List<Marker> out = new ArrayList<>();
        com.google.android.gms.maps.SupportMapFragment inner = (com.google.android.gms.maps.SupportMapFragment)
                map.getSupportFragmentManager().findFragmentById(R.id.map).getChildFragmentManager().getFragments().get(0);
        for (Object o : inner.getMap().overlays) {
            if (o instanceof Marker) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    private boolean markerAt(double lat, double lon) {
        for (Marker m : markers()) {
            if (Math.abs(m.getPosition().latitude - lat) < 1e-4 && Math.abs(m.getPosition().longitude - lon) < 1e-4) {
                return true;
            }
        }
        return false;
    }

    /** the app's markers at a place, as the map hands them to its click listener */
    @SuppressWarnings("unchecked")
    private List<com.velmeto.api.maps.model.Marker> velmetoMarkersAt(double lat, double lon) throws Exception {
        java.lang.reflect.Field f = McvMapActivity.class.getDeclaredField("map");
        f.setAccessible(true);
        java.lang.reflect.Field m = com.velmeto.api.maps.googlemap.GMap.class.getDeclaredField("markerMap");
        m.setAccessible(true);
        java.util.Map<Marker, com.velmeto.api.maps.model.Marker> byMarker = (java.util.Map<Marker, com.velmeto.api.maps.model.Marker>) m.get(f.get(map));
        List<com.velmeto.api.maps.model.Marker> out = new ArrayList<>();
        for (Marker g : markers()) {
            if (Math.abs(g.getPosition().latitude - lat) < 1e-4 && Math.abs(g.getPosition().longitude - lon) < 1e-4) {
                out.add(byMarker.get(g));
            }
        }
        return out;
    }

    private void menu(int id) {
        map.onOptionsItemSelected(new RoboMenuItem(id));
        phone.settle();
    }

    /** the texts a view holds, shown or not */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof android.widget.TextView) {
            out.add(String.valueOf(((android.widget.TextView) v).getText()));
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** a layer switched in the map's layer dialog */
    private void layer(int checkBox) {
        menu(R.id.menu_layers);
        android.app.DialogFragment dialog = (android.app.DialogFragment) map.getFragmentManager().findFragmentByTag("fragment_edit_name");
        dialog.getView().findViewById(checkBox).performClick();
        phone.settle();
        dialog.getView().findViewById(R.id.saveBtn).performClick();
        phone.settle();
    }

    private List<String> listed() {
        ListView list = (ListView) map.findViewById(R.id.poi_cs_list_filter);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(String.valueOf(((android.widget.TextView) row.findViewById(R.id.poi_name)).getText()));
        }
        return names;
    }

    @Test
    public void mapOpensOnTheCarAndTheUserPositionShowsTheCar() {
        openMap();
        phone.runUntil(() -> markerAt(48.177, 11.556));
        assertEquals(48.177, velmeTo().getCameraPosition().target.latitude, 1e-4);
        assertEquals(11.556, velmeTo().getCameraPosition().target.longitude, 1e-4);

        phone.click(R.id.map_user_position_btn);
        assertEquals(48.1745, velmeTo().getCameraPosition().target.latitude, 1e-4);
        assertEquals(11.5538, velmeTo().getCameraPosition().target.longitude, 1e-4);
    }

    @Test
    public void chargingStationsAroundTheMapAreFetchedShownListedFilteredAndOpened() {
        openMap();
        // the stations around the map's point come from the backend; the layer switched off and on again shows
        // them through the clusters on the map (the first load can be lost: support-v4 23 drops a load that a
        // restart overtakes)
        phone.runUntil(() -> SQuery.c().d(CDCommContract.Chargingstation.CONTENT_URI) == 3);
        layer(R.id.toggle_charging_stations);
        assertFalse(markerAt(48.175, 11.552));
        layer(R.id.toggle_charging_stations);
        phone.runUntil(() -> markerAt(48.175, 11.552) && markerAt(48.138, 11.576));

        menu(R.id.menu_charging_station);
        phone.runUntil(() -> listed().size() == 3);
        assertTrue(listed().containsAll(java.util.Arrays.asList("Olympic Park", "City Hall Garage", "Motorway Services North")));

        // the filter: free charging leaves the one free station, with 24 hours as well none is left
        phone.click(R.id.layout_cs_list_filter);
        phone.runUntil(() -> phone.current() instanceof ChargingListFilterActivity);
        phone.click(R.id.cs_filter_swi);
        phone.click(R.id.cs_filter_switch_freecharging);
        phone.current().finish();
        phone.runUntil(() -> phone.current() == map && listed().equals(java.util.Arrays.asList("Olympic Park")));

        phone.click(R.id.layout_cs_list_filter);
        phone.runUntil(() -> phone.current() instanceof ChargingListFilterActivity);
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
        for (com.velmeto.api.maps.model.Marker m : velmetoMarkersAt(48.175, 11.552)) {
            map.onMarkerClick(m);
        }
        phone.runUntil(() -> texts(map.findViewById(R.id.fragment_container)).contains("Park Energy"));
        assertTrue(texts(map.findViewById(R.id.map_poi_detail)).contains("Olympic Park"));
        assertTrue(texts(map.findViewById(R.id.fragment_container)).contains("Operator"));
    }
}
