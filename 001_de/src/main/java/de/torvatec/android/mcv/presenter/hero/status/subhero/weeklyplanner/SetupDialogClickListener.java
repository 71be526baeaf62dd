/*
 * Dialog button listener that forwards every click, whichever button was pressed, to the setup
 * activity's submitChanges; the activity is fixed at construction.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.weeklyplanner;

import android.content.DialogInterface;

class SetupDialogClickListener implements DialogInterface.OnClickListener {
    final SubHeroWeeklyPlannerSetupActivity activity;

    SetupDialogClickListener(SubHeroWeeklyPlannerSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitChanges();
    }
}
