/*
 * These tests drive the phone app through its real screens with PhoneApp, while the Backend
 * returned by PhoneApp.backend() answers its requests. Each test gets a new backend and PhoneApp
 * in setUp and ends the app in tearDown. A test first shapes the backend or AppSettings, then
 * launches the app. It waits with runUntil for a screen or text, then checks shown texts, the PIN
 * state or the session.
 */
package de.torvatec.android.mcv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import backend.Backend;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.CDCommunication;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.OperationLogRecord;
import de.torvatec.android.mcv.presenter.hero.HeroActivity;
import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.mcv.presenter.login.PinActivity;
import de.torvatec.android.mcv.presenter.login.view.LoginViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * The phone app's start through its real screens, with the stand-in backend answering.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAppTest {
    /**
     * Tests change this backend's vehicles and status before login, so the app's first requests
     * already get the changed answers.
     */
    private Backend backend;
    private PhoneApp phone;

    @Before
    public void setUp() throws Exception {
        backend = PhoneApp.backend();
        phone = new PhoneApp();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so no app from one test runs on into the next.
        phone.stop();
    }

    /**
     * The login pager's page as these tests use it: 1 is the car choice after a good login, and 2
     * is the PIN creation after the car is chosen.
     */
    private int loginStep() {
        return ((LoginViewPager) phone.view(R.id.pager)).getCurrentItem();
    }

    @Test
    public void newUserLogsInChoosesTheCarCreatesAPinAndTheNextStartAsksForIt() {
        phone.launch();
        phone.runUntil(() -> phone.current() instanceof LoginActivity);
        ((EditText) phone.view(R.id.username)).setText(Backend.USER);
        ((EditText) phone.view(R.id.password)).setText(Backend.PASSWORD);
        phone.click(R.id.loginBtn);
        // Waiting on the VIN text as well as the page means the car list has loaded, not only that
        // the pager moved.
        phone.runUntil(() -> loginStep() == 1 && phone.texts().contains("VIN: " + Backend.VIN));

        phone.click(R.id.carSelectedBtn);
        phone.runUntil(() -> loginStep() == 2);
        phone.typePin("1234");
        phone.settle();
        // The first PIN entry only asks for the same PIN again; the second entry completes
        // creation.
        assertTrue(phone.texts().contains("Enter the PIN again"));
        phone.typePin("1234");
        phone.runUntil(() -> phone.current() instanceof HeroActivity);
        // CHECK_PIN after creation is what makes the next launch open PinActivity.
        assertEquals(Constants.PIN_STATE.CHECK_PIN.ordinal(), AppSettings.getInstance().getPinState());

        // Closing and launching again acts as a new start, which must ask for the PIN.
        phone.close();
        phone.launch();
        phone.runUntil(() -> phone.current() instanceof PinActivity);
        phone.typePin("4321");
        phone.settle();
        assertTrue(phone.current() instanceof PinActivity);
        // One wrong PIN leaves 2 attempts, so three in all; the session stays inactive until the
        // right PIN is typed.
        assertTrue(phone.texts().contains("Wrong PIN. 2 attempts left."));
        assertFalse(AppStartup.isSessionActive());
        phone.typePin("1234");
        phone.runUntil(() -> phone.current() instanceof HeroActivity);
        assertTrue(AppStartup.isSessionActive());
    }

    @Test
    public void aChargingCarShowsOnTheHeroWithItsPlugPulsing() throws Exception {
        // The charging status is set before login, so the hero's first status already shows the
        // plug.
        backend.setStatus("chargingStatus", "CHARGING");
        phone.login();
        phone.runUntil(() -> phone.view(R.id.plugged_status_highlight).isShown());
        Set<Float> alphas = new HashSet<>();
        // Each pass of runUntil adds the current alpha; the wait ends only once both 0 and 1 have
        // been seen, proving the highlight fades both ways while the looper keeps running.
        phone.runUntil(() -> { // it fades in and out, and the screen goes on
            alphas.add(phone.view(R.id.plugged_status_highlight).getAlpha());
            return alphas.contains(0f) && alphas.contains(1f);
        });
    }

    /** With two cars to choose from: neither the login nor the car's data asked for on the choice shows an error. */
    @Test
    public void aGoodLoginWithTwoCarsShowsNoError() {
        // A second vehicle makes the login stop at a choice between two cars.
        backend.addVehicle("WBYSTANDIN0000002", "i8", "I12");
        phone.login();
        phone.settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A car whose region the app doesn't know doesn't match the server's: the login says so instead of going on. */
    @Test
    public void aCarOfAnUnknownRegionGetsTheWrongRegionNote() {
        // The vehicle's region is replaced by one the app does not know, so the login should end
        // in an alert instead of the car choice.
        backend.setVehicle(Backend.VIN, "hub", "HUB_UNKNOWN");
        phone.launch();
        phone.runUntil(() -> phone.current() instanceof LoginActivity);
        ((EditText) phone.view(R.id.username)).setText(Backend.USER);
        ((EditText) phone.view(R.id.password)).setText(Backend.PASSWORD);
        phone.click(R.id.loginBtn);
        phone.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(phone.app.getString(R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_WRONGREGION_NOTE_YOURREGION),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A new process starts the application: its data layer starts with it and clears the operation log of the one before. */
    @Test
    public void theApplicationsStartStartsTheDataLayer() throws Exception {
        OperationLogRecord log = new OperationLogRecord();
        log.setRequestID(7);
        log.setOperationName("GET_LAST_DESTINATIONS");
        log.save();
        // Clearing the static instance makes onCreate build the data layer anew, as in a new
        // process, instead of reusing the one from earlier tests.
        Field started = CDCommunication.class.getDeclaredField("sInstance"); // the data layer of the process before
        started.setAccessible(true);
        started.set(null, null);
        phone.app.onCreate();
        // The saved record with request ID 7 must be gone, so the OperationLog table must yield 0.
        assertEquals(0, SQuery.c().d(CDCommContract.OperationLog.CONTENT_URI));
    }

    /** A user who set up the app: PIN 1234. */
    private void setUp(String pin) {
        // The PIN comes from the parameter. CHECK_PIN makes a launch go straight to PinActivity
        // without login.
        AppSettings.getInstance().edit().setPin(pin).setPinState(Constants.PIN_STATE.CHECK_PIN.ordinal()).commit();
    }

    @Test
    public void threeWrongPinsInARowLogOutToTheLogin() {
        setUp("1234");
        phone.launch();
        phone.runUntil(() -> phone.current() instanceof PinActivity);
        phone.typePin("1111");
        phone.typePin("2222");
        // After two wrong PINs, 1 attempt is left.
        assertTrue(phone.texts().contains("Wrong PIN. 1 attempts left."));
        phone.typePin("3333");
        phone.runUntil(() -> phone.current() instanceof LoginActivity);
        assertTrue(phone.current().getIntent().getBooleanExtra("WRONG_PIN", false));
        // The third wrong PIN logs out: the login gets WRONG_PIN, the PIN state falls back to
        // CREATE_PIN, and no session remains.
        assertEquals(Constants.PIN_STATE.CREATE_PIN.ordinal(), AppSettings.getInstance().getPinState());
        assertFalse(AppStartup.isSessionActive());
    }

    @Test
    public void theHeroScreenAsksForThePinWithoutASession() {
        setUp("1234");
        // Opening HeroActivity directly with no active session must detour through PinActivity and
        // come back after the right PIN.
        phone.start(new Intent(phone.app, HeroActivity.class));
        phone.runUntil(() -> phone.current() instanceof PinActivity);
        phone.typePin("1234");
        phone.runUntil(() -> phone.current() instanceof HeroActivity);
    }
}
