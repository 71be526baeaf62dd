/*
 * Sets the last-mile tile from the fragment's current state. It touches views, so it must run on
 * the UI thread. The whole layout is hidden when last destinations are unsupported.
 */
package de.torvatec.android.mcv.presenter.hero.mobility;

import android.view.View;

import de.torvatec.android.mcv.R;

/**
 * Changes states depending on the amount of existing POIs and whether the vehicle is located.
 */
class UpdateButtonStateRunnable implements Runnable {
	final MobilityFragment mobilityFragment;

	/**
	 * Constructor.
	 * 
	 * @param mobilityFragment
	 *            {@link MobilityFragment}
	 */
	UpdateButtonStateRunnable(final MobilityFragment mobilityFragment) {
		this.mobilityFragment = mobilityFragment;
	}

	@Override
	public void run() {
		if (!mobilityFragment.supportsLastDestinations()) {
			mobilityFragment.lastMileLayout.setVisibility(View.GONE);
		} else {
			mobilityFragment.lastMileLayout.setVisibility(View.VISIBLE);
			// The tile gets the glass background and is enabled only when there is at least one
			// POI, the vehicle is located and the fragment is visible to the user. Failing any one
			// of these gives the inactive background and disables it.
			if (mobilityFragment.poiRecords != null && mobilityFragment.poiRecords.size() > 0
					&& mobilityFragment.vehicleLocated && mobilityFragment.getUserVisibleHint()) {
				mobilityFragment.lastMileContainer.setBackgroundResource(R.drawable.btn_hero_glass_tile);
				mobilityFragment.lastMileContainer.setEnabled(true);
			} else {
				mobilityFragment.lastMileContainer.setBackgroundResource(R.drawable.btn_hero_tile_inactive);
				mobilityFragment.lastMileContainer.setEnabled(false);
			}
		}
	}
}
