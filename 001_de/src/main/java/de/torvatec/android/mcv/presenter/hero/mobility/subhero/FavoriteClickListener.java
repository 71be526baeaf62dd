/*
 * Forwards a tap on its view to the detail fragment's toggleFavorite; it holds only that fragment.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final FragmentDetailAbstract detail;

    FavoriteClickListener(FragmentDetailAbstract detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.toggleFavorite();
    }
}
