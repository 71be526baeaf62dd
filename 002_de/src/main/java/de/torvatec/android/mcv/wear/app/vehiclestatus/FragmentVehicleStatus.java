/*
 * Shows a watch screen with the vehicle's battery ring and percentage, offline and warning icons,
 * last update time, car image, charging icon, and a tappable status area that cycles between
 * range, departure timer and remaining charge time pages. Status comes either from the cached
 * VehicleStatusMessage in ObjectDatabase, when the view is created or started, or from incoming
 * VehicleStatusMessage messages, which are applied on the UI thread. updateStatus keeps the last
 * accepted info in lastVehicleInfo, which the tap handler reuses to redraw the status area.
 * mViewConfig is set from the drivetrain of incoming messages and decides whether the fuel range
 * page is part of the cycle.
 */
package de.torvatec.android.mcv.wear.app.vehiclestatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.calvoto.remote.R;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.app.AbstractFragment;
import de.torvatec.android.mcv.wear.app.IRemoteHomeActivity;
import de.torvatec.android.mcv.wear.storage.ObjectDatabase;
import de.torvatec.android.mcv.wear.tools.McvSettingsParser;
import de.torvatec.android.mcv.wear.tools.ShapeWear;
import de.torvatec.android.mcv.wear.tools.TimerUtil;
import de.torvatec.android.mcv.wear.view.BatteryTextView;
import de.torvatec.mcv.wear.common.VehicleInfo;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;
import de.torvatec.mcv.wear.common.util.CarCommonUtils.ViewCarConfiguration;
import de.torvatec.mcv.wear.common.util.CarStatusUtils;
import de.torvatec.mcv.wear.common.util.ChargingUtils;
import de.torvatec.mcv.wear.common.view.OvalBatteryView;

import java.util.Date;

public class FragmentVehicleStatus extends AbstractFragment {

	private Boolean hour24;
	/**
	 * Pages of the status area, in the order toggle2NextStatus visits them; RANGE_FUEL is skipped
	 * unless isFuelRangeAvailable is true.
	 */
	private enum StatusToggle{
		RANGE_ELECTRIC,
		RANGE_FUEL,
		TIMER_DATA,
		CHARGE_TIME_REMAIN
	}
	
	private OvalBatteryView ovalBatteryView;
	private BatteryTextView batteryTextView;
	private TextView batteryUnitsTextView;
	/**
	 * Last info that passed updateStatus's checks, used to detect a VIN change and to redraw on
	 * tap; while null, a tap only advances the page and draws nothing.
	 */
	private VehicleInfo lastVehicleInfo;
	private ImageView mChargingStatusIcon;
	private ImageView mChargingStatusIconHighlight;
	private ImageView vehicleImageView;
	private ImageView offlineIconImageView;
	private ImageView iconCCMWarning;

	private TextView updatedTextView;
	private View viewStatusContainer;
	/**
	 * Set at the end of onCreateView and never cleared, so onStart reads the cache only when no
	 * view was created.
	 */
	private boolean isCreated;

	/**
	 * Defaults to BEV and is changed only by incoming messages, not by the cached status, so the
	 * fuel page stays out of the cycle until a message with a vehicle arrives.
	 */
	private CarCommonUtils.ViewCarConfiguration mViewConfig = ViewCarConfiguration.BEV;

	private StatusToggle currentStatusInfo = StatusToggle.RANGE_ELECTRIC;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Picks the rectangular or round layout from the screen shape; both must contain every id
		// looked up below.
		View root = inflater.inflate(ShapeWear.useRect() ? R.layout.fragment_vehicle_status_rect : R.layout.fragment_vehicle_status_round, null);

		ovalBatteryView = (OvalBatteryView) root.findViewById(R.id.ovalBatteryView);
		batteryTextView = (BatteryTextView) root.findViewById(R.id.batteryPercentageView);
		batteryUnitsTextView = (TextView) root.findViewById(R.id.batteryPercentageViewUnits);

		updatedTextView = (TextView) root.findViewById(R.id.updated);
		vehicleImageView = (ImageView) root.findViewById(R.id.statusHeroMainElement);
		mChargingStatusIcon = (ImageView) root.findViewById(R.id.plugged_status);
		mChargingStatusIconHighlight = (ImageView) root.findViewById(R.id.plugged_status_highlight);
		offlineIconImageView = (ImageView) root.findViewById(R.id.offline_icon);
		iconCCMWarning = (ImageView) root.findViewById(R.id.iconCCMWarning);

