/*
 * Hides the action bar progress indicator of the activity held by an AllPoiGeocodeCallback; it is
 * wrapped as a Runnable so the failure path can post it with runOnUiThread.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import de.torvatec.android.mcv.presenter.util.ActionBarHelper;

class DismissProgressRunnable implements Runnable {
    final AllPoiGeocodeCallback parent;

    DismissProgressRunnable(AllPoiGeocodeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ActionBarHelper.hideProgressIndicator(parent.activity);
    }
}
