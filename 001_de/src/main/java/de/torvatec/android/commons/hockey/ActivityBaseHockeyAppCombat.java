/*
 * Same usage-tracking lifecycle as the FragmentActivity base, for AppCompatActivity subclasses,
 * with no crash or update registration of its own.
 */
package de.torvatec.android.commons.hockey;

import android.support.v7.app.AppCompatActivity;

import net.hockeyapp.android.Tracking;
import net.hockeyapp.android.UpdateManager;

abstract public class ActivityBaseHockeyAppCombat extends AppCompatActivity
{

    @Override
    protected void onResume()
    {
        if (isHockeyAppEnabled())
        {
            // Tracking starts before super.onResume and stops after super.onPause, so the tracked
            // span encloses the activity's own resume and pause work.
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

    abstract protected boolean isHockeyAppEnabled();
}
