/*
 * Runs the wear app's screens in Robolectric on a 320 by 320 dp watch with native graphics, the
 * way a user would start them, while WearHost plays the watch system and the phone's data-layer
 * node. Each test gets a new WearHost, which creates and binds the app's service; tests register
 * the phone's answers with host.answer before launching, push messages with sendFromPhone, and
 * read host.atPhone to see what the watch sent. Time advances only through WearHost.idle and
 * idleFor, which step the main looper frame by frame, so endless animations never stall a test.
 * Screens opened by the app are started with host.next from the activity that asked for them.
 */
package de.torvatec.android.mcv.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.calvoto.remote.R;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.gson.Gson;
import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.android.mcv.wear.app.FragmentClimate;
import de.torvatec.android.mcv.wear.app.FragmentContacts;
import de.torvatec.android.mcv.wear.storage.ObjectDatabase;
import de.torvatec.android.remote.communication.state.StateManager.RemoteState;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.mcv.wear.common.RemoteStatus;
import de.torvatec.mcv.wear.common.VehicleInfo;
import de.torvatec.mcv.wear.common.messages.GeocodeRequestMessage;
import de.torvatec.mcv.wear.common.messages.GeocodeResponseMessage;
import de.torvatec.mcv.wear.common.messages.GetContactsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetContactsResponseMessage;
import de.torvatec.mcv.wear.common.messages.RemoteServiceRequestMessage;
import de.torvatec.mcv.wear.common.messages.RemoteServiceStatusMessage;
import de.torvatec.mcv.wear.common.messages.SendPoiRequestMessage;
import de.torvatec.mcv.wear.common.messages.SendPoiResponseMessage;
import de.torvatec.mcv.wear.common.messages.SendPoiResponseMessage.Status;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusRequestMessage;
import de.torvatec.mcv.wear.common.messages.navigation.RouteResponseMessage;
import de.torvatec.mcv.wear.common.messages.navigation.WearManeuverData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The wear app's screens, started as a user would, with the phone answering through the data layer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WearAppTest {

    /**
     * Created fresh before each test and stopped after it, so services, singletons and phone
     * connections never leak from one test into the next.
     */
    private WearHost host;

    @Before
    public void startApp() throws Exception {
        // Clears the navigation and storage singletons, then creates the service the app asked for
        // and binds it for the screens.
        host = new WearHost();
    }

    @After
    public void stopApp() {
        // Destroys the service and disconnects the phone, if one was connected, then runs the
        // looper so the teardown completes.
        host.stop();
    }

    /**
     * The phone connects and its answer is registered before launch, so the status request the
     * home screen sends at start is answered with the test car; four seconds of idling let the
     * answer arrive and render.
     */
    private Activity homeWithPhone() throws Exception {
        host.connectPhone();
        host.answer(VehicleStatusRequestMessage.class, new VehicleStatusMessage(WearHost.car()));
        Activity home = host.launch();
        WearHost.idleFor(4000);
        return home;
    }

    /** Swipes the home pager to the given page and returns that page's fragment. */
    private static Fragment page(FragmentActivity home, int position, Class<?> kind) {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(position, false);
        // setCurrentItem without smooth scrolling jumps straight to the page; idling lets the
        // pager attach that page's fragment before it is looked up, and null comes back when no
        // fragment of that class is attached.
        WearHost.idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Collects only the texts that are shown and inside the visible area of the activity's content
     * view.
     */
    private static List<String> texts(Activity activity) {
        return WearHost.texts(activity.findViewById(android.R.id.content));
    }

    @Test
    public void homePagerShowsTheCarStatusThePhoneSends() throws Exception {
        Activity home = homeWithPhone();

        // The first message the phone receives must be the status request sent at launch.
        assertTrue(host.atPhone.get(0) instanceof VehicleStatusRequestMessage);
        List<String> texts = texts(home);
        // The test car reports a charging level of 80 and an electric range of 120, which the home
        // page shows together with its km unit.
        assertTrue(texts.toString(), texts.containsAll(List.of("80", "120", "km")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Updated ")));
        assertEquals(View.GONE, home.findViewById(R.id.error_container).getVisibility());
    }

    @Test
    public void aChargingCarShowsWithItsPlugPulsingUntilItIsUnplugged() throws Exception {
        host.connectPhone();
        // Swaps the disconnected, invalid-charging fragment of the test car's JSON for connected
        // and charging; the search text must match the JSON exactly, or replace changes nothing
        // and the car never charges.
        VehicleInfo charging = new Gson().fromJson(WearHost.CAR.replace("\"DISCONNECTED\",\"chargingStatus\":\"INVALID\"",
                "\"CONNECTED\",\"chargingStatus\":\"CHARGING\""), VehicleInfo.class);
        host.answer(VehicleStatusRequestMessage.class, new VehicleStatusMessage(charging));
        Activity home = host.launch();
        Set<Float> alphas = new HashSet<>(); // it fades in and out, and the watch goes on
        // Samples the highlight's alpha every 50 ms for at most 100 steps, about 5 seconds, and
        // stops early once both 0 and 1 have been seen, proving the highlight fades fully in and
        // out.
        for (int i = 0; i < 100 && !(alphas.contains(0f) && alphas.contains(1f)); i++) {
            WearHost.idleFor(50);
            alphas.add(home.findViewById(R.id.plugged_status_highlight).getAlpha());
        }
        assertTrue(alphas.toString(), alphas.contains(0f) && alphas.contains(1f));

        host.sendFromPhone(new VehicleStatusMessage(WearHost.car())); // unplugged: the pulsing stops
        WearHost.idle();
        alphas.clear();
        // 60 samples of 50 ms give 3 seconds; a single distinct alpha over that span means the
        // highlight no longer animates.
        for (int i = 0; i < 60; i++) {
            WearHost.idleFor(50);
            alphas.add(home.findViewById(R.id.plugged_status_highlight).getAlpha());
        }
        assertEquals(alphas.toString(), 1, alphas.size());
    }

    @Test
    public void anErrorThatComesBackAfterItClearedShowsAgain() throws Exception {
        Activity home = homeWithPhone();
        // A status that carries only loginRequired set to true stands for a logged-out phone and
        // raises the error screen.
        VehicleInfo loggedOut = new Gson().fromJson("{\"loginRequired\":true}", VehicleInfo.class);
        // Error, then a good status, then the error again, each given 2 seconds, so the final
        // check proves an error can return after it was cleared.
        for (VehicleInfo status : List.of(loggedOut, WearHost.car(), loggedOut)) {
            host.sendFromPhone(new VehicleStatusMessage(status));
            WearHost.idleFor(2000);
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.error_container).getVisibility());
    }

    @Test
    public void homeWithoutPhoneSaysThePhoneIsNotConnected() throws Exception {
        // No phone is connected here, so the home screen's status request goes unanswered.
        Activity home = host.launch();
        WearHost.idleFor(4000);

        assertEquals(View.VISIBLE, home.findViewById(R.id.error_container).getVisibility());
        assertTrue(texts(home).contains("Phone not connected"));
    }

    @Test
    public void climateIsConfirmedSentToThePhoneAndItsResultShown() throws Exception {
        Fragment climate = page((FragmentActivity) homeWithPhone(), 1, FragmentClimate.class);
        View button = climate.getView().findViewById(R.id.button);
        assertTrue(button.isEnabled());

        button.performClick();
        // The 2.5 second wait lets the confirmation finish and the request reach the phone; the
        // last message sent is then the climate request.
        WearHost.idleFor(2500);
        AbstractMessage request = host.atPhone.get(host.atPhone.size() - 1);
        assertEquals(ServiceType.CLIMATE_NOW, ((RemoteServiceRequestMessage) request).getServiceType());

        // Active, then inactive-done, one second apart, take the climate page through its running
        // state to its finished state.
        host.sendFromPhone(new RemoteServiceStatusMessage(new RemoteStatus(RemoteState.REMOTE_STATE_ACTIVE_VEHICLE, ServiceType.CLIMATE_NOW)));
        WearHost.idleFor(1000);
        host.sendFromPhone(new RemoteServiceStatusMessage(new RemoteStatus(RemoteState.REMOTE_STATE_INACTIVE_DONE, ServiceType.CLIMATE_NOW)));
        WearHost.idleFor(1000);
        assertTrue(WearHost.texts(climate.getView()).toString(), WearHost.texts(climate.getView()).contains("Done"));
    }

    @Test
    public void consumerServiceKeepsTheLastStatusAndMarksItCachedWhenThePhoneLeaves() throws Exception {
        // No screen is launched: the status reaches storage through the service alone.
        host.connectPhone();
        host.sendFromPhone(new VehicleStatusMessage(WearHost.car()));
        WearHost.idle();
        VehicleStatusMessage stored = (VehicleStatusMessage) ObjectDatabase.getInstance(host.app).getData(VehicleStatusMessage.class);
        // The stored level of 80 is the one in the test car, and a status straight from a
        // connected phone is not marked as cached.
        assertEquals(80, stored.getStatus().getVehicleStatus().getChargingLevelHv());
        assertFalse(stored.getStatus().isCache());

        // Disconnecting the phone must mark the stored status as cached while keeping its values.
        host.phoneLeaves();
        stored = (VehicleStatusMessage) ObjectDatabase.getInstance(host.app).getData(VehicleStatusMessage.class);
        assertTrue(stored.getStatus().isCache());
    }

    @Test
    public void aContactIsChosenLocatedAndSentToTheCar() throws Exception {
        // The contact holds its address as one unsplit street line; the geocoded place splits it
        // into street, number, postal code, city and coordinates, and that split form is what the
        // send must use.
        Poi anna = new Poi(Poi.PoiType.FRIEND);
        anna.setName("Anna");
        anna.setStreet("Leopoldstr. 1, Munich");
        Poi located = new Poi(Poi.PoiType.FRIEND);
        located.setStreet("Leopoldstr.");
        located.setStreetNumber("1");
        located.setPostalCode("80802");
        located.setCity("Munich");
        located.setLocation(48.16, 11.58);
        host.answer(GetContactsRequestMessage.class, new GetContactsResponseMessage(List.of(anna)));
        host.answer(GeocodeRequestMessage.class, new GeocodeResponseMessage(located));
        // A send request is answered twice, first with sending and then with success, in that
        // order.
        host.answer(SendPoiRequestMessage.class, new SendPoiResponseMessage(Status.SENDING), new SendPoiResponseMessage(Status.SUCCESS));
        FragmentActivity home = (FragmentActivity) homeWithPhone();
        // Page 4 of the home pager is the contacts page; its button starts the contact list.
        page(home, 4, FragmentContacts.class).getView().findViewById(R.id.button).performClick();
        Activity contacts = host.next(home);
        assertEquals(List.of("Anna"), texts(contacts));

        ListView list = contacts.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity send = host.next(contacts);
        // The send screen shows the geocoded address as two lines, street and number, then postal
        // code and city.
        assertEquals(List.of("Anna", "Leopoldstr. 1\n80802 Munich", "Send to car"), texts(send));
        send.findViewById(R.id.send).performClick();
        // Nine seconds cover the geocoding, the send and both answers to it.
        WearHost.idleFor(9000);
        // The street sent to the phone is the geocoded street alone, not the contact's full street
        // line.
        assertEquals("Leopoldstr.", ((SendPoiRequestMessage) host.atPhone.get(host.atPhone.size() - 1)).getPoi().getStreet());
        assertTrue(texts(send).toString(), texts(send).contains("Sent to vehicle"));
    }

    /** a send that ends after the home screen was closed: its late success and its timeout find no screen, and the app goes on */
    @Test
    public void aSendThatEndsAfterTheHomeScreenClosedLeavesTheAppRunning() throws Exception {
        host.connectPhone();
        ActivityController<? extends Activity> home = host.launchController();
        page((FragmentActivity) home.get(), 4, FragmentContacts.class);
        // The send answers are pushed directly, with no request behind them, so they reach the
        // contacts page while it is still open.
        host.sendFromPhone(new SendPoiResponseMessage(Status.SENDING));
        WearHost.idleFor(1000);
        host.sendFromPhone(new SendPoiResponseMessage(Status.SUCCESS));
        WearHost.idle();
        // Pausing, stopping and destroying the home screen follows the system's order; the wait
        // that follows reaches the contacts page's timeout with no screen left, and the test
        // passes as long as nothing throws.
        home.pause().stop().destroy();
        WearHost.idleFor(FragmentContacts.TIMEOUT_IN_MILLIS);
    }

    @Test
    public void aRouteStartedOnThePhoneShowsTheGuidingWithItsManeuver() throws Exception {
        host.connectPhone();
        // A route response from the phone makes the app start its guiding screen from the
        // application, which is why next is given null.
        host.sendFromPhone(new RouteResponseMessage(null));
        WearHost.idle();
        Activity guiding = host.next(null);
        WearManeuverData maneuver = new WearManeuverData();
        maneuver.setInstructionHead("Turn right onto Leopoldstr.");
        maneuver.setManeuverDistance("200 m");
        maneuver.setDistanceToTarget("2.4 km");
        maneuver.setArrivalTime("10:42");
        // A 64 by 64 bitmap stands in for the map image the maneuver carries.
        maneuver.setMapImage(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        PutDataMapRequest request = maneuver.getDataMapRequest();
        // The data item states one maneuver in total, so the guiding screen treats this maneuver
        // as complete.
        request.getDataMap().putInt(WearManeuverData.ALLMANEUVERSSIZE, 1);
        host.putFromPhone(request);
        WearHost.idleFor(1000);

        assertTrue(texts(guiding).toString(), texts(guiding).containsAll(List.of("200 m", "Turn right onto Leopoldstr.", "10:42", "2.4 km")));
    }

    @Test
    public void tappingTheCarOpensTheChecklistWithTheCarsState() throws Exception {
        Activity home = homeWithPhone();
        home.findViewById(R.id.statusHeroMainElement).performClick();
        Activity checklist = host.next(home);

        ListView list = checklist.findViewById(R.id.checklist);
        // Five rows, one each for mileage, doors, windows, trunk and lights.
        assertEquals(5, list.getAdapter().getCount());
        List<String> texts = texts(checklist);
        // The test car's mileage of 12345 appears with a grouping separator; its locked doors read
        // Locked, and its one open rear window makes the windows row read Open.
        assertTrue(texts.toString(), texts.containsAll(List.of("Mileage", "12,345", "Doors", "Locked", "Windows", "Open", "Trunk", "Closed", "Lights", "Off")));
    }
}
