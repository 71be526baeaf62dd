/*
 * Lets the user pick a vehicle by swiping a gallery of vehicle pages and confirm it with a button
 * or a tap on a page. Vehicles arrive through onReceivedVehicles, which fills the adapter and
 * moves the pager to the stored vehicle. Confirming switches the selected vehicle, clears and
 * refetches the data caches, and resets some preferences. A bound wearable service, held while
 * resumed, is told to switch its navigation handler. In ChangeCarActivity the fragment fetches
 * vehicles itself and finishes the activity on confirmation; elsewhere it hands the choice to the
 * LoginCallbacks activity.
 */
package de.torvatec.android.mcv.presenter.login.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.robotoworks.mechanoid.ops.Ops;
import com.viewpagerindicator.CirclePageIndicator;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.CDCommunication;
import de.torvatec.android.communicate.ops.GetLastDestinationsOperation;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseFragment;
import de.torvatec.android.mcv.presenter.hero.mobility.ReachabilityCalculator;
import de.torvatec.android.mcv.presenter.login.LoginCallbacks;
import de.torvatec.android.mcv.presenter.login.adapter.SelectVehicleAdapter;
import de.torvatec.android.mcv.presenter.settings.ChangeCarActivity;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.presenter.util.ActionBarHelper;
import de.torvatec.android.mcv.wearable.McvWearableService;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.cache.DataManager;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.util.UnitsConstants;

import java.util.List;

