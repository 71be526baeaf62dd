/*
 * Uploads crash reports automatically without asking the user, and describes each report with the
 * simple class name of the activity and the Android release, built once in the constructor.
 */
package de.torvatec.android.commons.hockey;

import android.app.Activity;
import android.os.Build;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Sends crash reports without asking, describing the screen that registered for them.
 */
public class HockeyCrashListener extends CrashManagerListener {
    private final String description;

    public HockeyCrashListener(Activity activity) {
        this.description = activity.getClass().getSimpleName() + " on Android " + Build.VERSION.RELEASE;
    }

    @Override
    public boolean shouldAutoUploadCrashes() {
        return true;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
