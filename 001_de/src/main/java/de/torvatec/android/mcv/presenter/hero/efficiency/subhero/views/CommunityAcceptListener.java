/*
 * Handles the dialog's positive button: it turns community mode on in the owning activity, stores
 * that under the settings key, then notifies the activity.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero.views;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import de.torvatec.android.mcv.presenter.settings.SettingsActivity;

class CommunityAcceptListener implements DialogInterface.OnClickListener {
    final CommunityDialog dialog;
    final SharedPreferences pref;
    CommunityAcceptListener(CommunityDialog dialog, SharedPreferences pref){
        this.dialog = dialog;
        this.pref = pref;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        this.dialog.activity.setCommunityEnabled(true);
        // commit() writes synchronously, so the stored flag is already true when
        // onCommunityAccepted runs.
        pref.edit().putBoolean(SettingsActivity.COMMUNITY_MODE_KEY, true).commit();
        this.dialog.activity.onCommunityAccepted();
    }

}
