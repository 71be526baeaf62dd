/*
 * Opens the walk-leg map activity for one walk leg and passes the leg and the adapter's route type
 * in the intent extras.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.torvatec.android.remote.model.dto.IntermodalRouteLeg;

class WalkMapClickListener implements View.OnClickListener {
	
	final IntermodalRouteLeg leg;
	final int legIndex;
	final IntermodalRouteAdapter adapter;

	WalkMapClickListener(IntermodalRouteAdapter paramIntermodalRouteAdapter, IntermodalRouteLeg paramIntermodalRouteLeg, int paramInt) {
		this.adapter = paramIntermodalRouteAdapter;
		this.leg = paramIntermodalRouteLeg;
		this.legIndex = paramInt;
	}

	public void onClick(View paramView) {
    
		Intent localIntent = new Intent(this.adapter.context,SubHeroIntermodalRoutingWalklegMapActivity.class);
	
		Bundle localBundle = new Bundle();
    
		localBundle.putSerializable("walk_legs", this.leg);
    
		// Only the final leg also carries the destination and the vehicle position. With 3 legs,
		// the leg at index 2 matches 3 minus 1.
		if (this.legIndex == this.adapter.getLegCount() - 1) {
     
			localBundle.putBoolean("walk_legs_lastleg", true);
			localBundle.putSerializable("walk_legs_endlocation", this.adapter.destination);
			localBundle.putSerializable("walk_legs_vehicleposition", this.adapter.vehiclePosition);
		}
    
		// Sends true when the adapter's route type is 0, and false for any other value.
		localBundle.putBoolean("walk_legs_routetype", this.adapter.routeType == 0);

		localIntent.putExtras(localBundle);
    
		this.adapter.context.startActivity(localIntent);
	}
}
