/*
 * Retry button handler for the route list. Each click calls onRetry on the RoutingResultListener
 * it was created with; the stored fragment is not read.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.view.View;

class RoutesListRetryClickListener implements View.OnClickListener {
	RoutesListRetryClickListener(IntermodalRoutesListFragment paramIntermodalRoutesListFragment, RoutingResultListener paramRoutingResultListener) {
		this.fragment = paramIntermodalRoutesListFragment;
		this.listener = paramRoutingResultListener;
	}

	final IntermodalRoutesListFragment fragment;
	final RoutingResultListener listener;
	
	public void onClick(View paramView) {
		this.listener.onRetry();
	}
	
}
