/*
 * Retry button handler for the walking route view. Each click calls onRetry on the
 * RoutingResultListener it was created with; the stored fragment is not read.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.view.View;

class RoutesWalkRetryClickListener implements View.OnClickListener {
	
	final IntermodalRoutesWalkFragment fragment;
    final RoutingResultListener listener;
    
    RoutesWalkRetryClickListener(IntermodalRoutesWalkFragment paramIntermodalRoutesWalkFragment, RoutingResultListener paramRoutingResultListener)
    { 
      this.fragment = paramIntermodalRoutesWalkFragment;
      this.listener = paramRoutingResultListener;
    }

    public void onClick(View paramView)
    {
      this.listener.onRetry();
    }
}
