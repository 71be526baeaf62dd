/*
 * Loads a fixed URL into the detail fragment's WebView when the view is clicked.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.view.View;

class LoadUrlClickListener implements View.OnClickListener {

    final FragmentChargingDetail detail;

    final String url;

    LoadUrlClickListener(FragmentChargingDetail fragmentChargingDetail, String urlTemp) {
        detail = fragmentChargingDetail;
        url = urlTemp;
    }

    @Override
    public void onClick(final View v) {
        // The WebView field is read at click time, not when the listener is built.
        detail.webView.loadUrl(url);
    }

}
