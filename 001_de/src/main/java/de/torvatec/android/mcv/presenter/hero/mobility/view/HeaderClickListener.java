/*
 * Passes header clicks to the view's context, but only when that context implements
 * HeaderLayoutListener; otherwise the click is dropped.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
	final PoiDetailHeaderView headerView;

	HeaderClickListener(PoiDetailHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public void onClick(final View v) {

		if (headerView.context instanceof PoiDetailHeaderView.HeaderLayoutListener) {
			((PoiDetailHeaderView.HeaderLayoutListener) headerView.context).onHeaderClicked(v);
		}
	}

}
