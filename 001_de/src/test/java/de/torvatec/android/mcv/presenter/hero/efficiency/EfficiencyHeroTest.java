package de.torvatec.android.mcv.presenter.hero.efficiency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import de.torvatec.android.mcv.PhoneApp;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.HeroActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.lasttrip.SubHeroLastTripOverviewActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.tutorials.SubHeroTutorialDetailActivity;
import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.mcv.presenter.login.view.LoginViewPager;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The efficiency hero, its sub-screens and the settings through the real screens, each test with its own stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class EfficiencyHeroTest {
    private Backend backend;
    private PhoneApp phone;

    @Before
    public void setUp() throws Exception {
        PhoneApp.backend();
        backend = Backend.start();
        System.setProperty(EnvironmentConfig.LOCAL_PORT, String.valueOf(backend.getPort()));
        phone = new PhoneApp();
    }

    @After
    public void tearDown() {
        phone.stop();
        backend.stop();
    }

    /** A new user logs in, takes the first car and creates PIN 1234. */
    private HeroActivity loginToHero() {
        phone.launch();
        phone.runUntil(() -> phone.current() instanceof LoginActivity);
        ((EditText) phone.view(R.id.username)).setText(Backend.USER);
        ((EditText) phone.view(R.id.password)).setText(Backend.PASSWORD);
        phone.click(R.id.loginBtn);
        phone.runUntil(() -> ((LoginViewPager) phone.view(R.id.pager)).getCurrentItem() == 1 && phone.view(R.id.carSelectedBtn).isShown());
        phone.click(R.id.carSelectedBtn);
        phone.runUntil(() -> ((LoginViewPager) phone.view(R.id.pager)).getCurrentItem() == 2);
        typePin("1234");
        typePin("1234");
        phone.runUntil(() -> phone.current() instanceof HeroActivity);
        return (HeroActivity) phone.current();
    }

    private void typePin(String pin) {
        for (char c : pin.toCharArray()) {
            phone.settle();
            phone.click(phone.app.getResources().getIdentifier("keypad_" + c, "id", phone.app.getPackageName()));
        }
    }

    private String text(int id) {
        TextView v = phone.view(id);
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void theEfficiencyHeroShowsTheLastTripFromTheBackendAndATutorialOpens() {
        loginToHero();
        ViewPager heroes = phone.view(R.id.heroPager);
        heroes.setCurrentItem(heroes.getAdapter().getCount() - 1);
        phone.settle();
        phone.click(R.id.efficiencyPercentageView);
        phone.runUntil(() -> phone.current() instanceof SubHeroLastTripOverviewActivity && "72".equals(text(R.id.efficiency_view)));
        assertTrue(phone.texts().contains("Anticipation"));

        ListView ratings = phone.view(R.id.summaryList);
        ratings.performItemClick(null, 3, 3);
        phone.runUntil(() -> phone.current() instanceof SubHeroTutorialDetailActivity);
        assertEquals("Acceleration\n\nAccelerate gently; full power uses much more energy.", text(R.id.tutorialText));

        phone.current().finish();
        phone.runUntil(() -> phone.current() instanceof SubHeroLastTripOverviewActivity);
        phone.current().finish();
        phone.runUntil(() -> phone.current() instanceof HeroActivity && "72".equals(text(R.id.efficiencyPercentageView)));
    }
}
