package de.torvatec.android.mcv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import backend.Backend;

import de.torvatec.android.mcv.presenter.hero.HeroActivity;
import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.mcv.presenter.login.PinActivity;
import de.torvatec.android.mcv.presenter.login.view.LoginViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * The phone app's start through its real screens, with the stand-in backend answering.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAppTest {
    private PhoneApp phone;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = PhoneApp.backend();
        phone = new PhoneApp();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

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
        phone.runUntil(() -> loginStep() == 1 && phone.texts().contains("VIN: " + Backend.VIN));

        phone.click(R.id.carSelectedBtn);
        phone.runUntil(() -> loginStep() == 2);
        phone.typePin("1234");
        phone.settle();
        assertTrue(phone.texts().contains("Enter the PIN again"));
        phone.typePin("1234");
        phone.runUntil(() -> phone.current() instanceof HeroActivity);
        assertEquals(Constants.PIN_STATE.CHECK_PIN.ordinal(), AppSettings.getInstance().getPinState());

        phone.close();
        phone.launch();
        phone.runUntil(() -> phone.current() instanceof PinActivity);
        phone.typePin("4321");
        phone.settle();
        assertTrue(phone.current() instanceof PinActivity);
        assertTrue(phone.texts().contains("Wrong PIN. 2 attempts left."));
        assertFalse(AppStartup.isSessionActive());
        phone.typePin("1234");
        phone.runUntil(() -> phone.current() instanceof HeroActivity);
        assertTrue(AppStartup.isSessionActive());
    }

    @Test
    public void aChargingCarShowsOnTheHeroWithItsPlugPulsing() throws Exception {
        backend.setStatus("chargingStatus", "CHARGING");
        phone.login();
        phone.runUntil(() -> phone.view(R.id.plugged_status_highlight).isShown());
        Set<Float> alphas = new HashSet<>();
        phone.runUntil(() -> { // it fades in and out, and the screen goes on
            alphas.add(phone.view(R.id.plugged_status_highlight).getAlpha());
            return alphas.contains(0f) && alphas.contains(1f);
        });
    }

    /** A user who set up the app: PIN 1234. */
    private void setUp(String pin) {
        AppSettings.getInstance().edit().setPin(pin).setPinState(Constants.PIN_STATE.CHECK_PIN.ordinal()).commit();
    }

    @Test
    public void threeWrongPinsInARowLogOutToTheLogin() {
        setUp("1234");
        phone.launch();
        phone.runUntil(() -> phone.current() instanceof PinActivity);
        phone.typePin("1111");
        phone.typePin("2222");
        assertTrue(phone.texts().contains("Wrong PIN. 1 attempts left."));
        phone.typePin("3333");
        phone.runUntil(() -> phone.current() instanceof LoginActivity);
        assertTrue(phone.current().getIntent().getBooleanExtra("WRONG_PIN", false));
        assertEquals(Constants.PIN_STATE.CREATE_PIN.ordinal(), AppSettings.getInstance().getPinState());
        assertFalse(AppStartup.isSessionActive());
    }

    @Test
    public void theHeroScreenAsksForThePinWithoutASession() {
        setUp("1234");
        phone.start(new Intent(phone.app, HeroActivity.class));
        phone.runUntil(() -> phone.current() instanceof PinActivity);
        phone.typePin("1234");
        phone.runUntil(() -> phone.current() instanceof HeroActivity);
    }
}
