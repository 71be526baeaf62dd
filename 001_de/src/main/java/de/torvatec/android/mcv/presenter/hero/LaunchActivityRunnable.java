/*
 * Runnable that ends app startup, opens the given intent from the loading activity, then closes
 * the loading activity.
 */
package de.torvatec.android.mcv.presenter.hero;

import android.content.Intent;

import de.torvatec.android.mcv.AppStartup;

class LaunchActivityRunnable implements Runnable {
    final LoadingActivity activity;
    final Intent intent;
    
    LaunchActivityRunnable( LoadingActivity activity, Intent intent )
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        AppStartup.finishStartup();
        activity.startActivity(intent);
        // Finishing after starting the next screen keeps the loading screen off the back stack.
        activity.finish();
    }
}