		//Register on click
		viewStatusContainer = root.findViewById(R.id.range_element);
		viewStatusContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggle2NextStatus();
				// Redraws the new page from the last accepted info, since a tap carries no new
				// data.
				setStatusLayout(lastVehicleInfo);
			}
		});
		vehicleImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onVehicleClicked(v);
			}
		});

		// Fills the views from the cache before returning, so the screen shows the stored status
		// before any message arrives.
		updateStatusAndChargingAnim();
		isCreated = true;
		return root;
	}

	private void updateStatusAndChargingAnim() {
		// The cache is used only when it holds a status with vehicle status; the charging icon
		// state in ChargingUtils is reset before drawing it.
		VehicleStatusMessage cachedVehicle = (VehicleStatusMessage) ObjectDatabase.getInstance(getActivity()).getData(VehicleStatusMessage.class);
		if(cachedVehicle != null && cachedVehicle.getStatus() != null && cachedVehicle.getStatus().getVehicleStatus() != null){
			L.d("cachedVehicle");
			ChargingUtils.resetLastChargingIconState();
			updateStatus(cachedVehicle.getStatus());
		}
	}

	public void onVehicleClicked(View v) {
		// Assumes the host activity implements IRemoteHomeActivity; the checklist opens only while
		// no error message is displayed.
		if (!((IRemoteHomeActivity) getActivity()).isErrorMessageDisplayed()) {
			startActivity(new Intent(getActivity(), ActivityCarChecklist.class));
		}
	}

	@Override
	public void onMessageReceived(AbstractTransport transport, String from,
			AbstractMessage message) {
		super.onMessageReceived(transport, from, message);
		if (null == message) {
			// updateStatus ignores null, so this leaves the screen unchanged.
			updateStatus(null);
		} else {

			if(message instanceof VehicleStatusMessage){
				final VehicleStatusMessage vehicleStatusMessage = (VehicleStatusMessage)message;
				final VehicleInfo vehicleInfo = vehicleStatusMessage.getStatus();
				if(getActivity() != null){
					// Views are touched on the UI thread; if the fragment has no activity the
					// message is dropped. mViewConfig is updated before updateStatus so the status
					// page uses the new drivetrain.
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							//update mViewConfig
							if(vehicleInfo != null && vehicleInfo.getVehicle() != null){
								mViewConfig = ViewCarConfiguration.getConfigurationForDrivetrain(vehicleInfo.getVehicle().getDriveTrain());
							}
							updateStatus(vehicleInfo);
						}
					});
				}
			}
		}
	}

	private void setCorrespondingCarImage(VehicleInfo vehicleInfo) {
		// The image changes only when the vehicle has a color code; otherwise the previous image
		// and visibility stay.
		if(vehicleInfo != null && vehicleInfo.getVehicle() != null && vehicleInfo.getVehicle().getColorCode() != null && vehicleImageView != null){
			L.d(vehicleInfo.getVehicle().getVin());
			vehicleImageView.setImageResource(CarCommonUtils.getImageIdForVehicle(vehicleInfo.getVehicle()));
			vehicleImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Show the cached values if the view was not created yet
		if(!isCreated){
			updateStatusAndChargingAnim();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Settings are read once per fragment instance; a missing "hour24" key gives true, which
		// also matches the null fallback used elsewhere.
		if(hour24 == null) {
			McvSettingsParser parser = new McvSettingsParser(getActivity());
			hour24 = parser.getDigitalClockSettingsPref().optBoolean("hour24", true);
		}
	}

	private void setOfflineColor(TextView text, VehicleInfo vehicleInfo) {
		// getResources needs an attached fragment, so nothing changes while detached. Offline or
		// cached data is grey, live data white.
		if(isAdded()){
			if(vehicleInfo != null && (vehicleInfo.isOffline() || vehicleInfo.isCache())){
				text.setTextColor(getResources().getColor(R.color.Gray));
			}else{
				text.setTextColor(getResources().getColor(R.color.White));
			}
		}
	}

	private void setUpdatedTime(VehicleInfo vehicleInfo) {
		if(vehicleInfo != null){
			//No update timestamp available
			if(vehicleInfo.getVehicleStatusUpdateTimestamp() == 0L){
				updatedTextView.setText("");
			}else{
				//Update the last updated time
				updatedTextView.setText(TimerUtil.getUpdatedTime(getActivity(), new Date(vehicleInfo.getVehicleStatusUpdateTimestamp()),hour24 == null?true:hour24));
			}
		}
	}

	private void updateStatus(VehicleInfo vehicleInfo) {
		try {
			// Only a connected, logged-in, not long-offline status with vehicle and vehicle status
			// is drawn; anything else leaves the previous values on screen.
			if(vehicleInfo != null && !vehicleInfo.isNotConnectedToPhone() && !vehicleInfo.isLoginRequired() && !vehicleInfo.isLongOffline() && vehicleInfo.getVehicle() != null && vehicleInfo.getVehicleStatus() != null){
				//Check for VIN change to change status to range electric
				if(lastVehicleInfo != null){
					// A different VIN resets the page, e.g. showing TIMER_DATA for VIN A and then
					// receiving VIN B switches back to RANGE_ELECTRIC; a null previous VIN never
					// resets.
					if((lastVehicleInfo.getVehicle().getVin() != null) && (!lastVehicleInfo.getVehicle().getVin().equals(vehicleInfo.getVehicle().getVin()))){
						currentStatusInfo = StatusToggle.RANGE_ELECTRIC;
					}
				}
				this.lastVehicleInfo = vehicleInfo;
				//Set Vehicle Offline
				offlineIconImageView.setVisibility((vehicleInfo.isOffline() || vehicleInfo.isCache())? View.VISIBLE : View.GONE);

				//Calculate if it should be on warn mode and set the oval battery view up
				boolean rangeWarnMode = CarCommonUtils.isRangeWarningMode(vehicleInfo.getVehicle(), vehicleInfo.getVehicleStatus(), false,(hour24 == null || hour24==true) ? true : false);
				ovalBatteryView.setPercentage(vehicleInfo.getVehicleStatus().getChargingLevelHv(), rangeWarnMode);
				batteryTextView.setPercentage(vehicleInfo.getVehicleStatus().getChargingLevelHv());
				
				// INVISIBLE rather than GONE keeps the icon's space in the layout when the vehicle
				// is OK.
				iconCCMWarning.setVisibility(CarStatusUtils.isVehicleOk(vehicleInfo.getVehicleStatus()) ?View.INVISIBLE :View.VISIBLE);

				setOfflineColor(batteryTextView, vehicleInfo);
				setOfflineColor(batteryUnitsTextView, vehicleInfo);
				
				setStatusLayout(vehicleInfo);
				setUpdatedTime(vehicleInfo);
				setCorrespondingCarImage(vehicleInfo);
				ChargingUtils.setChargingIcon(getActivity(), vehicleInfo.getVehicleStatus(), mChargingStatusIcon, mChargingStatusIconHighlight, true);
			}
		} catch (Error e) {
			L.e(e);
		}
	}

	private void setStatusLayout(VehicleInfo vehicleInfo) {
		if(isAdded() && vehicleInfo != null){
			// Each page fills viewStatusContainer through CarStatusUtils; the two range pages
			// differ only in the fourth argument, true for fuel and false for electric.
			switch (currentStatusInfo) {
			case RANGE_ELECTRIC:
				CarStatusUtils.getInstance().updateRemainingRange(CarCommonUtils.getUnitsConstants(vehicleInfo.isUsingMetric()), vehicleInfo.getVehicle(), vehicleInfo.getVehicleStatus(), false,isFuelRangeAvailable(),viewStatusContainer, mViewConfig); 
				break;
			case RANGE_FUEL:
				CarStatusUtils.getInstance().updateRemainingRange(CarCommonUtils.getUnitsConstants(vehicleInfo.isUsingMetric()), vehicleInfo.getVehicle(), vehicleInfo.getVehicleStatus(), true,isFuelRangeAvailable(),viewStatusContainer, mViewConfig);
				break;
			case TIMER_DATA:
				CarStatusUtils.getInstance().updateNextDeparture(vehicleInfo.getChargingProfile(), true, viewStatusContainer);
				break;
			case CHARGE_TIME_REMAIN:
				int mCountDown = 10;
				CarStatusUtils.getInstance().updateRemainingChargeTime(vehicleInfo.getVehicleStatus(), vehicleInfo.getChargingProfile(), false, viewStatusContainer, mCountDown);
				break;
			default:
				break;
			}
		}
	}

	private void toggle2NextStatus() {
		// Cycle for REX or PHEV is electric, fuel, timer, charge time, electric; for BEV it is
		// electric, timer, charge time, electric. RANGE_FUEL always moves to TIMER_DATA, even if
		// fuel range is no longer available.
		switch (currentStatusInfo) {
		case RANGE_ELECTRIC:
			if(isFuelRangeAvailable()){
				currentStatusInfo = StatusToggle.RANGE_FUEL;
			}else{
				currentStatusInfo = StatusToggle.TIMER_DATA;
			}
			break;
		case RANGE_FUEL:
			currentStatusInfo = StatusToggle.TIMER_DATA;
			break;
		case TIMER_DATA:
			currentStatusInfo = StatusToggle.CHARGE_TIME_REMAIN;
			break;
		case CHARGE_TIME_REMAIN:
			currentStatusInfo = StatusToggle.RANGE_ELECTRIC;
			break;
		default:
			break;
		}
	}

	private boolean isFuelRangeAvailable() {
		return (mViewConfig ==ViewCarConfiguration.REX || mViewConfig == ViewCarConfiguration.PHEV);
	}
}
