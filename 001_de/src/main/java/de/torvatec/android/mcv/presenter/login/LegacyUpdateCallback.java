/*
 * Receives the legacy updater's result for PinActivity: continuing lets the activity set up its
 * PIN screen, while an abort triggers nothing here.
 */
package de.torvatec.android.mcv.presenter.login;

import com.torvatec.remote.legacyupdater.LegacyUpdater;

class LegacyUpdateCallback implements LegacyUpdater.Callback {
    final PinActivity activity;

    LegacyUpdateCallback(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        activity.initPinFragment();
    }

    @Override
    public void onAbort() {
    }

}
