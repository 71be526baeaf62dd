/*
 * Starts an activity for a fixed intent action and URI string when the view is clicked.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UrlViewClickListener implements View.OnClickListener {

    final FragmentChargingDetail detail;

    final String action;

    final String uri;

    UrlViewClickListener(FragmentChargingDetail fragmentChargingDetail, String action2, String uri2) {
        detail = fragmentChargingDetail;
        action = action2;
        uri = uri2;
    }

    @Override
    public void onClick(final View v) {
        // The action chooses which app responds, and the URI string is parsed as given.
        Intent i = new Intent(action, Uri.parse(uri));
        detail.startActivity(i);
    }

}
