/*
 * Click handler that, on each tap, builds an Intent from the stored action and a URI parsed from
 * the stored data string, then starts it through the owning detail fragment.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.localsearch;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ActivityClickListener implements View.OnClickListener {

    final FragmentLocalSearchDetail detail;
    final String action;
    final String data;

    ActivityClickListener(FragmentLocalSearchDetail detail, String action, String data) {
        this.detail = detail;
        this.action = action;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // The action and data come from addDetailItem, for example the VIEW action with tel: plus
        // a number.
        final Intent intent = new Intent(this.action, Uri.parse(this.data));
        detail.startActivity(intent);
    }
}
