/*
 * Forwards a tap on its view to the detail fragment's navigateToPoi; it holds only that fragment.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.view.View;

class RouteClickListener implements View.OnClickListener {
    final FragmentDetailAbstract detail;

    RouteClickListener(FragmentDetailAbstract detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.navigateToPoi();
    }
}
