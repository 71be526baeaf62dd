/*
 * Click handler that asks the routing overview activity to open its change-destination screen for
 * the clicked destination info.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.view.View;

class DestInfoClickListener implements View.OnClickListener {
	
	final SubHeroIntermodalRoutingOverviewActivity activity;

	DestInfoClickListener(SubHeroIntermodalRoutingOverviewActivity paramSubHeroIntermodalRoutingOverviewActivity)
	{
		this.activity = paramSubHeroIntermodalRoutingOverviewActivity;
	}

	public void onClick(View paramView)
	{
		this.activity.openChangeDestination();
	}
}
