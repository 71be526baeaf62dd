/*
 * Shows the details of one check control message, passed as a serializable "ccMsg" argument: its
 * short and long text, an icon chosen by its id, and a call button. A dealer config is parsed from
 * a JSON string resource, and the first of its four id lists that contains the message id decides
 * which number the button offers. The dealer lists use the selected vehicle's dealer phone, and
 * the breakdown lists use the vehicle's breakdown number and relabel the button. The chosen number
 * is stored in contactNumber, and the button is hidden when no list matches or the number is null
 * or empty.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseFragment;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;
import de.torvatec.android.remote.model.dto.VehicleStatus.CheckControlMessage;

/**
 * This fragment shows detail info of selected ccm message
 * 
 */
public class SubHeroCcmFragment extends McvBaseFragment {

	/**
	 * Contains the contact phone number for a ccm.
	 */
	String contactNumber;

	/**
	 * The view of this fragment.
	 */
	private View rootView;

	/**
	 * The view is inflated into the container but not attached (false), because the fragment
	 * framework attaches the returned rootView itself.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		// view
		rootView = inflater.inflate(R.layout.subhero_status_ccm, container, false);

		// get the ccm message from arguments
		final CheckControlMessage ccm = (CheckControlMessage) getArguments().getSerializable("ccMsg");

		final String ccmDescriptionShort = ccm.getCcmDescriptionShort();
		final String ccmDescriptionLong = ccm.getCcmDescriptionLong();

		// call service button
		final Button callService = (Button) rootView.findViewById(R.id.callService);
		// The listener is given the fragment itself rather than a number, because contactNumber is
		// only decided further down in this method.
		callService.setOnClickListener(new CallServiceClickListener(this));

		// text views
		final TextView shortDescriptionTxtView = (TextView) rootView.findViewById(R.id.descriptionShort);
		shortDescriptionTxtView.setText(ccmDescriptionShort);
		final TextView longDescriptionTxtView = (TextView) rootView.findViewById(R.id.descriptionLong);
		longDescriptionTxtView.setText(ccmDescriptionLong);

		// ccm image
		final ImageView ccmImage = (ImageView) rootView.findViewById(R.id.ccm_image);
		// The icon is looked up from the ccm id alone; the description texts above come from the
		// message as they are.
		ccmImage.setImageDrawable(MapIconUtils.getCcmDetailIcon(this.getActivity(), ccm.getCcmId()));

		final int ccmId = ccm.getCcmId();
		// The selected vehicle is used without a null check, so a vehicle must already be selected
		// in the data manager before this fragment is shown.
		final Vehicle selectedVehicle = getDataManager().getSelectedVehicle();

		// The config is parsed with Gson each time the view is created. The lists are tested in
		// the order primary dealer, secondary dealer, primary breakdown, secondary breakdown, so
		// an id found in several lists takes the first match: an id in both the secondary dealer
		// list and the primary breakdown list gets the dealer phone.
		final DealerCcmConfig config = new Gson().fromJson(getResources().getString(R.string.dealerconfig),
				DealerCcmConfig.class);
		
		// check if the received ccm is a dealer ccm
		if (config.getDealerCcmIdsPrimary().contains(ccmId)) {
			// regular dealer ccms
			if (selectedVehicle.getDealer() != null && selectedVehicle.getDealer().getPhone() != null
					&& selectedVehicle.getDealer().getPhone().length() > 0) {
				// This branch is reached only when the dealer exists and has a phone of length at
				// least 1. The button keeps the label from the layout.
				contactNumber = selectedVehicle.getDealer().getPhone();
				callService.setVisibility(View.VISIBLE);
			} else {
				// Hiding the button leaves contactNumber unchanged.
				callService.setVisibility(View.GONE);
			}
		} else if (config.getDealerCcmIdsSecondary().contains(ccmId)) {
			// secondary dealer ccms
			if (selectedVehicle.getDealer() != null && selectedVehicle.getDealer().getPhone() != null
					&& selectedVehicle.getDealer().getPhone().length() > 0) {
				contactNumber = selectedVehicle.getDealer().getPhone();
				callService.setVisibility(View.VISIBLE);
			} else {
				callService.setVisibility(View.GONE);
			}
		} else if (config.getBreakdownCcmIdsPrimary().contains(ccmId)) {
			// breakdown service ccms
			if (selectedVehicle.getBrakedownNumber() != null && selectedVehicle.getBrakedownNumber().length() > 0) {
				// The breakdown number has to be non-null and non-empty; the dealer is not
				// consulted on this path.
				contactNumber = selectedVehicle.getBrakedownNumber();
				callService.setVisibility(View.VISIBLE);
				// Only the breakdown branches replace the button label. The dealer branches show
				// whatever text the layout defines.
				callService.setText(R.string.SID_CE_BMWIREMOTE_STATUS_CCM_BTN_CONTACT_BREAKDOWNSERVICE);
			} else {
				callService.setVisibility(View.GONE);
			}
		} else if (config.getBreakdownCcmIdsSecondary().contains(ccmId)) {
			// secondary breakdown service ccms
			if (selectedVehicle.getBrakedownNumber() != null && selectedVehicle.getBrakedownNumber().length() > 0) {
				contactNumber = selectedVehicle.getBrakedownNumber();
				callService.setVisibility(View.VISIBLE);
				callService.setText(R.string.SID_CE_BMWIREMOTE_STATUS_CCM_BTN_CONTACT_BREAKDOWNSERVICE);
			} else {
				callService.setVisibility(View.GONE);
			}
		} else {
			// default: do not show the button
			callService.setVisibility(View.GONE);
		}
		// The same view is kept in rootView as well as returned.
		return rootView;
	}
}
