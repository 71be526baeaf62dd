/*
 * Opens the map screen for the selected vehicle, passing a center and a radius as intent extras.
 * The selected vehicle must be non-null, because it is dereferenced without a check.
 */
package de.torvatec.android.mcv.presenter.hero.mobility;

import android.content.Intent;
import android.view.View;

import de.torvatec.android.mcv.presenter.hero.mobility.subhero.McvMapActivity;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleStatus;

/**
* Click listener that opens a McvMapActivity centered on the range spider or the vehicle position of the selected vehicle.
*/
class MobilityMapClickListener implements android.view.View.OnClickListener {
	final MobilityFragment mobilityFragment;

	MobilityMapClickListener(final MobilityFragment mobilityFragment) {
		this.mobilityFragment = mobilityFragment;
	}

	@Override
	public void onClick(final View v) {
		VehicleStatus vehicleStatus = mobilityFragment.getDataManager().getSelectedVehicle().getVehicleStatus();
		RangeSpiderData.RangeSpider rangeSpider = mobilityFragment.getDataManager().getSelectedVehicle().getRangeSpider();
		Intent intent = new Intent(mobilityFragment.getActivity(), McvMapActivity.class);
		// The range spider's center takes precedence over the vehicle position. The radius is the
		// maximum electric range, and it is left out when there is no vehicle status.
		if (rangeSpider != null && rangeSpider.getCenter() != null) {
			intent.putExtra("CURRENT_MAP_LATITUDE", rangeSpider.getCenter().getLatitude());
			intent.putExtra("CURRENT_MAP_LONGITUDE", rangeSpider.getCenter().getLongitude());
			if (vehicleStatus != null) {
				intent.putExtra("CURRENT_MAP_RADIUS", vehicleStatus.getMaxRangeElectric());
			}
		} else if (vehicleStatus != null && vehicleStatus.getPosition() != null) {
			intent.putExtra("CURRENT_MAP_LATITUDE", vehicleStatus.getPosition().getLatitude());
			intent.putExtra("CURRENT_MAP_LONGITUDE", vehicleStatus.getPosition().getLongitude());
			intent.putExtra("CURRENT_MAP_RADIUS", vehicleStatus.getMaxRangeElectric());
		}

		mobilityFragment.startActivity(intent);
	}
}
