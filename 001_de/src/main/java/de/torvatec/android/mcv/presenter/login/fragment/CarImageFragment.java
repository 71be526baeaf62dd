/*
 * Shows one vehicle as a gallery page: its image, picked from the vehicle by CarCommonUtils, and
 * its VIN. A tap anywhere on the page asks the owning FragmentCarSelect to confirm the choice.
 */
package de.torvatec.android.mcv.presenter.login.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseFragment;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;

/**
 * The ValidFragment lint check is suppressed because the vehicle and host come in through a
 * constructor with arguments instead of a Bundle.
 */
@SuppressLint("ValidFragment")
public class CarImageFragment extends McvBaseFragment {

	private final VehicleList.Vehicle vehicle;
	final FragmentCarSelect selectFragment;

	public CarImageFragment(final VehicleList.Vehicle vehicle,
			final FragmentCarSelect selectFragment) {
		this.vehicle = vehicle;
		this.selectFragment = selectFragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View cv = inflater.inflate(
				R.layout.login_select_vehicle_fragment_galleryelement,
				container, false);

		final ImageView carImage = (ImageView) cv.findViewById(R.id.carImage);
		carImage.setImageResource(CarCommonUtils
				.getImageIdForVehicle(this.vehicle));

		final TextView vin = (TextView) cv.findViewById(R.id.vinLbl);
		vin.setText("VIN: " + this.vehicle.getVin());
		// confirmSelection reads the pager's current item, not this page's vehicle, so the tap
		// confirms whichever page is showing.
		cv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((FragmentCarSelect) CarImageFragment.this.selectFragment)
						.confirmSelection();
			}
		});
		return cv;
	}

}
