package de.torvatec.android.mcv.presenter.hero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.Constants;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.mcv.presenter.login.PinActivity;
import de.torvatec.android.remote.model.cache.DataManager;

/**
 * The launcher: shows the loading screen while the cached data loads, then hands on to the PIN check (a user who
 * set up the app) or to the login (a new user).
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);

        // Only CHECK_PIN counts as set up; CREATE_PIN and CHANGE_PIN go to the login.
        final boolean setUp = AppSettings.getInstance().getPinState() == Constants.PIN_STATE.CHECK_PIN.ordinal();
        final Intent next = new Intent(this, setUp ? PinActivity.class : LoginActivity.class);
        // Bound to the main looper, so the next screen starts on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main thread before the worker starts, so the reset always comes before
        // awaitLatch.
        StartupLatch.getInstance().resetLatch();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker, off the main thread; the result is dropped, only the call
                // before the latch matters.
                DataManager.getInstance(getApplicationContext()).getSelectedVehicle();
                // Blocks the worker, so the next screen waits for both the vehicle load and the
                // latch.
                StartupLatch.getInstance().awaitLatch();
                handler.post(new LaunchActivityRunnable(LoadingActivity.this, next));
            }
        }, "startup").start();
    }
}
