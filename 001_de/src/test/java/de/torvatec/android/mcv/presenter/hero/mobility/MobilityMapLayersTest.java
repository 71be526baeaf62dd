package de.torvatec.android.mcv.presenter.hero.mobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import de.torvatec.android.communicate.common.PoiGeoCoderListener;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.McvMapActivity;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** The map's layers besides the charging stations: bikes, the car's range map, and addresses of places on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MobilityMapLayersTest.AddressBook.class)
public class MobilityMapLayersTest extends MapTest {

    private List<Polygon> polygons() {
        return overlays(Polygon.class);
    }

    private android.app.DialogFragment layers() {
        menu(R.id.menu_layers);
        return (android.app.DialogFragment) map.getFragmentManager().findFragmentByTag("fragment_edit_name");
    }

    private static boolean contains(List<String> texts, String part) {
        return texts.stream().anyMatch(t -> t.contains(part));
    }

    private List<String> listedBikes() {
        ListView list = (ListView) map.findViewById(R.id.poi_cs_list_filter);
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(String.valueOf(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.bike_name)).getText()));
        }
        return names;
    }

    /** the stand-in backend stands for the European server: the bike layer is offered; switched on, the bike stations
     *  around the map's point come from the backend, show on the map, in the bike list and with their bikes */
    @Test
    public void inEuropeBikesNearTheMapAreShownListedAndOpened() throws Exception {
        openMap();
        android.app.DialogFragment dialog = layers();
        dialog.getView().findViewById(R.id.toggle_bike).performClick();
        dialog.getView().findViewById(R.id.saveBtn).performClick();
        phone.runUntil(() -> markerAt(48.1799, 11.5542) && markerAt(48.1768, 11.5702));

        menu(R.id.menu_call_a_bike);
        phone.runUntil(() -> listedBikes().equals(Arrays.asList("Olympiazentrum", "Petuelpark")));

        map.onMarkerClick(velmetoMarkersAt(48.1799, 11.5542).get(0));
        phone.runUntil(() -> texts(map.findViewById(R.id.fragment_container)).contains("5001"));
        assertTrue(texts(map.findViewById(R.id.fragment_container)).contains("Call a Bike"));
    }

    /** outside Europe (the backend standing for the US server, with a US car) the map leaves the bikes out */
    @Test
    public void outsideEuropeTheMapLeavesTheBikesOut() {
        System.setProperty(EnvironmentConfig.LOCAL_REGION, "INT_US");
        backend.setVehicle(Backend.VIN, "hub", "HUB_US");
        AppSettings.getInstance().edit().setBikesShown(true).commit();
        openMap();
        assertFalse(AppSettings.getInstance().isBikesShown());
        assertEquals(View.GONE, layers().getView().findViewById(R.id.toggle_bike).getVisibility());
    }

    /** the map opened when the car's status is due again (its last poll 5 minutes old: the host's clock stands still)
     *  fetches it, then the range map, and draws it around the car: the band between the widest range and the car's
     *  own range, with that range's line; the range button brings the whole of it onto the screen */
    @Test
    public void theCarsRangeMapIsDrawnOnTheMap() {
        openMap(() -> ((de.torvatec.android.remote.communication.common.BaseCommunication2) CommunicationFactory2
                .getVehicleStatusCommunication(phone.app, null)).resetUpdateTimer());
        phone.runUntil(() -> polygons().size() == 2);
        Polygon band = polygons().get(0), line = polygons().get(1);
        assertTrue(band.isVisible() && line.isVisible());
        // the car stands at 48.177/11.556 with 118 km left: 0.7 of it as the crow flies, the widest 0.84 (lines smoothed)
        assertTrue(band.getPoints().stream().allMatch(p -> km(p) > 118 * 0.84 * 0.95 && km(p) < 118 * 0.84));
        assertTrue(band.getHoles().get(0).stream().allMatch(p -> km(p) > 118 * 0.7 * 0.95 && km(p) < 118 * 0.7));
        assertEquals(band.getHoles().get(0), line.getPoints());

        phone.click(R.id.map_rangespider_btn);
        phone.settle();
        View v = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        com.velmeto.api.maps.model.LatLng nw = velmeTo().getProjection().fromScreenLocation(new android.graphics.Point(0, 0)),
                se = velmeTo().getProjection().fromScreenLocation(new android.graphics.Point(v.getWidth(), v.getHeight()));
        assertTrue(band.getPoints().stream().allMatch(p -> p.latitude < nw.latitude && p.latitude > se.latitude
                && p.longitude > nw.longitude && p.longitude < se.longitude));
    }

    private static double km(LatLng p) {
        float[] m = new float[1];
        Location.distanceBetween(48.177, 11.556, p.latitude, p.longitude, m);
        return m[0] / 1000;
    }

    /** a place pressed long on the map becomes a point of interest that shows the nearest address */
    @Test
    public void aPlacePressedLongOnTheMapGetsItsAddress() {
        openMap();
        map.onMapLongClick(new com.velmeto.api.maps.model.LatLng(48.1749, 11.5523));
        phone.runUntil(() -> contains(texts(map.findViewById(R.id.map_poi_detail)), "Spiridon-Louis-Ring 21"));
        assertTrue(contains(texts(map.findViewById(R.id.map_poi_detail)), "München"));
    }

    /** a contact shared from the contacts app (a vCard) opens the map with the contact's address, found on the map */
    @Test
    public void aSharedContactOpensTheMapOnItsAddress() {
        login();
        Uri card = Uri.parse("content://com.android.contacts/contacts/as_vcard/anna");
        shadowOf(phone.app.getContentResolver()).registerInputStream(card, new ByteArrayInputStream(("BEGIN:VCARD\r\n"
                + "VERSION:3.0\r\nFN:Anna Berger\r\nADR;TYPE=home:;;Brienner Straße 11;München;;80333;\r\nEND:VCARD\r\n")
                .getBytes(StandardCharsets.UTF_8)));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/x-vcard").putExtra(Intent.EXTRA_STREAM, card);
        phone.start(share.setClassName(phone.app, phone.app.getPackageManager().resolveActivity(share, 0).activityInfo.name));
        map = (McvMapActivity) phone.current();
        phone.runUntil(() -> texts(map.findViewById(R.id.map_poi_detail)).contains("Anna Berger"));
        assertTrue(texts(map.findViewById(R.id.fragment_container)).containsAll(Arrays.asList("Brienner Straße 11", "80333 München")));
        assertTrue(markerAt(48.1438, 11.5747));
    }

    /** a place known by its address only (a dealer, a shared address) is located, and its distance is the car's to it */
    @Test
    public void aPlaceLocatedFromItsAddressGetsTheCarsDistanceToIt() {
        login();
        PoiRecord poi = new PoiRecord();
        poi.setStreet("Marienplatz 8");
        PoiRecord[] located = new PoiRecord[1];
        PoiHelper.getLocationFromAddress(phone.app, poi, false, new PoiGeoCoderListener.PoiGeoCoderFinishedListener() {
            @Override public void onFinished(PoiRecord pr) { located[0] = pr; }
            @Override public void onFailure(PoiRecord pr, Exception e) { }
        });
        phone.runUntil(() -> located[0] != null);
        assertEquals(48.1374, poi.getLat(), 1e-4);
        assertEquals(km(new LatLng(48.1374, 11.5755)), poi.getDistance2car() / 1000.0, 0.1);
    }

    /**
     * Stand-in for the device's geocoding service (Android's Geocoder asks the platform's geocode provider, which the
     * host doesn't carry): addresses are looked up in a small address book, nearest first, within 500 m, or by the words of a name.
     */
    @Implements(Geocoder.class)
    public static class AddressBook {
        private static final Object[][] BOOK = {
                {48.1750, 11.5520, "Spiridon-Louis-Ring", "21", "80809"}, {48.1800, 11.5490, "Helene-Mayer-Ring", "10", "80809"},
                {48.1770, 11.5560, "Petuelring", "130", "80809"}, {48.1700, 11.5620, "Ackermannstraße", "77", "80797"},
                {48.1374, 11.5755, "Marienplatz", "8", "80331"}, {48.1438, 11.5747, "Brienner Straße", "11", "80333"}};

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> out = new ArrayList<>();
            Arrays.stream(BOOK).filter(e -> meters(e, latitude, longitude) < 500)
                    .sorted(Comparator.comparingDouble(e -> meters(e, latitude, longitude))).limit(maxResults)
                    .forEach(e -> out.add(address(e)));
            return out;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> out = new ArrayList<>();
            Arrays.stream(BOOK).filter(e -> Arrays.stream(name.toLowerCase(Locale.ROOT).trim().split(" +")).allMatch(
                    (e[2] + " " + e[3] + " " + e[4] + " München").toLowerCase(Locale.ROOT)::contains))
                    .limit(maxResults).forEach(e -> out.add(address(e)));
            return out;
        }

        private static double meters(Object[] e, double lat, double lon) {
            float[] m = new float[1];
            Location.distanceBetween((Double) e[0], (Double) e[1], lat, lon, m);
            return m[0];
        }

        private static Address address(Object[] e) {
            Address a = new Address(Locale.GERMANY);
            a.setLatitude((Double) e[0]);
            a.setLongitude((Double) e[1]);
            a.setThoroughfare((String) e[2]);
            a.setSubThoroughfare((String) e[3]);
            a.setPostalCode((String) e[4]);
            a.setLocality("München");
            a.setCountryName("Deutschland");
            a.setCountryCode("DE");
            a.setAddressLine(0, e[2] + " " + e[3]);
            a.setAddressLine(1, e[4] + " München");
            a.setAddressLine(2, "Deutschland");
            return a;
        }
    }
}
