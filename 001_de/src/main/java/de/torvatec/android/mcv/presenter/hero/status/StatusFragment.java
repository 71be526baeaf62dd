/*
 * Shows the selected vehicle's battery and fuel gauges, plug icon, remaining range and a timer
 * area that switches between next departure and remaining charge time. onStart subscribes to
 * vehicle status and starts a RefreshTimer that polls the status and charging-profile managers;
 * the received data updates gauges, range and timer views through CarStatusUtils. A ChargeTimer
 * counts elapsed seconds against the status's remaining charging time and posts each tick through
 * StatusHandler, which calls updateChargeTime. Clicks on the charging and timer layouts toggle
 * hybridMode and remainingTimeShown, which choose what is drawn.
 */
package de.torvatec.android.mcv.presenter.hero.status;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.timer.RepeatingTask;
import de.torvatec.android.mcv.presenter.McvBaseSupportFragment;
import de.torvatec.android.mcv.presenter.hero.StartupLatch;
import de.torvatec.android.mcv.presenter.hero.status.view.BatteryTextView;
import de.torvatec.android.mcv.presenter.hero.status.view.OvalFuelView;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;
import de.torvatec.mcv.wear.common.util.CarCommonUtils.ViewCarConfiguration;
import de.torvatec.mcv.wear.common.util.CarStatusUtils;
import de.torvatec.mcv.wear.common.util.ChargingUtils;
import de.torvatec.mcv.wear.common.view.OvalBatteryView;

public class StatusFragment extends McvBaseSupportFragment implements View.OnClickListener {

  private OvalBatteryView batteryView;
  private OvalFuelView fuelView;

  private BatteryTextView batteryTextView;

  /**
   * Package-private, like status, so ChargingPopupListener can read both when the plug icon is
   * clicked.
   */
  ImageView pluggedStatusIcon;
  private ImageView pluggedHighlightIcon;
  private ChargingProfileData.ChargingProfile chargingProfile;
  /**
   * Latest vehicle status; null before the first status arrives and again after each vehicle
   * change.
   */
  VehicleStatus status;

  private View rootView;
  /**
   * Changed only by toggleHybridMode, which keeps it false unless the car is REX or PHEV, and by
   * onSetSelectedVehicle, which turns it on for PHEV.
   */
  private boolean hybridMode = false;
  /**
   * True: the timer area shows the next departure from the charging profile; false: it shows the
   * remaining charge time.
   */
  private boolean remainingTimeShown = true;
  private RefreshTimer refreshTimer;
  private ChargeTimer chargeTimer;
  private ViewCarConfiguration carConfiguration = ViewCarConfiguration.BEV;
  private VehicleList.Vehicle selectedVehicle;
  private View chargingLayout;
  private View timerLayout;
  /**
   * Seconds ChargeTimer has counted since the remaining charging time last changed;
   * tickChargeTimer subtracts it from the status's remaining time.
   */
  private int elapsedChargeSeconds = 0;

