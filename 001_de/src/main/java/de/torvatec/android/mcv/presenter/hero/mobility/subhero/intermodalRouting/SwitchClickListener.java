/*
 * Click handler that asks the routing overview activity to switch tabs through toggleTab, once per
 * click.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
	final SubHeroIntermodalRoutingOverviewActivity activity;

	SwitchClickListener(SubHeroIntermodalRoutingOverviewActivity paramSubHeroIntermodalRoutingOverviewActivity) {
		this.activity = paramSubHeroIntermodalRoutingOverviewActivity;
	}

	public void onClick(View paramView) {
		this.activity.toggleTab();
  }
}
