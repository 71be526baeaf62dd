package de.torvatec.android.mcv.presenter.hero.mobility;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import backend.Backend;

import com.google.android.gms.maps.model.Marker;
import com.velmeto.api.maps.VelmeTo;

import de.torvatec.android.communicate.prefs.CSFilterPreferences;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.PhoneApp;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.McvMapActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** The map screens' tests start here: a new user logs in and opens the mobility hero's map; the stand-in backend answers. */
public abstract class MapTest {
    protected Backend backend;
    protected PhoneApp phone;
    protected McvMapActivity map;

    /** the user stands at the Olympic tower, the car beside it */
    @Before
    public void setUp() throws Exception {
        backend = PhoneApp.backend();
        phone = new PhoneApp();
        // The last known location must be set before the map first asks for it. Tests that move
        // the user call standAt again.
        standAt(48.1745, 11.5538);
        // Both location permissions are granted, so the map can read the position.
        shadowOf(phone.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** the app ends; the filter and the layers are kept in process-wide preferences: leave them as a new user has them */
    @After
    public void resetFilter() {
        // The app is stopped first, then the filter and the bike layer are reset. Both live in
        // process-wide preferences, so a value set by one test would otherwise hold in the next.
        phone.stop();
        CSFilterPreferences.getInstance().edit().putFilter24(false).putFilterActiv(false).putFilterFree(false).commit();
        AppSettings.getInstance().edit().setBikesShown(false).commit();
    }

    /** a new user logs in, takes the car and creates a PIN */
    protected void login() {
        phone.login();
    }

    protected void standAt(double lat, double lon) {
        Location me = new Location(LocationManager.GPS_PROVIDER);
        me.setLatitude(lat);
        me.setLongitude(lon);
        // Stamped with the current time, as a fresh fix would be.
        me.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, me);
    }

    /** after login, the mobility hero, then its map */
    protected void openMap() {
        openMap(() -> {
        });
    }

    /** ... and {@code before} happens before the map opens */
    protected void openMap(Runnable before) {
        login();
        ((ViewPager) phone.view(R.id.heroPager)).setCurrentItem(1);
        // Settles the page change before the hook runs and before the click.
        phone.settle();
        before.run();
        // The range spider area opens the map.
        phone.click(R.id.abstractRangeSpiderClickArea);
        phone.runUntil(() -> phone.current() instanceof McvMapActivity);
        map = (McvMapActivity) phone.current();
    }

    protected VelmeTo velmeTo() {
        // The app's own map wrapper, as opposed to overlays(), which reads the map API underneath
        // it.
        return ((com.velmeto.api.maps.SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** what the map API's own map holds */
    protected List<Object> overlays() {
        // The app's map fragment holds the map API's fragment as its first child.
        return ((com.google.android.gms.maps.SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)
                .getChildFragmentManager().getFragments().get(0)).getMap().overlays;
    }

    /** the overlays of one kind (markers, polygons) of the map API's own map */
    protected <T> List<T> overlays(Class<T> kind) {
        List<T> out = new ArrayList<>();
        for (Object o : overlays()) {
            if (kind.isInstance(o)) {
                out.add(kind.cast(o));
            }
        }
        return out;
    }

    /** the markers of the map API's own map */
    protected List<Marker> markers() {
        return overlays(Marker.class);
    }

    protected boolean markerAt(double lat, double lon) {
        for (Marker m : markers()) {
            // The position matches within 1e-4 degrees, about 11 m of latitude.
            if (Math.abs(m.getPosition().latitude - lat) < 1e-4 && Math.abs(m.getPosition().longitude - lon) < 1e-4) {
                return true;
            }
        }
        return false;
    }

    /** the app's markers at a place, as the map hands them to its click listener */
    @SuppressWarnings("unchecked")
    protected List<com.velmeto.api.maps.model.Marker> velmetoMarkersAt(double lat, double lon) throws Exception {
        // Reads the private field "map" of McvMapActivity and GMap's "markerMap" by reflection;
        // renaming either field breaks this. markerMap leads from each map API marker to the app's
        // own marker.
        java.lang.reflect.Field f = McvMapActivity.class.getDeclaredField("map");
        f.setAccessible(true);
        java.lang.reflect.Field m = com.velmeto.api.maps.googlemap.GMap.class.getDeclaredField("markerMap");
        m.setAccessible(true);
        java.util.Map<Marker, com.velmeto.api.maps.model.Marker> byMarker = (java.util.Map<Marker, com.velmeto.api.maps.model.Marker>) m.get(f.get(map));
        List<com.velmeto.api.maps.model.Marker> out = new ArrayList<>();
        for (Marker g : markers()) {
            if (Math.abs(g.getPosition().latitude - lat) < 1e-4 && Math.abs(g.getPosition().longitude - lon) < 1e-4) {
                // A map API marker missing from markerMap adds null.
                out.add(byMarker.get(g));
            }
        }
        return out;
    }

    protected void menu(int id) {
        // The item goes straight to the handler; no menu is opened.
        map.onOptionsItemSelected(new RoboMenuItem(id));
        phone.settle();
    }

    /** the texts a view holds, shown or not */
    protected static List<String> texts(View v) {
        // Walks view groups recursively; hidden views count too, and views that are neither text
        // views nor groups add nothing.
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
    protected void layer(int checkBox) {
        menu(R.id.menu_layers);
        // The layer dialog is a framework DialogFragment, found by the tag "fragment_edit_name".
        android.app.DialogFragment dialog = (android.app.DialogFragment) map.getFragmentManager().findFragmentByTag("fragment_edit_name");
        dialog.getView().findViewById(checkBox).performClick();
        // The toggle's click settles before save reads it.
        phone.settle();
        dialog.getView().findViewById(R.id.saveBtn).performClick();
        phone.settle();
    }

    protected List<String> listed() {
        ListView list = (ListView) map.findViewById(R.id.poi_cs_list_filter);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row for each position, so rows off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            names.add(String.valueOf(((android.widget.TextView) row.findViewById(R.id.poi_name)).getText()));
        }
        return names;
    }
}
