/*
 * Click listener that forwards every click to navigateToPoi on the detail fragment it was built
 * with, ignoring which view was clicked.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.view.View;

class FragmentSecondClickListener implements View.OnClickListener {
    final FragmentDetailAbstract fragment;

    FragmentSecondClickListener(FragmentDetailAbstract fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateToPoi();
    }
}
