/*
 * Click listener that opens SubHeroRemoteProgressActivity with an explicit intent, using the
 * stored SubHeroRemoteActivity as both the intent context and the activity that starts it.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.content.Intent;
import android.view.View;

class ProgressStartListener implements View.OnClickListener {

    final SubHeroRemoteActivity activity;

    ProgressStartListener(SubHeroRemoteActivity subHeroRemoteActivity) {
        this.activity = subHeroRemoteActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SubHeroRemoteProgressActivity.class);
        activity.startActivity(intent);
    }
}
