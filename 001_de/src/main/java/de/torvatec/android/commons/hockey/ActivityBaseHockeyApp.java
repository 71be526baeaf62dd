/*
 * Reports usage time to the HockeyApp SDK between resume and pause, and lets subclasses opt in to
 * crash reporting and update checks. Each call is gated by the subclass's isHockeyAppEnabled.
 * checkForCrashes and checkForUpdates run only when a subclass calls them, and onPause unregisters
 * the UpdateManager again, so update checks must be registered again after each resume.
 */
package de.torvatec.android.commons.hockey;

import android.support.v4.app.FragmentActivity;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.Tracking;
import net.hockeyapp.android.UpdateManager;

abstract public class ActivityBaseHockeyApp extends FragmentActivity
{
    @Override
    protected void onResume()
    {
        if (isHockeyAppEnabled())
        {
            Tracking.startUsage(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (isHockeyAppEnabled())
        {
            UpdateManager.unregister();
            Tracking.stopUsage(this);
        }
    }

    protected void checkForCrashes()
    {
        if (isHockeyAppEnabled())
        {
            CrashManager.register(this, getHockeyAppId(), new HockeyCrashListener(this));
        }
    }

    protected void checkForUpdates()
    {
        if (isHockeyAppEnabled())
        {
            UpdateManager.register(this, getHockeyAppId());
        }
    }

    abstract protected boolean isHockeyAppEnabled();

    protected String getHockeyAppId()
    {
        // Default id comes from a string resource; subclasses can override this to supply another
        // id.
        return getString(R.string.HOCKEY_APP_ID);
    }
}
