/*
 * Forwards a tap on its view to the detail fragment's sendPoiToCar; it holds only that fragment.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.view.View;

class SendToCarClickListener implements View.OnClickListener {
    final FragmentDetailAbstract detail;

    SendToCarClickListener(FragmentDetailAbstract detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.sendPoiToCar();
    }
}
