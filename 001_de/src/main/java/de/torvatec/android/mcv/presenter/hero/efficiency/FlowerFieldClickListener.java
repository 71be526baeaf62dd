/*
 * Click handler that opens the last-trip overview screen from the activity hosting the given
 * efficiency fragment.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency;

import android.content.Intent;
import android.view.View;

import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.lasttrip.SubHeroLastTripOverviewActivity;

class FlowerFieldClickListener implements View.OnClickListener {
	final EfficiencyFragment fragment;
	
	FlowerFieldClickListener( EfficiencyFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Uses the fragment's activity as context, so it only works while the fragment is attached
		// to an activity.
		Intent intent = new Intent(fragment.getActivity(), SubHeroLastTripOverviewActivity.class);
        fragment.getActivity().startActivity(intent);
	}
}
