/*
 * A dialog button handler: it clears McvBaseActivity.sShowingLogoutDialog, opens the given intent
 * as a fresh task and finishes the activity that showed the dialog.
 */
package de.torvatec.android.mcv.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class NoVehicleDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final Intent intent;

    NoVehicleDialogListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        McvBaseActivity.sShowingLogoutDialog = false;
        // CLEAR_TASK together with NEW_TASK drops the whole old task, so the finish below only
        // closes an activity already leaving.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
