/*
 * Broadcast receiver that, for any intent it gets, logs the debugFileNAME extra and asks the
 * settings activity to share the database labelled Wear dump.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.torvatec.android.common.util.L;

class WearDumpReceiver extends BroadcastReceiver {
    final SettingsActivity activity;

    WearDumpReceiver(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra returns null when the extra is absent, and string concatenation then logs
        // it as the text null.
        L.d("registerNewWearFileReceiver() " + intent.getStringExtra("debugFileNAME"));
        this.activity.shareDatabase("Wear dump");
    }
}
