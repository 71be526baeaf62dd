/*
 * Listens for completed service operations and, for the pending distance request, places the car
 * and its electric range on the range spider view. Only the operation whose id equals the
 * fragment's distanceRequestId and whose result's c() holds is handled. The id is then reset to
 * -1, so that request counts as finished. The car latitude and longitude come from the result's
 * b() extras, and drawing needs the view, the selected vehicle and its vehicle status.
 */
package de.torvatec.android.mcv.presenter.hero.mobility;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.OperationServiceListener;

import de.torvatec.mcv.wear.common.util.CarCommonUtils;

/**
 * Callback for completed operations; updates the range spider view with the car position returned by the
 * CDCommLocalSearchService.
 */
class LocalSearchResultCallback extends OperationServiceListener {
	final MobilityFragment mobilityFragment;

	/**
	 * Constructor.
	 * 
	 * @param mobilityFragment
	 *            the {@link MobilityFragment}
	 */
	LocalSearchResultCallback(final MobilityFragment mobilityFragment) {
		super();
		this.mobilityFragment = mobilityFragment;
	}

	@Override
	public void onOperationComplete(final int operationId, final OperationResult result) {
		if (operationId == mobilityFragment.distanceRequestId && result.c()) {
			// Cleared before anything else, so the request is marked finished even when the view
			// or vehicle data is missing.
			mobilityFragment.distanceRequestId = -1;
			if (result.b().containsKey("de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.CAR_LAT")) {
				final double carLat = result.b().getDouble(
						"de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.CAR_LAT");
				final double carLon = result.b().getDouble(
						"de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.CAR_LON");
				if (mobilityFragment.rangeSpiderView != null
						&& mobilityFragment.getDataManager().getSelectedVehicle() != null
						&& mobilityFragment.getDataManager().getSelectedVehicle().getVehicleStatus() != null) {

					// Also passes the fragment's calculationKind, the CarCommonUtils.isI8 flag and
					// the vehicle's range spider data, along with remaining and maximum electric
					// range.
					mobilityFragment.rangeSpiderView.setPois(
							carLat,
							carLon,
							mobilityFragment.getDataManager().getSelectedVehicle().getVehicleStatus()
									.getRemainingRangeElectric(),
							mobilityFragment.getDataManager().getSelectedVehicle().getVehicleStatus()
									.getMaxRangeElectric(), mobilityFragment.getActivity(),
							mobilityFragment.calculationKind,
							CarCommonUtils.isI8(mobilityFragment.getDataManager().getSelectedVehicle()),
							mobilityFragment.getDataManager().getSelectedVehicle().getRangeSpider());
				}
			}
		}
	}
}
