package de.torvatec.android.mcv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.presenter.hero.LoadingActivity;
import de.torvatec.android.mcv.presenter.login.PinActivity;
import de.torvatec.android.mcv.presenter.login.fragment.PinCheckFragment;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.cache.DataManager;

/**
 * Start and session of the app: a session begins when the PIN was entered (or created), ends on logout and when
 * the app stays in the background longer than {@link #PIN_TIMEOUT_MS}. A screen that resumes with the PIN timeout
 * on and no session asks for the PIN first. A screen that resumes sees to it that the push token is registered for the
 * selected car.
 */
public final class AppStartup {
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes, compared against the gap between pause and resume.
     */
    public static final long PIN_TIMEOUT_MS = 5 * 60 * 1000;

    private static Context sContext;
    private static boolean sSessionActive;
    /**
     * Time of the last pause on the elapsedRealtime clock, which keeps counting in sleep and
     * ignores wall-clock changes; 0 means no pause is being timed.
     */
    private static long sPausedAt;

    private AppStartup() {
    }

    /** The PIN screen starts: when it checks the PIN, no session runs until the PIN was entered. */
    public static void start(Activity activity) {
        sContext = activity.getApplicationContext();
        if (AppSettings.getInstance().getPinState() == Constants.PIN_STATE.CHECK_PIN.ordinal()) {
            sSessionActive = false;
        }
    }

    /** The loading screen hands on to the first screen: its pause is no time in the background. */
    public static void finishStartup() {
        sPausedAt = 0;
    }

    /** The PIN was entered or created. */
    public static void beginSession() {
        sSessionActive = true;
        sPausedAt = 0;
    }

    public static boolean isSessionActive() {
        return sSessionActive;
    }

    /** Ends the session: the next screen that resumes asks for the PIN. */
    public static void forceLogout() {
        L.debug(Constants.TAG, "session ended");
        sSessionActive = false;
        sPausedAt = 0;
    }

    /** Ends the session and starts the app anew from its loading screen. */
    public static void restartApp() {
        forceLogout();
        // sContext is set by start or onActivityResumed; before either has run it is null.
        Intent intent = new Intent(sContext, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sContext.startActivity(intent);
    }

    /** A lock screen pauses: its pause neither ends nor times the session. */
    public static void continueLock() {
        sPausedAt = 0;
    }

    public static void onActivityResumed(Activity activity, boolean pinTimeout) {
        sContext = activity.getApplicationContext();
        registerPush(sContext);
        // A skipped PIN check leaves the pause untimed, so it cannot end the session.
        if (PinCheckFragment.isPinCheckSkipped()) {
            sPausedAt = 0;
        }
        // Strictly greater: a pause of exactly 300000 ms keeps the session. With no recorded pause
        // there is nothing to time.
        if (sSessionActive && sPausedAt != 0 && SystemClock.elapsedRealtime() - sPausedAt > PIN_TIMEOUT_MS) {
            forceLogout();
        }
        // Cleared so a second resume without a pause in between does not count the same pause
        // again.
        sPausedAt = 0;
        if (pinTimeout && !sSessionActive) {
            AppSettings settings = AppSettings.getInstance();
            // A pending PIN change becomes a check, so the PIN screen asks for the current PIN.
            if (settings.getPinState() == Constants.PIN_STATE.CHANGE_PIN.ordinal()) {
                settings.edit().setPinState(Constants.PIN_STATE.CHECK_PIN.ordinal()).commit();
            }
            Intent intent = new Intent(activity, PinActivity.class);
            intent.putExtras(activity.getIntent());
            activity.startActivity(intent);
            // The screen is finished, so Back from the PIN screen does not return to it.
            activity.finish();
        }
    }

    /**
     * GCM's answer comes before the first car is chosen, and a car change removes the old car's registration: the token is
     * registered for the selected car unless the uuid registered last ("GCM_uuID") ends in its VIN.
     */
    private static void registerPush(Context context) {
        final String vin = DataManager.getInstance(context).getSelectedVin();
        // No selected car, no registration. The default "" ends in no "_" suffix, so a token never
        // registered is registered; uuid "a_V1" with VIN "V1" is skipped.
        if (vin != null && !PreferenceManager.getDefaultSharedPreferences(context).getString("GCM_uuID", "").endsWith("_" + vin)) {
            CommunicationFactory2.getPushNotificationCommunication(context).registerPushToken(vin);
        }
    }

    public static void onActivityPaused(Activity activity) {
        // The next onActivityResumed measures the time in the background from here.
        sPausedAt = SystemClock.elapsedRealtime();
    }
}
