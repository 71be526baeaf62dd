/*
 * Handles the dialog's negative button: it turns community mode off in the owning activity and
 * stores false under the same settings key, with no further callback.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero.views;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import de.torvatec.android.mcv.presenter.settings.SettingsActivity;

class CommunityDeclineListener implements DialogInterface.OnClickListener {
    final CommunityDialog dialog;
    final SharedPreferences pref;
    CommunityDeclineListener(CommunityDialog dialog, SharedPreferences pref){
        this.dialog = dialog;
        this.pref = pref;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        this.dialog.activity.setCommunityEnabled(false);
        // commit() is a blocking write that finishes before onClick returns.
        pref.edit().putBoolean(SettingsActivity.COMMUNITY_MODE_KEY, false).commit();
    }
}
