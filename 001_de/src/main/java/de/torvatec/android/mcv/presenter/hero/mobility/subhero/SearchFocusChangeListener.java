package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.os.Bundle;
import android.view.View;

/**
 * the search field lists the stored searches while it has the focus
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final McvMapActivity activity;

    SearchFocusChangeListener(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.getSupportLoaderManager().restartLoader(4, new Bundle(), activity);
            activity.setSearchResultVisible(View.VISIBLE, false);
        } else {
            activity.getSupportLoaderManager().destroyLoader(4);
        }
    }
}
