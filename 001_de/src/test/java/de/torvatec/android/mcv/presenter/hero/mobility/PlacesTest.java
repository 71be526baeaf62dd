/*
 * Drives the phone app's map screen in Robolectric through local search, favourites, sending a
 * place to the car and the car's last destinations, using the phone, backend, map, menu and text
 * helpers inherited from MapTest. Search results, place details, favourites and server answers
 * arrive asynchronously, so each test polls with phone.runUntil until the screen reaches the
 * expected state before it asserts. Private views and the operations watcher's listener list are
 * read by reflection. Stopping or slowing the backend reaches the error path and the late
 * car-status path.
 */
package de.torvatec.android.mcv.presenter.hero.mobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import de.torvatec.android.communicate.SurveillanceOpsServiceListener;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.HeroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Places on the map: local search, favourites, sending a place to the car, the car's last destinations. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest extends MapTest {

    /**
     * Reads a private field of the map activity by reflection, so the tests can reach views it
     * keeps in fields rather than by id; a renamed field fails with NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        java.lang.reflect.Field f = map.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(map);
    }

    /** the search field's text, sent */
    private void search(String text) throws Exception {
        // Expanding the search view first lets setQuery take effect; its second argument true
        // submits the query, which starts the search.
        SearchView search = (SearchView) field("searchView");
        search.setIconified(false);
        search.setQuery(text, true);
    }

    private ListView results() {
        return (ListView) map.findViewById(R.id.listSearch);
    }

    /**
     * Depth-first search of the view tree for the first EditText; a view that is not a ViewGroup
     * skips the loop, and null is returned when the tree has no EditText.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private String detail() {
        // Joins every text in the detail container with newlines, so one contains check can match
        // a line anywhere in the detail.
        return String.join("\n", texts(map.findViewById(R.id.fragment_container)));
    }

    /** a search finds a café; opened it is made a favourite, renamed, listed, and taken off the favourites */
    @Test
    public void aPlaceFoundIsKeptAsFavouriteRenamedListedAndRemoved() throws Exception {
        openMap();
        search("cafe");
        // Waits for exactly one result before reading its texts and clicking row 0, since the
        // adapter can be missing or still empty right after the submit.
        phone.runUntil(() -> results().getAdapter() != null && results().getAdapter().getCount() == 1);
        phone.runUntil(() -> texts(results()).contains("Cafe Luitpold"));
        results().performItemClick(null, 0, results().getAdapter().getItemId(0));
        phone.runUntil(() -> detail().contains("Brienner Str. 11"));
        assertTrue(texts(map.findViewById(R.id.map_poi_detail)).contains("Cafe Luitpold"));
        // The edit button stays hidden until the place is a favourite.
        assertEquals(View.GONE, map.findViewById(R.id.poif_detail_edit_btn).getVisibility());

        phone.click(R.id.poif_detail_favorite_btn);
        assertEquals(View.VISIBLE, map.findViewById(R.id.poif_detail_edit_btn).getVisibility());
        phone.click(R.id.poif_detail_edit_btn);
        // The rename dialog is a DialogFragment shown asynchronously, so the test waits for its
        // tag before taking its AlertDialog.
        phone.runUntil(() -> map.getFragmentManager().findFragmentByTag("fragment_edit_name") != null);
        android.app.DialogFragment edit = (android.app.DialogFragment) map.getFragmentManager().findFragmentByTag("fragment_edit_name");
        android.app.AlertDialog dialog = (android.app.AlertDialog) edit.getDialog();
        // The dialog's text field has no id here, so it is found by walking the dialog's view
        // tree.
        editText(dialog.getWindow().getDecorView()).setText("Coffee with Anna");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();

        menu(R.id.menu_favorite_list);
        // The favourites list must hold only the new name, which proves the rename replaced the
        // found name instead of adding an entry.
        phone.runUntil(() -> listed().equals(Arrays.asList("Coffee with Anna")));
        ListView favourites = (ListView) map.findViewById(R.id.poi_cs_list_filter);
        favourites.performItemClick(null, 0, favourites.getAdapter().getItemId(0));
        phone.settle();
        // Choosing the favourite centres the camera on it, checked to within 1e-4 degrees.
        assertEquals(48.1438, velmeTo().getCameraPosition().target.latitude, 1e-4);
        // Every marker at the favourite's coordinates gets the click, as the same position can
        // carry more than one marker.
        for (com.velmeto.api.maps.model.Marker m : velmetoMarkersAt(48.1438, 11.5747)) {
            map.onMarkerClick(m);
        }
        phone.runUntil(() -> map.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof de.torvatec.android.mcv.presenter.hero.mobility.subhero.localsearch.FragmentLocalSearchDetail);
        // Clicking the favourite button a second time, on the reopened detail, takes the place off
        // the favourites, so the list then comes back empty.
        phone.click(R.id.poif_detail_favorite_btn);
        menu(R.id.menu_favorite_list);
        phone.runUntil(() -> listed().isEmpty());
    }

    /** a search with no result: the search is kept, its list is empty and the search button is free again */
    @Test
    public void aSearchWithoutResultListsNothing() throws Exception {
        openMap();
        search("zzz");
        // A CursorAdapter holding a cursor means the search has finished, so a count of 0 is a
        // real empty result and not a search still running.
        phone.runUntil(() -> results().getAdapter() instanceof android.support.v4.widget.CursorAdapter
                && ((android.support.v4.widget.CursorAdapter) results().getAdapter()).getCursor() != null);
        assertEquals(0, results().getAdapter().getCount());
        assertEquals(1, com.robotoworks.mechanoid.db.SQuery.c().a("query", " = ", "zzz")
                .d(de.torvatec.android.communicate.sqlite.CDCommContract.LocalSearchQuery.CONTENT_URI));
        // The recent-search button must be clickable again once the empty search has ended.
        assertTrue(((View) field("recentSearchButton")).isClickable());
    }

    /** the map, on the one place a search for the stadium finds */
    private void openStadium() throws Exception {
        openMap();
        search("stadium");
        // Waits for the single result before clicking row 0; the detail is done once it shows the
        // stadium's street line.
        phone.runUntil(() -> results().getAdapter() != null && results().getAdapter().getCount() == 1);
        results().performItemClick(null, 0, results().getAdapter().getItemId(0));
        phone.runUntil(() -> detail().contains("Spiridon-Louis-Ring 27"));
    }

    /** the map, once left, is let go by the watcher of the operations' queue (the map's progress): it is told no more */
    @Test
    public void aLeftMapIsNoLongerToldOfTheOperations() throws Exception {
        openStadium();
        map.finish();
        // Waiting until the hero screen is current lets the map's teardown run before the listener
        // list is read.
        phone.runUntil(() -> phone.current() instanceof HeroActivity);
        java.lang.reflect.Field told = SurveillanceOpsServiceListener.class.getDeclaredField("listeners");
        told.setAccessible(true);
        // An empty list returned by Arrays.asList equals any empty List, so this passes only when
        // no listener is left registered.
        assertEquals(Arrays.asList(), told.get(SurveillanceOpsServiceListener.getInstance(null)));
    }

    /** a place sent to the car: the car confirms; the car's last destinations are listed and one opens from its marker */
    @Test
    public void aPlaceIsSentToTheCarAndItsLastDestinationsAreListed() throws Exception {
        openStadium();
        phone.click(R.id.poif_detail_send_to_car_btn);
        // String.valueOf turns a missing toast text into the string null, so polling before the
        // first toast compares safely instead of failing.
        phone.runUntil(() -> "Sent to the car.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        menu(R.id.menu_destinations);
        ListView list = (ListView) map.findViewById(R.id.poi_cs_list_filter);
        phone.runUntil(() -> list.getAdapter().getCount() == 1);
        // The single destination row must show its street and its city as two separate texts.
        assertEquals(Arrays.asList("Marienplatz 8", "Munich"), texts(list.getAdapter().getView(0, null, list)));
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        phone.settle();
        assertEquals(48.1374, velmeTo().getCameraPosition().target.latitude, 1e-4);
        for (com.velmeto.api.maps.model.Marker m : velmetoMarkersAt(48.1374, 11.5755)) {
            map.onMarkerClick(m);
        }
        // The destination detail counts as open only once it is the container's fragment and also
        // shows the destination's street.
        phone.runUntil(() -> map.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations.FragmentDestinationDetail
                && texts(map.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView()).contains("Marienplatz 8"));
    }

    /** a place that can't be sent (the server can't be reached): the send's error is shown */
    @Test
    public void aPlaceThatCannotBeSentShowsTheError() throws Exception {
        openStadium();
        // With the backend stopped, the send request cannot reach the server, which drives the
        // connection-error path.
        backend.stop();
        phone.click(R.id.poif_detail_send_to_car_btn);
        String error = phone.app.getString(R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_ERROR_CONNECTION_SERVER);
        // Scans every dialog shown so far for an AlertDialog carrying the connection-error text;
        // String.valueOf guards against a dialog without a message.
        phone.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && error.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
    }

    /** after a change to the other car in the settings (its status comes later than the car selection asks), the map lists its last destinations */
    @Test
    public void afterAChangeOfCarTheMapListsTheNewCarsLastDestinations() throws Exception {
        // Adds a second vehicle so the car selection has another car to change to.
        backend.addVehicle("WBYSTANDIN0000002", "i8", "I12");
        // The lambda given to openMap sets 500 ms of backend latency, changes to car index 1,
        // closes the current screen and waits for the hero screen, so the new car's status arrives
        // after the selection has asked for it.
        openMap(() -> {
            backend.setLatency(500);
            phone.changeCar(1);
            phone.current().finish();
            phone.runUntil(() -> phone.current() instanceof HeroActivity);
        });
        menu(R.id.menu_destinations);
        ListView list = (ListView) map.findViewById(R.id.poi_cs_list_filter);
        phone.runUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Marienplatz 8", "Munich"), texts(list.getAdapter().getView(0, null, list)));
    }
}
