/*
 * Shared base for the app's activities. onCreate obtains one client per backend service from
 * CommunicationFactory2, mostly with this activity as listener; onStart attaches the activity to
 * six of them and onStop detaches it, so their callbacks arrive only while the activity is
 * started. Every listener method has a default, and most are empty, so subclasses override only
 * what they need. Error and vehicle-availability callbacks lead to relogin, which logs out and
 * shows a non-cancelable dialog leading to LoginActivity, guarded by a static flag. Resume and
 * pause also drive ForegroundTracker, the AppStartup hooks, HockeyApp usage tracking and the
 * Mechanoid operation listener.
 */
package de.torvatec.android.mcv.presenter;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.robotoworks.mechanoid.ops.OperationServiceListener;
import com.robotoworks.mechanoid.ops.Ops;

import de.torvatec.android.common.util.L;
import de.torvatec.android.commons.hockey.ActivityBaseHockeyApp;
import de.torvatec.android.commons.hockey.HockeyCrashListener;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.AppStartup;
import de.torvatec.android.mcv.ForegroundTracker;
import de.torvatec.android.mcv.McvApplication;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.mobility.ReachabilityCalculator;
import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.mcv.presenter.settings.ChangeCarActivity;
import de.torvatec.android.mcv.presenter.util.ActionBarHelper;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.mcv.presenter.util.VehicleSelectionHelper;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.auth.Auth2Communication;
import de.torvatec.android.remote.communication.auth.AuthListener;
import de.torvatec.android.remote.communication.charging.ChargingProfileListener2;
import de.torvatec.android.remote.communication.charging.ChargingProfileService;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.gcm.PushTokenHandler;
import de.torvatec.android.remote.communication.intermodal.IntermodalRoutingCommunication;
import de.torvatec.android.remote.communication.intermodal.IntermodalRoutingListener;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderController;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderListener2;
import de.torvatec.android.remote.communication.remote.RemoteServiceApi;
import de.torvatec.android.remote.communication.service.RemoteServiceListener;
import de.torvatec.android.remote.communication.statistics.StatisticsListener2;
import de.torvatec.android.remote.communication.statistics.StatisticsService;
import de.torvatec.android.remote.communication.vehicles.VehicleService;
import de.torvatec.android.remote.communication.vehicles.VehicleServiceListener;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusRequester;
import de.torvatec.android.remote.model.cache.IDataManager;
import de.torvatec.android.remote.model.dto.AccountSupportList;
import de.torvatec.android.remote.model.dto.AllTripsContainer;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.IntermodalRouteList;
import de.torvatec.android.remote.model.dto.LastTripContainer;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.List;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.Tracking;
import net.hockeyapp.android.UpdateManager;

/**
 * Base class for all activities throughout the application.<br>
 * Implements listeners for all callbacks.
 */
