/*
 * Toggles the search result panel and passes false as the second flag: VISIBLE becomes GONE, and
 * anything else, including INVISIBLE, becomes VISIBLE. The recent search button is hidden in every
 * case.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.view.View;

class MapPanelToggleListener implements View.OnClickListener {
    final McvMapActivity activity;

    MapPanelToggleListener(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int visibility = activity.searchResultLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;

        activity.setSearchResultVisible(visibility, false);

        activity.recentSearchButton.setVisibility(View.GONE);
    }
}
