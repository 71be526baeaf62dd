/*
 * Task that, when run, asks BackupCommonHelper to clean the old share directory; it does nothing
 * else and returns no result.
 */
package de.torvatec.android.mcv.presenter.settings;

import de.torvatec.mcv.wear.common.util.BackupCommonHelper;

class CleanShareDirRunnable implements Runnable {
    final SettingsActivity activity;

    CleanShareDirRunnable(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void run() {
        BackupCommonHelper.cleanOldShareDir();
    }
}
