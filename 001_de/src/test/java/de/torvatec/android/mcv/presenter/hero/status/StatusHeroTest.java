/*
 * Drives the status hero from a logged-in hero screen through the car's checklist, check-control
 * messages, a service item, remote services and the weekly planner. It waits with runUntil for
 * each expected text or activity. Every test gets a new PhoneApp that setUp logs in and tearDown
 * stops. Where a change must reach the car, the test reads the backend's state back over its HTTP
 * API with its own password-grant token, so the check covers what the backend holds and not only
 * what the screens show.
 */
package de.torvatec.android.mcv.presenter.hero.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import backend.Backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.torvatec.android.mcv.PhoneApp;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.CbsPagerActivity;
import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.CcmPagerActivity;
import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.SubHeroCarChecklistActivity;
import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.SubHeroCcmListActivity;
import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.SubHeroRemoteActivity;
import de.torvatec.android.mcv.presenter.hero.status.subhero.weeklyplanner.SubHeroWeeklyPlannerEditActivity;
import de.torvatec.android.mcv.presenter.hero.status.subhero.weeklyplanner.SubHeroWeeklyPlannerOverviewActivity;
import de.torvatec.android.mcv.presenter.hero.status.subhero.weeklyplanner.SubHeroWeeklyPlannerSetupActivity;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The Status hero from the hero screen through its real screens, with the stand-in backend answering.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusHeroTest {
    /**
     * Created and logged in again before every test, and stopped after it.
     */
    private PhoneApp phone;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = PhoneApp.backend();
        phone = new PhoneApp();
        phone.login();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    /**
     * Waits for each text in turn, and each must in the end be among the phone's texts.
     */
    private void shows(String... texts) {
        for (String t : texts) {
            phone.runUntil(() -> phone.texts().contains(t));
        }
    }

    private void clickItem(String text) {
        // The list id depends on the current screen: ccmlist on the check-control list, checklist
        // everywhere else.
        ListView list = (ListView) phone.current().findViewById(phone.current() instanceof SubHeroCcmListActivity ? R.id.ccmlist : R.id.checklist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built through the adapter without a recycled view, so an item is found even
            // when its row is not laid out. It must match the itemtype text exactly.
            View v = list.getAdapter().getView(i, null, list);
            TextView type = (TextView) v.findViewById(R.id.itemtype);
            if (type != null && text.equals(type.getText().toString())) {
                // The row's position also serves as its id for the click.
                list.performItemClick(v, i, i);
                return;
            }
        }
        // Failing here names the missing item.
        throw new AssertionError("no item " + text);
    }

    /**
     * Finishing the current activity and settling returns to the screen below it, as the back key
     * would.
     */
    private void back() {
        phone.current().finish();
        phone.settle();
    }

    @Test
    public void statusShowsTheCarAndItsMessagesOpenWithDetails() throws Exception {
        shows("65");
        shows("118", "km", "RANGE");
        assertEquals(R.drawable.ic_hero_status_plug_state_charging_no_pulse,
                shadowOf(((ImageView) phone.view(R.id.plugged_status)).getDrawable()).getCreatedFromResId());
        phone.click(R.id.statusHeroMainElement);
        phone.runUntil(() -> phone.current() instanceof SubHeroCarChecklistActivity);
        // The expected door label follows the backend's current doorLockState. UNLOCKED gives
        // Unlocked, and any other value, such as SECURED, gives Locked.
        String doors = "UNLOCKED".equals(get("/vehicles/" + Backend.VIN + "/status").getAsJsonObject("vehicleStatus").get("doorLockState").getAsString()) ? "Unlocked" : "Locked";
        shows("Doors", doors, "Windows", "Closed", "Lights", "Off", "2 check control messages");

        phone.click(R.id.ccm_warnings);
        phone.runUntil(() -> phone.current() instanceof SubHeroCcmListActivity);
        shows("Brake fault", "Tyre pressure low");
        clickItem("Brake fault");
        phone.runUntil(() -> phone.current() instanceof CcmPagerActivity);
        shows("Stop carefully and call the breakdown service.", "Call breakdown service");
        // Two backs leave the message pager and the message list, which returns to the checklist
        // where Vehicle check is clicked.
        back();
        back();

        clickItem("Vehicle check");
        phone.runUntil(() -> phone.current() instanceof CbsPagerActivity);
        shows("Next vehicle check");
    }

    /** the remote services, from the car's checklist */
    private void remoteServices() {
        phone.click(R.id.statusHeroMainElement);
        phone.runUntil(() -> phone.current() instanceof SubHeroCarChecklistActivity);
        shows("Doors");
        clickItem("Remote services");
        phone.runUntil(() -> phone.current() instanceof SubHeroRemoteActivity);
    }

    @Test
    public void remoteServiceIsSentAndItsProgressShownToTheEndOrAsFailed() throws Exception {
        remoteServices();
        phone.click(R.id.btn_lockdoor);
        shows("Lock doors done");
        assertEquals("SECURED", get("/vehicles/" + Backend.VIN + "/status").getAsJsonObject("vehicleStatus").get("doorLockState").getAsString());

        // Setting the port to 1 makes the horn request fail to reach the server. The finally block
        // puts the old port back even when the wait fails.
        String port = System.getProperty(EnvironmentConfig.LOCAL_PORT);
        System.setProperty(EnvironmentConfig.LOCAL_PORT, "1");
        try {
            phone.click(R.id.btn_blowhorn);
            shows("The server cannot be reached.");
        } finally {
            System.setProperty(EnvironmentConfig.LOCAL_PORT, port);
        }
        // After the failure, the remote state must report the server error.
        assertEquals(StateManager.RemoteState.REMOTE_STATE_ERROR_SERVER, StateManager.getInstance(phone.app).refresh());
    }

    /** a light flash changes nothing the status shows, but the car carries it out: it ends with its success text */
    @Test
    public void lightFlashEndsDone() {
        remoteServices();
        phone.click(R.id.btn_flashlights);
        shows("Flash lights done");
    }

    @Test
    public void weeklyPlannerOpensFromTheHeroMenuAndItsTimerIsSavedToTheCar() throws Exception {
        // The hero's options menu must hold the weekly planner item with this title before it is
        // clicked.
        assertEquals("Weekly planner", String.valueOf(shadowOf(phone.current()).getOptionsMenu().findItem(R.id.action_weekly_planner).getTitle()));
        shadowOf(phone.current()).clickMenuItem(R.id.action_weekly_planner);
        phone.runUntil(() -> phone.current() instanceof SubHeroWeeklyPlannerOverviewActivity);
        shows("Plugged in, not charging");
        phone.click(R.id.timerContainer);
        phone.runUntil(() -> phone.current() instanceof SubHeroWeeklyPlannerSetupActivity);
        Activity setup = phone.current();
        shows("Departure time 1");

        phone.click(R.id.element1);
        phone.runUntil(() -> phone.current() instanceof SubHeroWeeklyPlannerEditActivity);
        TimePicker picker = phone.view(R.id.timePicker);
        picker.setCurrentHour(6);
        picker.setCurrentMinute(45);
        // Saving in the edit screen only sets its result. The shadow reads that intent, and it is
        // handed to the setup screen with RESULT_OK.
        shadowOf(phone.current()).clickMenuItem(R.id.menu_save);
        Intent result = shadowOf(phone.current()).getResultIntent();
        phone.settle();
        shadowOf(setup).receiveResult(new Intent(setup, SubHeroWeeklyPlannerEditActivity.class), Activity.RESULT_OK, result);
        // 06:45 comes from hour 6 and minute 45 set on the picker, and a row text only has to
        // start with it.
        phone.runUntil(() -> phone.texts().stream().anyMatch(t -> t.startsWith("06:45")));

        shadowOf(setup).clickMenuItem(R.id.menu_save);
        // Saving the setup screen sends the timer to the car. The backend's timer1 is polled until
        // its departure time is 06:45, and it must also be enabled.
        phone.runUntil(() -> "06:45".equals(timer1().get("departureTime").getAsString()));
        assertTrue(timer1().get("timerEnabled").getAsBoolean());
        // the app hears that the car carried the service out
        phone.runUntil(() -> StateManager.getInstance(phone.app).refresh() == StateManager.RemoteState.REMOTE_STATE_INACTIVE_DONE);
        phone.settle();
    }

    /**
     * Wraps any exception in an AssertionError so that it can be called inside runUntil's lambda.
     */
    private JsonObject timer1() {
        try {
            return get("/vehicles/" + Backend.VIN + "/chargingprofile").getAsJsonObject("weeklyPlanner").getAsJsonObject("timer1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the backend keeps, read through its own API with a token of the test's own. */
    private JsonObject get(String path) throws Exception {
        // The first request POSTs a password grant for the backend's test user to the token
        // endpoint, and setDoOutput lets it send that form body.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getHttpBaseUrl() + "/oauth/token").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("grant_type=password&username=" + Backend.USER + "&password=" + Backend.PASSWORD).getBytes(StandardCharsets.UTF_8));
        }
        // The access_token from that answer is sent as a bearer token on the second request, a GET
        // for the wanted path.
        String token = read(c).get("access_token").getAsString();
        c = (HttpURLConnection) new URL(backend.getHttpBaseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        return read(c);
    }

    /**
     * Parses the whole response body as one UTF-8 JSON object. getInputStream throws on an error
     * status, and a body that is not an object makes getAsJsonObject throw.
     */
    private static JsonObject read(HttpURLConnection c) throws Exception {
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