public class FragmentCarSelect extends McvBaseFragment implements
		ServiceConnection {
	private ViewPager galleryPager;
	private SelectVehicleAdapter vehicleAdapter;
	/**
	 * True once a page for a vehicle has been chosen; later deliveries keep the current page
	 * instead of searching again.
	 */
	private boolean vehicleSelected;
	/**
	 * True only inside ChangeCarActivity; it sets the button label and whether confirming finishes
	 * the activity.
	 */
	private boolean changingCar;
	private CirclePageIndicator pageIndicator;

	/**
	 * Set only while the service is connected, so it may be null when a selection is confirmed.
	 */
	private McvWearableService wearableService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only in ChangeCarActivity does this fragment request the vehicle list itself and show
		// progress until it arrives.
		if (getActivity() instanceof ChangeCarActivity) {
			ActionBarHelper.showProgressIndicator(getActivity());
			getVehicleCommunication().requestVehicles();
			changingCar = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered while resumed and removed in onPause, so vehicle results
		// reach this fragment only in that window.
		getVehicleCommunication().addListener(this);
		if (!this.getActivity().bindService(
				new Intent(this.getActivity(), McvWearableService.class), this,
				Context.BIND_AUTO_CREATE)) {
			L.e("not working");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the flag so the next vehicle delivery again moves the pager to the stored
		// vehicle.
		vehicleSelected = false;
	}

	@Override
	public void onPause() {
		super.onStop();
		getVehicleCommunication().removeListener(this);
		getActivity().unbindService(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.login_select_vehicle_fragment, container, false);
		galleryPager = (ViewPager) view.findViewById(R.id.carGallery);
		// The adapter is attached to the pager only when the first non-empty vehicle list arrives.
		vehicleAdapter = new SelectVehicleAdapter(getFragmentManager(), this);

		Button confirmButton = (Button) view.findViewById(R.id.carSelectedBtn);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				confirmSelection();
			}
		});
		// Uses changingCar, which onCreate has already set, since onCreate runs before
		// onCreateView.
		updateConfirmLabel(view);
		pageIndicator = (CirclePageIndicator) view
				.findViewById(R.id.indicatorCirclesVehicles);

		return view;
	}

	public void confirmSelection() {

		// Read before selectVehicle, so this is the previous vehicle handed to changeVehicle.
		VehicleList.Vehicle currentVehicle = DataManager.getInstance(
				FragmentCarSelect.this.getActivity()).getSelectedVehicle();
		// Null if the adapter has no vehicles yet.
		VehicleList.Vehicle selectedCar = vehicleAdapter
				.getVehicle(galleryPager.getCurrentItem());
		CDCommunication
				.changeVehicle(getActivity(), currentVehicle, selectedCar);
		if (wearableService != null) {
			wearableService.selectNavigationHandler();
		}
		getVehicleCommunication().selectVehicle(selectedCar);
		// Caches are cleared before the requests below, so the new vehicle's data is fetched
		// instead of the old one's being reused.
		getChargingProfileCommunication().clearCache();
		getRemoteCommunication().clearCache();
		getVehicleStatusCommunication().clearCache();
		getStatisticCommunication().clearCache();
		getVehicleStatusCommunication().requestVehicleStatus(true);
		getStatisticCommunication().requestTripStatistics(true);
		getStatisticCommunication().requestStatistics(true);
		getRangeSpiderCommunication().requestRangeSpider(true, true);
		Ops.a(GetLastDestinationsOperation.newIntent(true));
		getChargingProfileCommunication().requestChargingProfile(true);
		ReachabilityCalculator.getInstance().reset();
		if (changingCar) {
			FragmentCarSelect.this.getActivity().finish();
		} else {
			((LoginCallbacks) FragmentCarSelect.this.getActivity())
					.showVehicleSelection(selectedCar);
		}

		// Detaches the current listener from the communication factory once the choice is made.
		CommunicationFactory2.getInstance(FragmentCarSelect.this.getActivity())
				.setListener(null);

		// The preference writes run only while the fragment still has an activity.
		if (getActivity() != null) {

			getActivity()
					.getSharedPreferences("mcvAppPrefs",
							Context.MODE_PRIVATE)
					.edit()
					.putBoolean(AppSettings.INTERMODAL_ROUTING_CHANGED_KEY,
							false).commit();

			getActivity()
					.getSharedPreferences("mcvAppPrefs",
							Context.MODE_PRIVATE)
					.edit()
					.putBoolean(AppSettings.INTERMODAL_ROUTING_KEY, false)
					.commit();

			// Community mode follows the chosen vehicle's statistics setting.
			getActivity()
					.getSharedPreferences("mcvAppPrefs",
							Context.MODE_PRIVATE)
					.edit()
					.putBoolean(AppSettings.COMMUNITY_MODE_KEY,
							selectedCar.isStatisticsCommunityEnabled())
					.commit();

			// Initialize Mile preference after car change
			if (getDataManager().getSelectedVehicle() != null) {
				// A US-hub vehicle forces imperial units; other hubs keep whatever unit setting
				// was stored.
				if (getDataManager().getSelectedVehicle().getHub() == VehicleList.Vehicle.Hub.HUB_US) {
					getActivity()
							.getSharedPreferences(
									"MCV_UNIT_PREFS",
									Context.MODE_PRIVATE)
							.edit()
							.putInt("units_configuration",
									UnitsConstants.Units.IMPERIAL.ordinal()).commit();
				}
			}

		}

	}

	@Override
	public void onReceivedVehicles(final List<VehicleList.Vehicle> vehicles,
			final boolean status) {

		super.onReceivedVehicles(vehicles, status);
		ActionBarHelper.hideProgressIndicator(getActivity());
		// An empty list changes nothing, so the pager keeps its previous pages.
		if (!vehicles.isEmpty()) {
			vehicleAdapter.setVehicles(vehicles);
			int currentPosition;
			if (vehicleSelected) {
				currentPosition = galleryPager.getCurrentItem();
				if (currentPosition >= 0) {
					// Clamps the page to the new list, e.g. page 3 with two vehicles becomes page
					// 1.
					currentPosition = Math.min(currentPosition,
							vehicles.size() - 1);
				}
				vehicleAdapter.notifyDataSetChanged();
				galleryPager.setCurrentItem(currentPosition);
			} else {
				currentPosition = 0;
				DataManager dataManager = DataManager
						.getInstance(getActivity());
				VehicleList.Vehicle selectedCar = dataManager.getSelectedVehicle();
				if (selectedCar != null) {
					// Finds the first VIN match, ignoring case, and stops there; with no match the
					// pager stays on page 0.
					for (int i = 0; i < vehicles.size() && !vehicleSelected; i++) {
						if (vehicles.get(i).getVin()
								.equalsIgnoreCase(selectedCar.getVin())) {
							currentPosition = i;
							vehicleSelected = true;
						}
					}
				}
				// On the first delivery the adapter is attached, and only then is the indicator
				// bound to the pager.
				galleryPager.setAdapter(vehicleAdapter);
				pageIndicator.setViewPager(galleryPager);
				vehicleAdapter.notifyDataSetChanged();
				galleryPager.setCurrentItem(currentPosition);
			}
		}
	}

	private void updateConfirmLabel(final View view) {
		if (changingCar) {
			((Button) view.findViewById(R.id.carSelectedBtn))
					.setText(R.string.SID_CE_BMWIREMOTE_SETTINGS_CHOOSECAR_BTN_CONFIRM);
		} else {
			((Button) view.findViewById(R.id.carSelectedBtn))
					.setText(R.string.SID_CE_BMWIREMOTE_FTSETUP_CHOOSECAR_BTN_START);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast to the service's own binder type to reach the service instance.
		wearableService = ((McvWearableService.ServiceBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		wearableService = null;
	}
}
