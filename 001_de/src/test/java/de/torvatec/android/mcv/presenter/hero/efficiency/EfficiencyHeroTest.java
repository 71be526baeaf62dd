/*
 * Tests the efficiency hero, the statistics pages and the settings screens end to end through
 * PhoneApp. Before each test, PhoneApp.backend() stops any earlier Backend, starts a new one and
 * sets the system properties that point the app at it; then a new PhoneApp is created. Each test
 * logs in through the real login screens, moves between screens with menu items, clicks and
 * finish(), and waits with runUntil until the screen or the backend's stored vehicle reaches the
 * expected state. tearDown closes the screens, destroys the services and idles the main looper.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import de.torvatec.android.mcv.PhoneApp;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.HeroActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.StatisticsInfoActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.SubHeroStatisticsActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.lasttrip.SubHeroLastTripOverviewActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.tutorials.SubHeroTutorialDetailActivity;
import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.mcv.presenter.login.PinActivity;
import de.torvatec.android.mcv.presenter.settings.SettingsActivity;
import de.torvatec.android.mcv.presenter.settings.StatisticFeatureActivity;
import de.torvatec.android.remote.communication.CommunicationFactory2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The efficiency hero, its sub-screens and the settings through the real screens, each test with its own stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class EfficiencyHeroTest {
    private Backend backend;
    private PhoneApp phone;

    @Before
    public void setUp() throws Exception {
        backend = PhoneApp.backend();
        phone = new PhoneApp();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    /**
     * This returns null while the view is missing, for example before the expected screen is on
     * top, so a runUntil condition such as "72".equals(text(...)) just stays false and keeps
     * waiting.
     */
    private String text(int id) {
        TextView v = phone.view(id);
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void theEfficiencyHeroShowsTheLastTripFromTheBackendAndATutorialOpens() {
        phone.login();
        ViewPager heroes = phone.view(R.id.heroPager);
        // This moves the hero pager to its last page, where the test then waits for the efficiency
        // percentage.
        heroes.setCurrentItem(heroes.getAdapter().getCount() - 1);
        // The percentage is the backend's efficiencyValue fraction times 100: the car-change test
        // sets 0.31 and waits for "31".
        phone.runUntil(() -> "72".equals(text(R.id.efficiencyPercentageView)));
        phone.click(R.id.efficiencyPercentageView);
        phone.runUntil(() -> phone.current() instanceof SubHeroLastTripOverviewActivity && "72".equals(text(R.id.efficiency_view)));
        assertTrue(phone.texts().contains("Anticipation"));

        ListView ratings = phone.view(R.id.summaryList);
        // This clicks row 3, with id 3, of the ratings list; the tutorial it opens is expected to
        // be the Acceleration text.
        ratings.performItemClick(null, 3, 3);
        phone.runUntil(() -> phone.current() instanceof SubHeroTutorialDetailActivity);
        assertEquals("Acceleration\n\nAccelerate gently; full power uses much more energy.", text(R.id.tutorialText));

        // A finishing activity is removed by PhoneApp's step only while another screen is below
        // it, and the screen below is then restarted and resumed. That is how each finish() here
        // returns to the previous screen.
        phone.current().finish();
        phone.runUntil(() -> phone.current() instanceof SubHeroLastTripOverviewActivity);
        phone.current().finish();
        phone.runUntil(() -> phone.current() instanceof HeroActivity && "72".equals(text(R.id.efficiencyPercentageView)));
    }

    @Test
    public void afterACarChangeInTheSettingsTheEfficiencyHeroShowsTheNewCarsLastTrip() {
        // The second vehicle has to exist before login so that changeCar(1) finds two cars in the
        // gallery.
        backend.addVehicle("WBYSTANDIN0000002", "i8", "I12");
        phone.login();
        ViewPager heroes = phone.view(R.id.heroPager);
        heroes.setCurrentItem(heroes.getAdapter().getCount() - 1);
        phone.runUntil(() -> "72".equals(text(R.id.efficiencyPercentageView)));
        // The last trip is changed only after the first value is on screen, so "31" can only come
        // from a fetch made after the car change.
        backend.setLastTrip("efficiencyValue", 0.31);
        phone.changeCar(1);
        // changeCar ends on SettingsActivity, and finishing it leads back to the hero screen.
        phone.current().finish();
        phone.runUntil(() -> phone.current() instanceof HeroActivity && "31".equals(text(R.id.efficiencyPercentageView)));
    }

    /**
     * This clicks the menu item on the activity on top, then runs 30 steps so the click's effects
     * can arrive.
     */
    private void menu(int item) {
        shadowOf(phone.current()).clickMenuItem(item);
        phone.settle();
    }

    /**
     * This presses the positive button of the most recently shown AlertDialog, so it must come
     * after the click that opens the dialog.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theStatisticsPageShowsAllTripsAndTheStatisticsFeatureIsSwitchedAndReset() {
        phone.login();
        menu(R.id.action_statistics);
        phone.runUntil(() -> phone.current() instanceof SubHeroStatisticsActivity && "14.1".equals(text(R.id.consumptionValue)));
        assertEquals("11920.0", text(R.id.distanceValue));
        phone.click(R.id.statisticsInfo);
        phone.runUntil(() -> phone.current() instanceof StatisticsInfoActivity);
        assertTrue(text(R.id.infoText).startsWith("Average consumption"));
        phone.current().finish();
        phone.runUntil(() -> phone.current() instanceof SubHeroStatisticsActivity);
        phone.current().finish();
        phone.runUntil(() -> phone.current() instanceof HeroActivity);

        menu(R.id.action_settings);
        phone.runUntil(() -> phone.current() instanceof SettingsActivity);
        phone.click(R.id.statistic_feature);
        phone.runUntil(() -> phone.current() instanceof StatisticFeatureActivity);
        ((Switch) phone.view(R.id.communityfeatures_toggle)).setChecked(true);
        // The toggle only counts as stored once the backend's vehicle JSON carries the flag.
        phone.runUntil(() -> backend.getVehicle(Backend.VIN).contains("\"statisticsCommunityEnabled\":true"));
        phone.click(R.id.reset_statistics);
        confirm();
        // After the reset is confirmed, this waits for the backend to hold vehicle data again
        // while the feature screen stays on top.
        phone.runUntil(() -> !backend.getVehicle(Backend.VIN).isEmpty() && phone.current() instanceof StatisticFeatureActivity);
        phone.current().finish();
        phone.runUntil(() -> phone.current() instanceof SettingsActivity);
        phone.current().finish();
        phone.runUntil(() -> phone.current() instanceof HeroActivity);
        menu(R.id.action_statistics);
        // After the reset, consumption reads 0.0. The community values are still shown because the
        // feature was switched on earlier in this test.
        phone.runUntil(() -> phone.current() instanceof SubHeroStatisticsActivity && "0.0".equals(text(R.id.consumptionValue)));
        assertEquals(View.VISIBLE, phone.view(R.id.communityValues).getVisibility());
    }

    /** the community question on the statistics page is still asked after the device turns, and its yes is kept */
    @Test
    public void theCommunityQuestionOutlastsATurnOfTheDevice() {
        phone.login();
        menu(R.id.action_statistics);
        phone.runUntil(() -> phone.current() instanceof SubHeroStatisticsActivity && "14.1".equals(text(R.id.consumptionValue)));
        phone.click(R.id.communityButton);
        // The turn saves the statistics activity's state, destroys it, rebuilds it from the saved
        // Bundle and settles. confirm() then presses the question's dialog as it stands after the
        // turn.
        phone.turn();
        confirm();
        phone.runUntil(() -> backend.getVehicle(Backend.VIN).contains("\"statisticsCommunityEnabled\":true"));
        assertEquals(View.VISIBLE, phone.view(R.id.communityValues).getVisibility());
    }

    @Test
    public void inTheSettingsTheCarAndThePinAreChangedAndLogoutLeadsToTheLogin() {
        backend.addVehicle("WBYSTANDIN0000002", "i8", "I12");
        phone.login();
        phone.changeCar(1);
        phone.runUntil(() -> "BMW i8".equals(text(R.id.carname)));
        // The selected vehicle is read from the app's data manager, not from the screen, to check
        // that the change was stored.
        assertEquals("WBYSTANDIN0000002", CommunicationFactory2.getDataManager(phone.app).getSelectedVehicle().getVin());

        phone.click(R.id.change_pin);
        phone.runUntil(() -> phone.current() instanceof PinActivity);
        // The new PIN is typed twice, the same way signIn creates PIN 1234.
        phone.typePin("5678");
        phone.typePin("5678");
        phone.runUntil(() -> phone.current() instanceof SettingsActivity);
        assertTrue(AppSettings.getInstance().isPinValid("5678"));
        assertFalse(AppSettings.getInstance().isPinValid("1234"));

        // Logging out asks for confirmation first, and only after confirm() does the login screen
        // come up.
        phone.click(R.id.logout_button);
        confirm();
        phone.runUntil(() -> phone.current() instanceof LoginActivity);
    }
}
