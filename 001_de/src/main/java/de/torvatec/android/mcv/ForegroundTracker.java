package de.torvatec.android.mcv;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the app's activity in the foreground (the last one resumed).
 */
public final class ForegroundTracker {
    /**
     * Held weakly, so a finished activity can be collected; getCurrent then returns null.
     */
    private static WeakReference<Activity> sCurrent = new WeakReference<Activity>(null);

    private ForegroundTracker() {
    }

    public static void track(Activity activity) {
        sCurrent = new WeakReference<Activity>(activity);
    }

    public static Activity getCurrent() {
        return sCurrent.get();
    }
}
