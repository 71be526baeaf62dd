/*
 * Sets up Mixpanel analytics when the application starts and offers static tracking. onCreate
 * reads the project token from resources, the device's Android ID, and a build type taken from the
 * package name, and stores them in static fields. trackEvent attaches the ID and build type to
 * every event. Tracking stays off until setTrackingEnabled(true), and onTerminate flushes the
 * queued events.
 */
package de.torvatec.android.mixpanel;

import android.app.Application;
import android.provider.Settings;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mixedpanel.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPanelApplication extends Application {
    private static String androidId;
    private static BuildType buildType;

    private static MixpanelAPI mixpanelApi;

    /**
     * Off by default, so events are dropped until tracking is enabled.
     */
    private static boolean trackingEnabled = false;

    @Override
    public void onCreate() {
        super.onCreate();

        initMixpanel();
    }

    private void initMixpanel() {
        String projectToken = getString(R.string.MIX_APP_TOKEN);

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        String packageName = PackageNameHelper.getPackageName(this);

        // The suffix picks the type: "app.debug" gives DEBUG, "app.staging" gives STAGING, and
        // anything else, including the "(error)" fallback, gives RELEASE.
        if (packageName.endsWith(".debug")) {
            buildType = BuildType.DEBUG;
        } else if (packageName.endsWith(".staging")) {
            buildType = BuildType.STAGING;
        } else {
            buildType = BuildType.RELEASE;
        }

        mixpanelApi = MixpanelAPI.getInstance(this, projectToken);
    }

    public static void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public static void trackEvent(String event) {
        try {
            // Reads the statics set in initMixpanel, so it relies on onCreate having run first.
            if (trackingEnabled) {
                JSONObject data = new JSONObject();
                data.put("AndroidID", androidId);
                data.put("BuildType", buildType.name());

                mixpanelApi.track(event, data);
            }
        } catch (JSONException e) {
            // A JSON failure only drops this one event.
            L.b(e);
        }
    }

    @Override
    public void onTerminate() {
        mixpanelApi.flush();
        super.onTerminate();
    }

    private enum BuildType {
        RELEASE, STAGING, DEBUG
    }
}