public class McvBaseActivity extends ActivityBaseHockeyApp implements ChargingProfileListener2, IntermodalRoutingListener, AuthListener, RangeSpiderListener2,
        RemoteServiceListener, StatisticsListener2, VehicleServiceListener, VehicleStatusListener2 {

    /**
     * Static, so every activity instance shares one flag: once any relogin has shown its dialog,
     * later relogin calls in any activity still log out but show no second dialog while it stays
     * true.
     */
    static boolean sShowingLogoutDialog;
    /**
     * Communication channels.
     */
    private ChargingProfileService mChargingProfileCommunication;
    private RangeSpiderController mRangeSpiderCommunication;
    private RemoteServiceApi mRemoteCommunication;
    private VehicleService mVehicleCommunication;
    private VehicleStatusRequester mVehicleStatusCommunication;
    private Auth2Communication mLoginCommunication;
    private StatisticsService mStatisticCommunication;
    private IDataManager mDataManager;
    /**
     * Created with a null listener instead of this activity, and left out of registerAllListeners
     * and unregisterAllListeners.
     */
    private IntermodalRoutingCommunication mIntermodalRoutingCommunication;
    private PushTokenHandler mPushNotificationCommunication;

    /**
     * Gates setHeroActionBarLastUpdate and setHeroActionBarHeader; it is false after onCreate and
     * becomes true only through enableHeroActionBar.
     */
    private boolean mHeroActionBarEnabled = false;

    /**
     * One instance per activity, so the object given to Ops.a in onResume is the same one given to
     * Ops.b in onPause.
     */
    private final OperationServiceListener mOperationListener = new OperationCallbackListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each client gets this activity as its context; most also get it as their listener, while
        // the data manager and push clients take no listener and the intermodal client gets null.
        mChargingProfileCommunication = CommunicationFactory2.getChargingProfileCommunication(this, this);
        mRangeSpiderCommunication = CommunicationFactory2.getRangeSpiderCommunication(this, this);
        mRemoteCommunication = CommunicationFactory2.getRemoteCommunication(this, this);

        mVehicleCommunication = CommunicationFactory2.getVehicleCommunication(this, this);

        mVehicleStatusCommunication = CommunicationFactory2.getVehicleStatusCommunication(this, this);
        mLoginCommunication = CommunicationFactory2.getLoginCommunication(this, this);
        mStatisticCommunication = CommunicationFactory2.getStatisticCommunication(this, this);
        mDataManager = CommunicationFactory2.getDataManager(this);
        mIntermodalRoutingCommunication = CommunicationFactory2.getIntermodalRoutingCommunication(this, null);
        mPushNotificationCommunication = CommunicationFactory2.getPushNotificationCommunication(this);

        // setup activity-specific data
        mVehicleCommunication.setVehicleFilter(VehicleSelectionHelper.getVehicleFilter());

        // Runs last, so every activity starts in sub-hero mode with the flag cleared; a subclass
        // must call enableHeroActionBar after super.onCreate, or this call would undo it.
        enableSubHeroActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        L.info("Starting MCV Activity: " + getLocalClassName());
        // Registration follows super.onStart, and in onStop removal precedes super.onStop, so
        // callbacks reach the activity only between those two points.
        registerAllListeners();
        AppHelper.logMemory("onStart");
    }

    @Override
    protected void onStop() {
        unregisterAllListeners();
        super.onStop();
        AppHelper.logMemory("onStop");
    }

    @Override
    protected void onResume() {
        // ForegroundTracker and AppStartup are notified before super.onResume runs; the true
        // argument is what distinguishes this path from onResumeWithoutPINTimeout, which passes
        // false.
        ForegroundTracker.track(this);
        AppStartup.onActivityResumed(this, true);

        if (isHockeyAppEnabled()) {
            Tracking.startUsage(this);
        }

        // Ops.a receives the operation listener on every resume; onPause hands the same instance
        // to Ops.b.
        Ops.a(mOperationListener);

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Ops.b(mOperationListener);

        if (isHockeyAppEnabled()) {
            // Unregistering pairs with UpdateManager.register in checkForUpdates, and stopUsage
            // pairs with startUsage in onResume; both are skipped when the setting is off,
            // matching the guarded calls that started them.
            UpdateManager.unregister();
            Tracking.stopUsage(this);
        }

        AppStartup.onActivityPaused(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press also reports a pause to AppStartup, on top of the report onPause makes when
        // the activity actually pauses.
        AppStartup.onActivityPaused(this);
    }

    protected void onResumeContinueLock() {
        super.onPause();
        AppStartup.continueLock();
    }

    /**
     * Called instead of super.onResume() in a subclass, this reports the resume to AppStartup with
     * false and then runs only the superclass resume, so ForegroundTracker, HockeyApp usage
     * tracking and Ops.a are not reached.
     */
    protected void onResumeWithoutPINTimeout() {
        AppStartup.onActivityResumed(this, false);
        super.onResume();
    }

    /**
     * Runs only the superclass onPause, so none of this class's pause steps (Ops.b, HockeyApp,
     * AppStartup.onActivityPaused) happen.
     */
    protected void onPauseWithoutBGMonitor() {
        super.onPause();
    }

    /**
     * Swaps the standard title and home icon for the hero_actionbar custom view, whose header and
     * last_update views the two hero setters below write into.
     */
    protected void enableHeroActionBar() {
        mHeroActionBarEnabled = true;
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setCustomView(R.layout.hero_actionbar);
        }
    }

    /**
     * Sub-hero layout is delegated to ActionBarHelper; clearing the flag turns both hero setters
     * into no-ops.
     */
    private void enableSubHeroActionBar() {
        mHeroActionBarEnabled = false;
        ActionBarHelper.setupSubheroActionBar(this);
    }

    /**
     * Looks up last_update inside the current custom view on each call and writes statusText into
     * it; returns at once in sub-hero mode.
     */
    protected void setHeroActionBarLastUpdate(String statusText, boolean forHeroBar, int timestamp) {
        if (!mHeroActionBarEnabled)
            return;
        // update last-update text
        ActionBar actionBar = getActionBar();
        View customView = actionBar.getCustomView();
        TextView tv = (TextView) customView.findViewById(R.id.last_update);
        tv.setText(statusText);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource and delegates, so both overloads end in
        // ActionBarHelper.setTitleText rather than the framework's own title handling.
        setTitle(getResources().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        ActionBarHelper.setTitleText(this, title);
    }

    /**
     * Same lookup pattern as setHeroActionBarLastUpdate, but targets the header view.
     */
    protected void setHeroActionBarHeader(String text) {
        if (!mHeroActionBarEnabled)
            return;
        // update header
        ActionBar actionBar = getActionBar();
        View customView = actionBar.getCustomView();
        TextView tv = (TextView) customView.findViewById(R.id.header);
        tv.setText(text);
    }

    /**
     * In hero mode the last-update line also shows the updating-data string; stopProgressAnimation
     * only hides the indicator, so that text stays until the next setHeroActionBarLastUpdate call.
     */
    public void startProgressAnimation() {
        ActionBarHelper.showProgressIndicator(this);
        setHeroActionBarLastUpdate(getString(R.string.SID_CE_BMWIREMOTE_SUBTITLE_UPDATING_DATA), false, 0);
    }

    public void stopProgressAnimation() {
        ActionBarHelper.hideProgressIndicator(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button finishes this activity and consumes the event; any other item falls
        // through to the superclass.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Calls super.onStart directly, bypassing this class's onStart, so only the login and vehicle
     * clients get this listener instead of all six; onLoginStop removes exactly those two.
     */
    protected void onLoginStart() {
        super.onStart();
        mLoginCommunication.addListener(this);
        mVehicleCommunication.addListener(this);
    }

    protected void onLoginStop() {
        super.onStop();
        mLoginCommunication.removeListener(this);
        mVehicleCommunication.removeListener(this);
    }

    protected IDataManager getDataManager() {
        return mDataManager;
    }

    public ChargingProfileService getChargingProfileCommunication() {
        return mChargingProfileCommunication;
    }

    protected RangeSpiderController getRangeSpiderCommunication() {
        return mRangeSpiderCommunication;
    }

    public RemoteServiceApi getRemoteCommunication() {
        return mRemoteCommunication;
    }

    public VehicleService getVehicleCommunication() {
        return mVehicleCommunication;
    }

    public VehicleStatusRequester getVehicleStatusCommunication() {
        return mVehicleStatusCommunication;
    }

    public Auth2Communication getLoginCommunication() {
        return mLoginCommunication;
    }

    protected IntermodalRoutingCommunication getIntermodalRoutingCommunication() {
        return mIntermodalRoutingCommunication;
    }

    public boolean isLoginActivity() {
        // Reads an application-wide flag on McvApplication, so it reports whether the login screen
        // is active anywhere, not whether this activity is that screen.
        return ((McvApplication) getApplication()).isLoginActivityActive();
    }

    @Override
    public void onSendToCarFailed() {

    }

    /**
     * Logout flow/exception handling. Triggers a relogin if necessary.
     */
    @Override
    public void onError(CommunicationError error) {
        // Every communication error first stops the progress indicator.
        stopProgressAnimation();
        // Relogin runs when the error code is null, or when it equals "logout" and the login
        // screen is not active. For example, "logout" while LoginActivity is active only stops the
        // indicator, while a null code triggers relogin(true) even there; any other code does
        // nothing more.
        if (error.getErrorCode() == null || (error.getErrorCode().equals("logout") && !isLoginActivity()))
        {
            L.e("Refresh Token Error : You need to logout!");
            relogin(true);
        }
    }

    /**
     * Handles errors coming from Mechanoid Operations.
     */
    void onError(Throwable throwable) {
        // Operation failures only stop the progress indicator and, when L.isDebugEnabled() is
        // true, toast the message; no relogin happens on this path.
        L.d("operation error: " + throwable.getMessage());

        stopProgressAnimation();


        if (L.isDebugEnabled()) {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty function stubs to avoid forcing listener implementation everywhere. If needed, override in child class.
     */
    @Override
    public void onReceivedVehicleStatus(VehicleStatus vehicleStatus, boolean fromCache) {
    }

    @Override
    public void onReceivedVehicles(List<VehicleList.Vehicle> vehicles, boolean fromCache) {
    }

    @Override
    public void onReceivedRangeSpider(RangeSpiderData.RangeSpider rs, boolean getMobilityBwi, boolean fromCache) {
    }

    @Override
    public void onReceivedChargingProfile(ChargingProfileData.ChargingProfile rs, boolean fromCache) {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLogoutSuccess() {
    }

    @Override
    public void onSetSelectedVehicle(VehicleList.Vehicle selected, boolean fromCache) {
    }

    @Override
    public void onVehicleStatusError(CommunicationError error) {
        // Sends vehicle-status errors through the same logout handling as
        // onError(CommunicationError).
        onError(error);
    }


    @Override
    public void onServerError(ServiceStatusData.ServiceType type) {
    }

    @Override
    public void onVehicleServiceSucess(ServiceStatusData.ServiceType type) {
    }

    public void onVehicleServiceError(ServiceStatusData.ServiceType type) {
    }

    @Override
    public void onSendToCarSuccessful() {
    }

    @Override
    public void onServerSucess(ServiceStatusData.ServiceType type) {
    }

    @Override
    public void onSelectedVehicleNotAvailable(boolean bmwiVehiclesAvailable, VehicleList vehiclesList) {
        // When bmwiVehiclesAvailable is true, ChangeCarActivity opens with SELECTED_CAR_MISSING
        // set; otherwise relogin(false) shows the no-vehicle dialog.
        if (bmwiVehiclesAvailable) {
            // show the change car screen
            Intent intent = new Intent(this, ChangeCarActivity.class);
            intent.putExtra("SELECTED_CAR_MISSING", true);
            startActivity(intent);
        } else {
            relogin(false);
        }
    }

    /**
     * Relogin flow. Logs out and shows a dialog that leads to the {@link LoginActivity}.
     */
    protected void relogin(boolean oAuthTokenMissing) {
        // The intent is built up front and handed to whichever dialog listener is chosen below.
        Intent intent = new Intent(this, LoginActivity.class);
        // The reset and the logout happen on every call, even when the static flag suppresses the
        // dialog.
        ReachabilityCalculator.getInstance().reset();
        getLoginCommunication().logout();

        try {
            if (!sShowingLogoutDialog) {
                // True selects the session-expired texts with LogoutDialogOkListener; false
                // selects the no-vehicle texts with NoVehicleDialogListener.
                if (oAuthTokenMissing) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.SID_CE_BMWIREMOTE_FTSETUP_NOTE_AUTOLOGOUT_SESSION)
                            .setCancelable(false)
                            .setTitle(R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_ERROR_TITLE)
                            .setPositiveButton(R.string.SID_CE_BMWIREMOTE_OK, new LogoutDialogOkListener(this, intent))
                            .show();
                    // The flag is set only after show() returns, so if show() throws
                    // BadTokenException the flag stays false and a later relogin can try again.
                    sShowingLogoutDialog = true;
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOVEHICLE_NOTE)
                            .setCancelable(false)
                            .setTitle(R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOVEHICLE_TITLE)
                            .setPositiveButton(R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOVEHICLE_BTN_CONFIRM, new NoVehicleDialogListener(this, intent))
                            .show();
                    sShowingLogoutDialog = true;
                }
            }
        } catch (WindowManager.BadTokenException ex) {
            // show() throws BadTokenException when the activity's window token is no longer valid,
            // for example while the activity is finishing; the exception is logged instead of
            // propagating.
            L.logException(ex);
        }
    }

    /**
     * All listeners should be registered here. Every registration needs a matching removal in
     * {@link #unregisterAllListeners()} to avoid memory leaks.
     */
    protected void registerAllListeners() {
        // Registers six clients; the statistics, intermodal routing and push clients are not
        // registered here.
        mChargingProfileCommunication.addListener(this);
        mRangeSpiderCommunication.addListener(this);
        mRemoteCommunication.addListener(this);
        mVehicleCommunication.addListener(this);
        mVehicleStatusCommunication.addListener(this);
        mLoginCommunication.addListener(this);
    }

    protected void unregisterAllListeners() {
        // Mirrors registerAllListeners client for client, so an override of one needs the matching
        // override of the other.
        mChargingProfileCommunication.removeListener(this);
        mRangeSpiderCommunication.removeListener(this);
        mRemoteCommunication.removeListener(this);
        mVehicleCommunication.removeListener(this);
        mVehicleStatusCommunication.removeListener(this);
        mLoginCommunication.removeListener(this);
    }

    /**
     * Clears every cached dataset before opening LoginActivity; this activity itself is not
     * finished here.
     */
    @Override
    public void onNoBmwiVehicleAvailable() {
        // clear all the data from caches
        getDataManager().resetAll();
        // go back to the login screen
        startActivity(new Intent(this, LoginActivity.class));

    }

    @Override
    public void onReceivedLastTripData(LastTripContainer.StatisticsDataLastTrip data, boolean mobilityAvailable) {
    }

    @Override
    public void onReceivedAllTripsData(AllTripsContainer.StatisticsDataAllTrips data, boolean mobilityAvailable) {
    }

    public StatisticsService getStatisticCommunication() {
        return mStatisticCommunication;
    }

    @Override
    protected void checkForCrashes() {
        // Both HockeyApp hooks check the AppSettings flag and use the HOCKEY_APP_ID string
        // resource; with the flag off, nothing is registered.
        if (isHockeyAppEnabled()) {
            CrashManager.register(this, getString(R.string.HOCKEY_APP_ID), new HockeyCrashListener(this));
        }
    }

    @Override
    protected void checkForUpdates() {
        if (isHockeyAppEnabled()) {
            UpdateManager.register(this, getString(R.string.HOCKEY_APP_ID));
        }
    }

    @Override
    protected boolean isHockeyAppEnabled() {
        // Read on every call, so a changed setting takes effect at the next lifecycle callback
        // that checks it.
        return AppSettings.getInstance().isHockeyAppEnabled();
    }

    @Override
    public void onPasswordResetDataReceived(AccountSupportList data) {
    }

    @Override
    public void onStatisticResetResult(boolean success) {

    }

    @Override
    public void onReceivedIntermodalRouting(IntermodalRouteList data) {
    }

    @Override
    public void onIntermodalRoutingError(CommunicationError error) {
    }

    @Override
    public void onUpdatedVehicleAttributes(VehicleList.Vehicle vehicle) {

    }

    @Override
    public void onUpdateNotNecessary() {

    }

    /**
     * Static and Context-based, so any caller with a Context can use it; setCancelable(false)
     * keeps the back key and outside taps from closing the dialog, leaving the OK button.
     */
    protected static void showDialog(String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false).setPositiveButton(android.R.string.ok, new DismissDialogListener());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns true only for an ACTION_SEND intent (action compared case-insensitively) that is
     * either text/plain with a non-null EXTRA_TEXT, or text/x-vcard or text/vcard with a non-null
     * EXTRA_STREAM Uri; any other action or type yields false.
     */
    public static boolean hasSharedPoiIntent(Intent intent) {
        String action = intent.getAction();

        if (action != null && action.equalsIgnoreCase(Intent.ACTION_SEND)) {
            if (intent.getType().equals("text/plain")) {
                return intent.getStringExtra(Intent.EXTRA_TEXT) != null;
            } else if (intent.getType().equals("text/x-vcard") || intent.getType().equals("text/vcard")) {
                Uri uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
                return uri != null;
            }
        }
        return false;
    }

    /**
     * 
     * @param infoText
     *            the text to be shown in the dialog
     */
    public static void showOkDialog(String infoText, Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(infoText);
        builder.setCancelable(false).setPositiveButton(android.R.string.ok, new DialogOkListener());

        AlertDialog alert = builder.create();
        // Must come before show(), because window features can only be requested before the
        // dialog's content is installed.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();
    }

    /**
     * @param title
     *            title of the dialog
     * @param infoText
     *            the text to be shown in the dialog
     */
    protected static void showOkDialog(String title, String infoText, Context context) {

        // Unlike the two-argument overload, this keeps the title area and fills it from the title
        // argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(infoText);
        builder.setTitle(title);
        builder.setCancelable(false).setPositiveButton(android.R.string.ok, new TitledDialogOkListener());

        AlertDialog alert = builder.create();
        alert.show();
    }


}
