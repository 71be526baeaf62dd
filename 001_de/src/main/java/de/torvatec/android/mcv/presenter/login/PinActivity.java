/*
 * Shows the PIN screen after a legacy-update check, choosing the fragment from the stored PIN
 * state. onCreate applies the settings theme when launched with from_settings, then passes the
 * selected vehicle's country code, or null without a vehicle, to LegacyUpdater, whose continue
 * callback calls initPinFragment. That method redirects to LoginActivity when a PIN still has to
 * be created, adds the factory-made fragment, and starts AppStartup and the contact change
 * service. Lifecycle and back handling read the same state: leaving a PIN change stores CHECK_PIN
 * again, and pausing or backing out during a PIN check can force a logout.
 */
package de.torvatec.android.mcv.presenter.login;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.torvatec.remote.legacyupdater.LegacyUpdater;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.surveillance.ContactChangeService;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.AppStartup;
import de.torvatec.android.mcv.Constants;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.login.fragment.PinCheckFragment;
import de.torvatec.android.mcv.presenter.login.fragment.PinFragmentFactory;
import de.torvatec.android.mcv.presenter.util.ActionBarHelper;
import de.torvatec.android.remote.model.cache.DataManager;
import de.torvatec.android.remote.model.dto.VehicleList;

public class PinActivity extends McvBaseActivity {
    private Fragment pinFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final boolean fromSettings = getIntent().getBooleanExtra("from_settings", false);
        if (fromSettings) {
            // The theme has to be set before super.onCreate, before any view is built.
            setTheme(R.style.McvThemeSubHero);
            ActionBarHelper.setupSubheroActionBar(this);
            ActionBarHelper.setTitleResource(this, R.string.SID_CE_BMWIREMOTE_SETTINGS_PINCHANGE_TITLE);
        }

        super.onCreate(savedInstanceState);

        final VehicleList.Vehicle sVehicle = DataManager.getInstance(this).getSelectedVehicle();

        if (sVehicle != null) {
            checkLegacyUpdate(sVehicle.getCountryCode());
        } else {
            checkLegacyUpdate(null);
        }
    }

    private void checkLegacyUpdate(String countryCode) {
        LegacyUpdater.getInstance().check(this, countryCode, new LegacyUpdateCallback(this));
    }

    final void initPinFragment() {
        final int pinUseCase = AppSettings.getInstance().getPinState();
        L.debug("PinActivity", "pinUseCase is " + pinUseCase);
        // finish() does not end this method, so in the create case the fragment, startup and
        // service steps below still run.
        if (pinUseCase == Constants.PIN_STATE.CREATE_PIN.ordinal()) {
            Intent loginActivity = new Intent(this, LoginActivity.class);
            startActivity(loginActivity);
            finish();
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The factory builds the fragment for the stored use case, which is then added over the
        // activity's whole content area.
        pinFragment = PinFragmentFactory.create(pinUseCase);
        transaction.add(android.R.id.content, pinFragment);
        transaction.commit();

        AppStartup.start(this);

        // start Contacts Change Service if not already started
        final Intent intent = new Intent(this, ContactChangeService.class);
        // Runs on every initPinFragment call; startService on an already running service only
        // delivers another start command.
        startService(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        int pinState = AppSettings.getInstance().getPinState();
        // Leaving a PIN change stores CHECK_PIN again, so the next start falls back to a PIN
        // check.
        if (pinState == Constants.PIN_STATE.CHANGE_PIN.ordinal()) {
            AppSettings.getInstance().edit().setPinState(Constants.PIN_STATE.CHECK_PIN.ordinal()).commit();
        }
    }

    @SuppressWarnings("javadoc")
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onResume() {
        super.onResumeWithoutPINTimeout();
        checkForUpdates();
        checkForCrashes();
    }

    @SuppressWarnings("javadoc")
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onPause() {
        int pinState = AppSettings.getInstance().getPinState();
        // Logout is considered only during CHECK_PIN with a fragment already added and
        // PinCheckFragment.isChecked() still false.
        if ((pinState == Constants.PIN_STATE.CHECK_PIN.ordinal()) && (pinFragment != null) && !PinCheckFragment.isChecked()) {
            //case when flagged sharedPOI url opens directly the PIN Screen
            //do not force the logout even if not authenticated
            if (!AppStartup.isSessionActive() && hasSharedPoiIntent(getIntent())) {
                L.debug("onPause no need of logout " + Constants.PIN_STATE.values()[pinState].name());
                super.onPause();
                return;
            }

            L.debug("onPause force logout " + Constants.PIN_STATE.values()[pinState].name());
            AppStartup.forceLogout();

        }
        // Every path except the shared-POI one ends in the base class's onResumeContinueLock
        // instead of super.onPause, hence the suppressed lint check.
        super.onResumeContinueLock();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up button logs out and closes the screen.
            case android.R.id.home:
                L.debug("onOptionsItemSelected home");
                AppStartup.forceLogout();
                finish();
                result = true;
                break;
            default:
                L.debug("onOptionsItemSelected any");
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Handles the back key; while checking the PIN it logs out and moves the task to the background,
     * while changing the PIN it closes the screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is always consumed; in states other than CHECK_PIN and CHANGE_PIN it does
        // nothing.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            L.debug("onKeyUp back");
            int pinState = AppSettings.getInstance().getPinState();
            if (pinState == Constants.PIN_STATE.CHECK_PIN.ordinal()) {
                AppStartup.forceLogout();
                // moveTaskToBack(true) sends the whole task to the background rather than
                // returning to a previous screen.
                moveTaskToBack(true);
            } else if (pinState == Constants.PIN_STATE.CHANGE_PIN.ordinal()) {
                finish();
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }
}
