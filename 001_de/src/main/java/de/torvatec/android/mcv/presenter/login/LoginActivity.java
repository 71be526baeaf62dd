/*
 * Runs the first-time login setup as a three-page pager for credentials, vehicle selection and PIN
 * creation, with a hidden action bar kept in step with the pages. On creation, when an action bar
 * exists, it reads the stored PIN state and hands off to PinActivity if a PIN check is stored.
 * Otherwise it subscribes to four communication channels whose callbacks drive the flow. After a
 * login, the first vehicle of the vehicle list is checked against the configured server region
 * before the pager advances. Errors and empty lists turn into dialogs or toasts and disable
 * credential input. Stopping logs out unless skipLogoutOnStop is set, and finishing setup stores
 * the PIN-check state and opens HeroActivity.
 */
package de.torvatec.android.mcv.presenter.login;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.Constants;
import de.torvatec.android.mcv.McvApplication;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.HeroActivity;
import de.torvatec.android.mcv.presenter.login.fragment.BackDialog;
import de.torvatec.android.mcv.presenter.login.fragment.FragmentCarSelect;
import de.torvatec.android.mcv.presenter.login.fragment.LoginCredentialsFragment;
import de.torvatec.android.mcv.presenter.login.fragment.PinCreateFragment;
import de.torvatec.android.mcv.presenter.login.view.LoginViewPager;
import de.torvatec.android.remote.communication.auth.AuthListener;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle.Hub;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends McvBaseActivity implements LoginCallbacks, AuthListener {
    /**
     * Static, so one pager is shared by all instances; each onCreate replaces it, and onStop
     * guards against it being null.
     */
    private static LoginViewPager viewPager;
    private LoginCredentialsFragment credentialsFragment;
    private TabPagerAdapter pagerAdapter;
    /**
     * When true, the next vehicle list handled in onReceivedVehicles may advance the pager
     * automatically; onLoginSuccess sets it, and an auto-advance, a region mismatch or the
     * no-vehicle dialog clears it.
     */
    private boolean autoSelectVehicle = true;
    private PinCreateFragment pinCreateFragment;
    /**
     * Public static switch read in onStop: while it is true, stopping the activity neither cancels
     * a running login nor logs out.
     */
    public static boolean skipLogoutOnStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pager is the whole content view; its id must be set because FragmentPagerAdapter
        // tags its fragments with the pager's view id, which is how they are found again after
        // recreation.
        viewPager = new LoginViewPager(this);
        viewPager.setId(R.id.pager);
        setContentView(viewPager);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The bar stays hidden; it only serves as the tab model that TabPagerAdapter keeps in
            // step with the pager.
            actionBar.hide();

            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

            // setup pager
            pagerAdapter = new TabPagerAdapter(this, viewPager);
            // Tab order fixes the page indices: 0 credentials, 1 vehicle selection, 2 PIN
            // creation; the setCurrentItem calls elsewhere rely on these numbers.
            pagerAdapter.addTab(actionBar.newTab().setText(R.string.SID_CE_BMWIREMOTE_FTSETUP_BTN_LOGIN), LoginCredentialsFragment.class, null);
            pagerAdapter.addTab(actionBar.newTab().setText(R.string.SID_CE_BMWIREMOTE_SETTINGS_CHOOSECAR_NOTE), FragmentCarSelect.class, null);
            pagerAdapter.addTab(actionBar.newTab().setText(R.string.SID_CE_BMWIREMOTE_FTSETUP_PINSETUP_TITLE), PinCreateFragment.class, null);

            // read the stored PIN state; a PIN check is handled by the PinActivity
            final int pinUseCase = AppSettings.getInstance().getPinState();

            // The stored value is used as an index into PIN_STATE.values(), so it must be a valid
            // ordinal or this lookup throws.
            L.info("PIN", "pin fragment case " + Constants.PIN_STATE.values()[pinUseCase].name());

            // When the stored state asks for a PIN check, this screen is skipped: PinActivity
            // takes over and the early return leaves the communication listeners unregistered.
            if (pinUseCase == Constants.PIN_STATE.CHECK_PIN.ordinal()) {
                Intent pinIntent = new Intent(this, PinActivity.class);
                startActivity(pinIntent);
                finish();
                return;
            } else if (savedInstanceState != null) {
                // Restores the saved tab, falling back to the first page when the bundle has no
                // "tab" key.
                final int tabIndex = savedInstanceState.getInt("tab", 0);
                actionBar.setSelectedNavigationItem(tabIndex);
            }
        }

        // register for the communication callbacks
        getChargingProfileCommunication().addListener(this);
        getRangeSpiderCommunication().addListener(this);
        getRemoteCommunication().addListener(this);
        getVehicleStatusCommunication().addListener(this);
    }

    /**
     * Handles the back key; shows the back dialog unless the keyboard is active.
     */
    @SuppressWarnings("javadoc")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean retValue = true;
        // Back is intercepted only while the input method is inactive; with it active, the key
        // goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (!isKeyboardVisible())) {
            final FragmentManager fm = getFragmentManager();
            // The flag tells BackDialog whether the pager currently shows the credentials page,
            // index 0.
            new BackDialog(viewPager.getCurrentItem() == 0).show(fm, "fragment_edit_name");
        } else {
            retValue = super.onKeyUp(keyCode, event);
        }
        return retValue;
    }

    private boolean isKeyboardVisible() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // InputMethodManager.isActive() reports whether any view currently holds the input method,
        // which is taken here as the keyboard being visible.
        return (imm != null) && (imm.isActive());
    }

    /**
     * Stores CHECK_PIN so the next LoginActivity start redirects to PinActivity, then opens
     * HeroActivity and closes this screen.
     */
    public void onLoginSetupFinished(View v) {
        AppSettings.getInstance().edit().setPinState(Constants.PIN_STATE.CHECK_PIN.ordinal()).apply();
        Intent hero = new Intent(this, HeroActivity.class);
        startActivity(hero);
        finish();
    }

    public void aboutBMW(View v) {
    }

    /**
     * Clear user credentials.
     */
    private void clearCredentials() {
        // getItem(0) instantiates a new LoginCredentialsFragment and, as a side effect, stores it
        // in credentialsFragment, so the lookup only runs while the field is still null.
        if (credentialsFragment == null) {
            credentialsFragment = (LoginCredentialsFragment) this.pagerAdapter.getItem(0);
        }
        if (credentialsFragment != null) {
            credentialsFragment.clearCredentials();
        } else {
            L.warn("Login", "mFirstFragment is null");
        }
    }

    /**
     * Uses the same lazy lookup as clearCredentials before switching the input fields on or off.
     */
    private void setCredentialsEnabled(boolean enabled) {
        if (credentialsFragment == null) {
            credentialsFragment = (LoginCredentialsFragment) this.pagerAdapter.getItem(0);
        }
        if (credentialsFragment != null) {
            credentialsFragment.setInputEnabled(enabled);
        } else {
            L.warn("Login", "mFirstFragment is null");
        }
    }

    @Override
    public void loginWithCredentials(String username, String password) {
        // The fields are cleared before the request starts; the result comes back through
        // onLoginSuccess or onError.
        clearCredentials();

        getLoginCommunication().login(username, password, true);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        L.info("Login", "login successful");
        // Re-arms automatic vehicle selection so the vehicle list that follows can advance the
        // pager.
        autoSelectVehicle = true;
        sendRegisterBroadcast();
    }

    private void sendRegisterBroadcast() {
        // Sends an implicit broadcast under a fixed action name, so receivers of that action are
        // notified after each successful login.
        Intent bcIntent = new Intent("de.torvatec.android.mcv.wearable.handlers.IRemoteHandler.REGISTER_LISTENER");
        sendBroadcast(bcIntent);
    }

    @Override
    public void onNoBmwiVehicleAvailable() {
        // Any exception from building or showing the dialog is swallowed, so a failing dialog
        // leaves the activity running.
        try {
            // Cleared first, so a later vehicle list cannot advance the pager while this dialog is
            // up.
            autoSelectVehicle = false;
            final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOVEHICLE_NOTE)
                    .setPositiveButton(R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOVEHICLE_BTN_CONFIRM, new NoVehicleDialogListener(this))
                    .setTitle(R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOVEHICLE_TITLE);
            final AlertDialog alert1 = builder1.create();
            alert1.show();
        } catch (Exception e) {
            // ignored
        }
    }

    @SuppressWarnings("javadoc")
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onStart() {
        // Calls the base class's login-specific start hook in place of super.onStart, hence the
        // suppressed MissingSuperCall lint check.
        super.onLoginStart();
        // The WRONG_PIN extra, false when absent, shows a non-cancelable dialog that can only be
        // closed through its button.
        final boolean pinFail = getIntent().getBooleanExtra("WRONG_PIN", false);
        if (pinFail) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.SID_CE_BMWIREMOTE_FTSETUP_NOTE_AUTOLOGOUT_PIN).setPositiveButton(
                    R.string.SID_CE_BMWIREMOTE_SECUREPIN_LNK_LOGOUT, new WrongPinDialogListener(this))
                    .setTitle(R.string.SID_CE_BMWIREMOTE_FTSETUP_PINSETUP_HEADLINE_ERROR);
            builder.setCancelable(false);
            final AlertDialog alert = builder.create();
            alert.show();
        }
        // App monitoring stays on from onStart until onStop turns it off again.
        setAppMonitoring(true);
    }

    @SuppressWarnings("javadoc")
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onResume() {
        // Uses the base resume variant without the PIN timeout, then runs the update and crash
        // checks on every resume.
        super.onResumeWithoutPINTimeout();
        checkForUpdates();
        checkForCrashes();
    }

    @SuppressWarnings("javadoc")
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onPause() {
        // Uses the base pause variant that skips background monitoring in place of super.onPause.
        super.onPauseWithoutBGMonitor();
    }

    @SuppressWarnings("javadoc")
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onStop() {
        super.onLoginStop();
        // Unless skipLogoutOnStop is set, any pending login is cancelled and the session logged
        // out whenever the activity stops.
        if (!skipLogoutOnStop) {
            getLoginCommunication().cancelLogin();
            getLoginCommunication().logout(false);
        }
        // Past the credentials page the activity finishes, so a later start begins the flow again
        // from a new instance.
        if ((viewPager != null) && (viewPager.getCurrentItem() != 0)) {
            finish();
        }
        // Input stays disabled while stopped; a successful region check or the wrong-region dialog
        // re-enables it.
        if (credentialsFragment != null) {
            credentialsFragment.setInputEnabled(false);
        }
        setAppMonitoring(false);
    }

    @Override
    public void onError(CommunicationError error) {
        L.info("LOGIN", "Login Failed: " + error.getErrorType() + ":" + error.getErrorCode() + "::" + error.getOriginalMessage());

        // Reads the most recent running task and compares its top activity with this class; only
        // the last branch below uses the result.
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final RunningTaskInfo info = am.getRunningTasks(1).get(0);
        final boolean isTopActivity = info.topActivity.getClassName().equals(getClass().getName());

        // A null error code becomes an empty string, so none of the checks below matches and the
        // fallback branch runs.
        final String errorCode = ((error != null) && (error.getErrorCode() != null)) ? error.getErrorCode() : "";
        // Substring match, so a code such as "error 401" or any code containing "logout" lets the
        // credentials fragment handle it as unauthorized.
        if (errorCode.contains("logout") || errorCode.contains("401")) {
            if (credentialsFragment != null) {
                credentialsFragment.onUnauthorized();
            }
        } else if (("offline".equalsIgnoreCase(errorCode)) || ("air plane mode on".equalsIgnoreCase(errorCode))
                || (errorCode.contains("oauth failed error"))) {
            // Offline, airplane mode and OAuth failures share one dialog; showConnectionError
            // picks title and text from the same code.
            showConnectionError(errorCode);
        } else if ("technical error".equalsIgnoreCase(errorCode)) {
            // A technical error always shows the toast, even when this activity is not on top.
            Toast.makeText(this, R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_TECHERROR_NOTE, Toast.LENGTH_LONG).show();
        } else {
            // Other codes show the toast only while this activity is the top activity of the task.
            if (isTopActivity) {
                Toast.makeText(this, R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_TECHERROR_NOTE, Toast.LENGTH_LONG).show();
            }
        }
        // Whichever branch ran, every error leaves the credential input disabled.
        setCredentialsEnabled(false);
    }

    @Override
    public void onReceivedVehicles(List<Vehicle> vehicles, boolean success) {
        super.onReceivedVehicles(vehicles, success);
        L.info("vehicles", success + " == " + success + "==" + autoSelectVehicle);
        // Nothing beyond the base handling happens when success is true; the branches below run
        // only for a result flagged unsuccessful.
        if (!success) {
            // vehicles must be non-null here, and only the first entry is checked; with
            // auto-selection off or an empty list the no-vehicle path below runs.
            if (autoSelectVehicle && !vehicles.isEmpty()) {
                final boolean regionCheckSuccess = isServerRegionMatch(vehicles.get(0));
                if (regionCheckSuccess) {
                    // Moves to the vehicle selection page only once getItem has created the
                    // credentials fragment.
                    if ((viewPager != null) && (credentialsFragment != null)) {
                        viewPager.setCurrentItem(1, true);
                    }
                    setCredentialsEnabled(true);
                    autoSelectVehicle = false;
                } else {
                    showWrongRegionDialog(vehicles.get(0));
                }
            } else {
                if (credentialsFragment != null) {
                    credentialsFragment.setInputEnabled(false);
                }
                onNoBmwiVehicleAvailable();
            }
        }
    }

    /**
     * Compares the vehicle's hub with the configured environment name, ignoring case; e.g. HUB_ECE
     * matches "PROD_ECE" or "INT_ECE" but not "PROD_US". A null hub, a null name or any other hub
     * gives false.
     */
    private boolean isServerRegionMatch(Vehicle vehicle) {
        boolean matches = false;
        final String serverRegion = EnvironmentConfig.get(getApplicationContext()).toString();
        final Hub hub = vehicle.getHub();
        if ((serverRegion != null) && (hub != null)) {
            switch (hub) {
                case HUB_CN:
                    if ("INT_CN".equalsIgnoreCase(serverRegion) || "PROD_CN".equalsIgnoreCase(serverRegion)) {
                        matches = true;
                    }
                    break;
                case HUB_ECE:
                    if ("INT_ECE".equalsIgnoreCase(serverRegion) || "PROD_ECE".equalsIgnoreCase(serverRegion)) {
                        matches = true;
                    }
                    break;
                case HUB_US:
                    if ("INT_US".equalsIgnoreCase(serverRegion) || "PROD_US".equalsIgnoreCase(serverRegion)) {
                        matches = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return matches;
    }

    private void showWrongRegionDialog(Vehicle vehicle) {
        // Auto-selection stops and input is re-enabled before the non-cancelable dialog appears,
        // so the credential fields are usable once it is dismissed.
        autoSelectVehicle = false;
        setCredentialsEnabled(true);
        new AlertDialog.Builder(this).setMessage(getWrongRegionMessageId(vehicle)).setCancelable(false).setTitle(R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_ERROR_TITLE)
                .setPositiveButton(R.string.SID_CE_BMWIREMOTE_OK, new WrongRegionDialogListener(this)).show();
    }


    /**
     * Maps the hub to the wrong-region text: HUB_CN and HUB_US get their own messages, while
     * HUB_ECE, a null hub and any other hub use the generic regional message.
     */
    private int getWrongRegionMessageId(Vehicle vehicle) {
        int messageId = R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_WRONGREGION_NOTE_YOURREGION;
        final Hub hub = vehicle.getHub();
        if (hub == null) {
            return messageId;
        }
        switch (hub) {
            case HUB_CN:
                messageId = R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_WRONGREGION_NOTE_CHINA;
                break;
            case HUB_ECE:
                messageId = R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_WRONGREGION_NOTE_YOURREGION;
                break;
            case HUB_US:
                messageId = R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_WRONGREGION_NOTE_NORTHAMERICA;
                break;
            default:
                break;
        }
        return messageId;
    }

    @Override
    public void onSetSelectedVehicle(Vehicle vehicle, boolean success) {
        super.onSetSelectedVehicle(vehicle, success);
        // Index 4 lies past the three tabs; ViewPager clamps it to the last page, index 2, the PIN
        // creation page.
        viewPager.setCurrentItem(4, true);
    }

    @Override
    public void showVehicleSelection(Vehicle vehicle) {
        // Same clamped jump to the PIN creation page as in onSetSelectedVehicle.
        viewPager.setCurrentItem(4, true);
    }

    @Override
    public void resetToLogin() {
        // Returns to the credentials page, drops all cached data and resets the PIN fragment if
        // getItem has created one.
        viewPager.setCurrentItem(0, true);
        getDataManager().resetAll();
        if (pinCreateFragment != null) {
            pinCreateFragment.reset();
        }
    }

    /**
     * Shows the connection error dialog.
     * @param msgType error code of the failed request
     */
    private void showConnectionError(String msgType) {
        // Starts from the no-server texts; the branches override them, e.g. a code containing
        // "oauth failed error" yields the wrong-password title and note.
        try {
            int msg = R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOCONSERVER_NOTE;
            int title = R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOCONSERVER_TITLE;
            if ("offline".equalsIgnoreCase(msgType)) {
                msg = R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_ERROR_NOTE_INTERNET_ACCESS;
                title = R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOCONSERVER_TITLE;
            } else if (msgType.contains("oauth failed error")) {
                msg = R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_WRONGPASS_NOTE;
                title = R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_WRONGPASS_TITLE;
            } else if ("air plane mode on".equalsIgnoreCase(msgType)) {
                msg = R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_ERROR_NOTE_AIRPLANEMODE_ON;
                title = R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOCONSERVER_TITLE;
            }
            final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(msg).setPositiveButton(R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOCONSERVER_BTN_CONFIRM, new NoConnectionDialogListener(this))
                    .setTitle(title);
            final AlertDialog alert1 = builder1.create();
            alert1.show();
        } catch (WindowManager.BadTokenException e) {
            L.debug(e);
        }
    }

    /**
     * Requires the application object to be an McvApplication, since the cast fails otherwise.
     */
    private void setAppMonitoring(boolean active) {
        ((McvApplication) getApplication()).setMonitoringEnabled(active);
    }

    /**
     * Holds all tabs of a page.
     *
     */
    private class TabPagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
        private final Context context;
        private final ActionBar actionBar;
        private final ViewPager pager;
        private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

        /**
         * Binds itself to the pager as both adapter and page listener; page changes are mirrored
         * to the action bar, while the tab callbacks below do nothing, so syncing only runs from
         * pager to bar.
         */
        public TabPagerAdapter(Activity activity, ViewPager pager) {
            super(activity.getFragmentManager());
            this.context = activity;
            this.actionBar = activity.getActionBar();
            this.pager = pager;
            this.pager.setAdapter(this);
            this.pager.setOnPageChangeListener(this);
        }

        /**
         * Pairs a fragment class with its arguments; each tab carries one as its tag.
         */
        final class TabInfo {
            private final Class<?> fragmentClass;
            private final Bundle arguments;

            TabInfo(Class<?> fragmentClass, Bundle args) {
                this.fragmentClass = fragmentClass;
                this.arguments = args;
            }
        }

            /**
             * adds tabs to Fragment Page.
             */
            public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
                // Tabs are appended in call order, which fixes each page's position;
                // notifyDataSetChanged lets the pager pick up the new count.
                final TabInfo info = new TabInfo(clss, args);
                tab.setTag(info);
                tab.setTabListener(this);
                this.tabs.add(info);
                this.actionBar.addTab(tab);
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return this.tabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                final Class<LoginCredentialsFragment> firstClass = LoginCredentialsFragment.class;
                final TabInfo info = this.tabs.get(position);
                // Each call builds a fresh fragment from the stored class name and arguments;
                // FragmentPagerAdapter itself only calls getItem when no fragment for that
                // position exists yet.
                final Fragment fragment = Fragment.instantiate(this.context, info.fragmentClass.getName(), info.arguments);

                // Side effect: the new instance is kept in the activity's fields; any class other
                // than the credentials or vehicle selection fragment is cast to PinCreateFragment,
                // so a tab of another type would throw ClassCastException here.
                if (firstClass.equals(fragment.getClass())) {
                    credentialsFragment = (LoginCredentialsFragment) fragment;

                } else if (!FragmentCarSelect.class.equals(fragment.getClass())) {
                    pinCreateFragment = (PinCreateFragment) fragment;
                }
                return fragment;
            }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Mirrors the pager position into the hidden action bar's selected item.
            this.actionBar.setSelectedNavigationItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }
}