  private final Handler messageHandler = new StatusHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    resetElapsedIfChanged((VehicleStatus) null);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-reads the selected vehicle on each resume and redraws its image; the range is refreshed
    // even when there is no vehicle manager.
    if (getVehicleManager() != null) {
      selectedVehicle = getVehicleManager().getSelectedVehicle();
      showVehicleImage(selectedVehicle);
    }
    updateRemainingRange2();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.hero_status_fragment, container, false);
    batteryView = (OvalBatteryView) rootView.findViewById(R.id.ovalBatteryView);
    fuelView = (OvalFuelView) rootView.findViewById(R.id.ovalFuelView);
    batteryTextView = (BatteryTextView) rootView.findViewById(R.id.batteryPercentageView);
    pluggedStatusIcon = (ImageView) rootView.findViewById(R.id.plugged_status);
    pluggedHighlightIcon = (ImageView) rootView.findViewById(R.id.plugged_status_highlight);

    fuelView.setIsBodyTypeI12(CarCommonUtils.isI8(selectedVehicle));

    batteryView.setOnClickListener(new ChecklistClickListener(this));
    rootView.findViewById(R.id.statusHeroMainElement).setOnClickListener(new ChecklistButtonListener(this));

    rootView.findViewById(R.id.plugged_status).setOnClickListener(new ChargingPopupListener(this));

    chargingLayout = rootView.findViewById(R.id.layoutStatusCharging);
    timerLayout = rootView.findViewById(R.id.layoutStatusTimer);
    // The fragment itself handles clicks on both layouts; the timer area starts silent until
    // updateSoundEffects decides.
    rootView.findViewById(R.id.layoutStatusTimer).setOnClickListener(this);
    rootView.findViewById(R.id.layoutStatusTimer).setSoundEffectsEnabled(false);
    rootView.findViewById(R.id.layoutStatusCharging).setOnClickListener(this);
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    StartupLatch.getInstance().release();
    getVehicleStatusManager().subscribe(this);  // subscribe to Vehicle status

    // Both timers are built once and reused across start/stop cycles, the refresh timer with 180
    // seconds and the charge timer with 60.
    if (refreshTimer == null) {
      final int secs = 60 * 3;
      refreshTimer = new RefreshTimer(secs);
    }
    refreshTimer.restart(false);

    // The charge timer is only created here; updateChargeTime restarts it when CarStatusUtils
    // returns TIMER_REFRESH.
    if (chargeTimer == null) {
      final int secs = 60;
      chargeTimer = new ChargeTimer(secs);
    }

    AppHelper.logMemory("StatusFragment onStart");
  }

  @Override
  public void onStop() {
    super.onStop();
    getVehicleStatusManager().unsubscribe(this);  // unsubscribe from refreshing
    ChargingUtils.resetLastChargingIconState();

    if (refreshTimer != null) {
      refreshTimer.stop();
    }

    AppHelper.logMemory("StatusFragment onStop");
  }

  @Override
  public void onSetSelectedVehicle(VehicleList.Vehicle vehicle, boolean manualSelection) {
    // Clears the gauges and the old timer and charging views so the previous vehicle's readings
    // are not shown until new data arrives.
    updatePercentages(0, 0, false);

    CarStatusUtils.getInstance().resetNextDeparture(timerLayout);
    CarStatusUtils.getInstance().resetChargingView(chargingLayout);
    hybridMode = false;
    status = null;

    selectedVehicle = vehicle;
    getChargingProfileManager().refresh();

    // A null vehicle falls back to BEV, which hides the fuel gauge in updateChargingControls.
    carConfiguration = vehicle == null ? ViewCarConfiguration.BEV
        : ViewCarConfiguration.getConfigurationForDrivetrain(vehicle.getDriveTrain());
    updateRemainingRange2();

    updateChargingControls();
    if (carConfiguration == ViewCarConfiguration.PHEV) {
      // automatic hybrid mode
      hybridMode = true;
    }
    showVehicleImage(vehicle);
  }

  private void showVehicleImage(VehicleList.Vehicle vehicle) {
    final ImageView imageView = (ImageView) rootView.findViewById(R.id.statusHeroMainElement);
    if (vehicle != null && imageView != null) {
      int resourceId = CarCommonUtils.getImageIdForVehicle(vehicle);
      imageView.setImageResource(resourceId);
      imageView.setVisibility(View.VISIBLE);
    }
  }

  public void updateChargingControls() {
    if (rootView != null) {
      // REX and PHEV show the fuel gauge; other configurations clear the charging layout and hide
      // the gauge with INVISIBLE, which keeps its space.
      batteryView.setRexEnabled(isRexOrPhev());
      if (isRexOrPhev()) {
        fuelView.setVisibility(View.VISIBLE);
      }
      else {
        CarStatusUtils.getInstance().resetChargingView(chargingLayout);
        fuelView.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("tab", "ourAwesomeFragmentsTab");
    super.onSaveInstanceState(outState);
    setUserVisibleHint(true);
  }

  public void updateStatus(VehicleStatus statusSelected, boolean evActive) {
    // A null status changes nothing; with evActive false the battery shows -1 and the fuel gauge
    // 0.
    int batteryLevel = -1;
    float fuelLevel = 0;
    if (statusSelected != null) {
      boolean is24HourMode = false;
      try {
        // The 24-hour flag feeds only the range warning check; it stays false when the fragment is
        // detached or the lookup throws.
        if (isAdded()) {
          is24HourMode = DateFormat.is24HourFormat(getActivity());
        }
      } catch (Exception e) {
        L.error(e);
      }
      boolean warningMode = CarCommonUtils.isRangeWarningMode(selectedVehicle, statusSelected, isHybridMode(), is24HourMode);
      if (evActive) {
        float maxFuel;
        // A max fuel of -1 is treated as 8. Examples: remaining 6 of 8 gives 75; remaining 10 of 8
        // logs a warning and gives 100; fuelLevel is -1 only when maxFuel is not positive and
        // remaining is not above it, and updatePercentages then leaves the fuel gauge untouched.
        if (statusSelected.getMaxFuel() == -1) {
          maxFuel = 8;
        }
        else {
          maxFuel = statusSelected.getMaxFuel();
        }

        if (statusSelected != null && maxFuel > 0 && statusSelected.getRemainingFuel() <= maxFuel) {
          fuelLevel = (statusSelected.getRemainingFuel() / maxFuel) * 100;
        }
        else if (statusSelected.getRemainingFuel() > maxFuel) {
          L.warn("Inconsistent data: Remaining fuel larger than maxFuel. Assuming 100% fuel level.");
          fuelLevel = 100;
        }
        else {
          fuelLevel = -1;
        }
        batteryLevel = statusSelected.getChargingLevelHv();
        updatePercentages(fuelLevel, batteryLevel, warningMode);
      }
      else {
        updatePercentages(0, -1, warningMode);
      }
    }
  }

  private void updatePercentages(float fuelLevel, int batteryLevel, boolean isLowBattery) {
    // The warning flag goes to both gauges; a fuelLevel of -1 is a sentinel that skips the fuel
    // gauge.
    if (batteryView != null) {
      batteryView.setPercentage(batteryLevel, isLowBattery);
      batteryTextView.setPercentage(batteryLevel);
    }
    if (fuelView != null && fuelLevel != -1) {
      fuelView.setPercentage(fuelLevel, isLowBattery);
    }
  }

  @Override
  public void onReceivedVehicleStatus(VehicleStatus vehicleStatus, boolean notModified) {
    if (vehicleStatus == null) {
      return;
    }
    // Must run before status is replaced, because it compares the old remaining charging time with
    // the new one.
    resetElapsedIfChanged(vehicleStatus);
    this.status = vehicleStatus;
    updateRemainingRange2();

    ChargingUtils.setChargingIcon(getActivity(), vehicleStatus, pluggedStatusIcon, pluggedHighlightIcon, true);

    updateStatus(vehicleStatus, true);

    // The charge time is redrawn only while the timer area shows it, so the next-departure view is
    // left alone otherwise.
    if (!isRemainingTimeShown()) {
      updateChargeTime();
      updateSoundEffects();
    }
  }

  private void updateRemainingRange2() {
    CarStatusUtils.getInstance().updateRemainingRange(AppHelper.getInstance().getUnits(), selectedVehicle, status, isHybridMode(), isRexOrPhev(), chargingLayout, carConfiguration);

  }

  @Override
  public void onReceivedChargingProfile(ChargingProfileData.ChargingProfile chargingProfileData, boolean notModified) {
    // The profile is always stored so a later switch back to next departure can draw it; drawing
    // here happens only while that view is shown.
    chargingProfile = chargingProfileData;

    if (!isRemainingTimeShown()) {
      return;
    }
    updateNextDeparture2();
    updateSoundEffects();
  }

  private void updateNextDeparture2() {
    CarStatusUtils.getInstance().updateNextDeparture(chargingProfile, isRemainingTimeShown(), timerLayout);
  }

  private void updateSoundEffects() {
    // Charging-layout clicks sound only for REX or PHEV, where toggleHybridMode can change the
    // flag; the timer area sounds only when a remaining charge time is available.
    if (isRexOrPhev()) {
      rootView.findViewById(R.id.layoutStatusCharging).setSoundEffectsEnabled(true);
    }
    else {
      rootView.findViewById(R.id.layoutStatusCharging).setSoundEffectsEnabled(false);
    }

    if (CarStatusUtils.isRemainingChargeTimeAvailable(status)) {
      rootView.findViewById(R.id.layoutStatusTimer).setSoundEffectsEnabled(true);
    }
    else {
      rootView.findViewById(R.id.layoutStatusTimer).setSoundEffectsEnabled(false);
    }
  }

  @Override
  public void onClick(View v) {
    // Charging layout: flip hybrid mode and redraw the range. Timer layout: flip the view and draw
    // whichever of next departure or charge time is now selected.
    if (v.getId() == R.id.layoutStatusCharging) {
      toggleHybridMode();
      updateRemainingRange2();
    }
    else if (v.getId() == R.id.layoutStatusTimer) {
      toggleRemainingTime();
      if (isRemainingTimeShown()) {
        updateNextDeparture2();
      }
      else {
        updateChargeTime();
      }
    }
  }

  final void updateChargeTime() {
    CarStatusUtils.RemainChargeTimeResult timeResult = CarStatusUtils.getInstance().updateRemainingChargeTime(status, chargingProfile, isRemainingTimeShown(), timerLayout, elapsedChargeSeconds);

    // TIMER_REFRESH restarts ChargeTimer so counting continues; TOGGLE flips remainingTimeShown
    // without redrawing here.
    switch (timeResult) {
      case TIMER_REFRESH:
        chargeTimer.restart(false);
        break;
      case TOGGLE:
        toggleRemainingTime();
        break;
      default:
        break;
    }
  }

  private boolean isRexOrPhev() {
    return carConfiguration == ViewCarConfiguration.REX ||
           carConfiguration == ViewCarConfiguration.PHEV;
  }

  public boolean isHybridMode() {
    return hybridMode;
  }

  public boolean isRemainingTimeShown() {
    return remainingTimeShown;
  }

  private void toggleHybridMode() {
    // Example: false on REX becomes true, true becomes false, and false on BEV stays false.
    hybridMode = !hybridMode && isRexOrPhev();
  }

  private void toggleRemainingTime() {
    remainingTimeShown = !remainingTimeShown;
  }

  class RefreshTimer extends RepeatingTask {

    public RefreshTimer(int secondsToDelay) {
      super(secondsToDelay);
    }

    @Override
    protected void onTick() {
      getChargingProfileManager().refresh();
      getVehicleStatusManager().refresh(true);
    }
  }

  class ChargeTimer extends RepeatingTask {

    public ChargeTimer(int secondsToDelay) {
      super(secondsToDelay);
    }

    @Override
    protected void onTick() {
      // Counts first, then posts message 1 so StatusHandler calls updateChargeTime with the new
      // count.
      tickChargeTimer();
      sendTickMessage(1);
    }
  }

  @Override
  public void onVehicleStatusError(CommunicationError error) {
    super.onVehicleStatusError(error);
    if (status == null) {
      // data not loaded
      pluggedStatusIcon.setVisibility(View.GONE);
      pluggedHighlightIcon.setVisibility(View.GONE);
      // Both gauges go to 0 with the warning flag set.
      batteryView.setPercentage(0, true);
      fuelView.setPercentage(0, true);
    }
    else {
      // refresh charging icon from the last known status
      ChargingUtils.setChargingIcon(getActivity(), status, pluggedStatusIcon, pluggedHighlightIcon, true);
    }

    updateRemainingRange2();
  }

  private void tickChargeTimer() {
    // Counting stops when there is no status or vehicle. Example: remaining 120 with 119 elapsed
    // gives 1, so elapsed becomes 120; on the next tick it gives 0, the timer stops and the count
    // resets.
    if (status == null || selectedVehicle == null) {
      chargeTimer.stop();
    }
    else {
      final int remaining = status.getChargingTimeRemaining() - elapsedChargeSeconds;
      if (remaining <= 0) {
        chargeTimer.stop();
        resetElapsedIfChanged((VehicleStatus) null); // reset when we're done
      }
      else {
        elapsedChargeSeconds++;
      }
    }
  }

  private void sendTickMessage(int msg) {
    // arg1 carries the message code; StatusHandler acts only on 1.
    Message m = new Message();
    m.arg1 = msg;
    messageHandler.sendMessage(m);
  }

  private void resetElapsedIfChanged(VehicleStatus newStatus) {
    // Keeps the count only when both statuses exist and report the same remaining charging time;
    // for example 600 then 600 keeps it, while 600 then 540 zeroes it.
    if (newStatus == null || status == null ||
        status.getChargingTimeRemaining() !=
        newStatus.getChargingTimeRemaining()) {
      elapsedChargeSeconds = 0;
    }
  }
}
