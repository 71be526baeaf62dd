/*
 * Screen for turning the selected vehicle's statistics community flag on or off. The toggle starts
 * from the vehicle's flag, which is also copied into the community mode preference; changes go to
 * StatisticToggleListener, and applyCommunityEnabled remembers the old value, sends the new one
 * through the vehicle service and locks the toggle behind a progress animation.
 * onUpdatedVehicleAttributes ends the wait, while onError puts the old flag back on the vehicle
 * and the toggle before unlocking it.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.statistics.StatisticsListener2;
import de.torvatec.android.remote.communication.statistics.StatisticsService;
import de.torvatec.android.remote.communication.vehicles.VehicleService;
import de.torvatec.android.remote.communication.vehicles.VehicleServiceListener;
import de.torvatec.android.remote.model.dto.AllTripsContainer;
import de.torvatec.android.remote.model.dto.LastTripContainer;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.util.ViewUtils;

import java.util.List;

public class StatisticFeatureActivity extends McvBaseActivity implements StatisticsListener2, VehicleServiceListener {

    StatisticsService statisticsService;
    private Switch communityToggle;
    private VehicleService tripDataService;
    private VehicleList.Vehicle selectedVehicle;
    /**
     * Non-null only while an attribute update is in flight; onError uses it to decide whether
     * there is a value to roll back.
     */
    private VehicleList.Vehicle pendingVehicle;
    /**
     * The flag as it was before the pending change, restored on error.
     */
    private boolean previousCommunityEnabled;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_settings_communityfeature);

        statisticsService = CommunicationFactory2.getStatisticsService(this, this);
        preferences = getSharedPreferences("mcvAppPrefs", MODE_PRIVATE);

        if (getDataManager() != null) {
            // Stays null when there is no data manager; restoreToggleState and
            // applyCommunityEnabled both check for null before using it.
            selectedVehicle = getDataManager().getSelectedVehicle();
        }

        communityToggle = (Switch) findViewById(R.id.communityfeatures_toggle);
        // Restored before the listener is attached so the initial setChecked does not send an
        // update.
        restoreToggleState();
        communityToggle.setOnCheckedChangeListener(new StatisticToggleListener(this));

        tripDataService = CommunicationFactory2.getVehicleService(this, this);
        tripDataService.reset2();

        if (getActionBar() != null) {
            getActionBar().setTitle(getString(R.string.SID_CE_BMWIREMOTE_SETTINGS_BTN_COMMUNITY));
        }
    }

    public void confirmReset(View view) {

        CommunicationFactory2.registerAuthListener(this, this);
        new AlertDialog.Builder(this).setMessage(R.string.SID_CE_BMWIREMOTE_SETTINGS_BTN_RESET).setCancelable(false)
                .setPositiveButton(R.string.SID_CE_BMWIREMOTE_STATUS_POPUP_DWA_BTN_CONFIRM,
                        new StatisticConfirmDialogListener(this))
                .setNegativeButton(R.string.SID_CE_BMWIREMOTE_POPUP_BACK_BTN_CANCEL,
                        new StatisticCancelDialogListener(this)).show();
    }
    
    final void applyCommunityEnabled(boolean isChecked){
        // With no selected vehicle the change is ignored and nothing is sent. Example: switching
        // on a vehicle whose flag is off stores previous=false, sets true locally and waits for
        // the service.
        if (null != selectedVehicle) {
            pendingVehicle = selectedVehicle;
            previousCommunityEnabled = selectedVehicle.isStatisticsCommunityEnabled();
            // Changed locally before the request so the update carries the new value; onError
            // reverts it through pendingVehicle.
            selectedVehicle.setStatisticsCommunityEnabled(isChecked);
            tripDataService.updateVehicleAttributes(selectedVehicle);
            showLoading();
        }
    }

    private void showLoading() {

        startProgressAnimation();
        ViewUtils.disableView(communityToggle);
    }

    private void hideLoading() {

        stopProgressAnimation();
        ViewUtils.enableView(communityToggle);
    }

    /**
     * reads the community enabled/disabled attribute of the vehicle and updates
     * the toggle and the stored preference accordingly.
     */

    private void restoreToggleState() {

        if (null != selectedVehicle) {

            boolean enabled = selectedVehicle.isStatisticsCommunityEnabled();
            communityToggle.setChecked(enabled);

            SharedPreferences.Editor ed = preferences.edit();
            ed.putBoolean(SettingsActivity.COMMUNITY_MODE_KEY, enabled);
            // commit writes the preference synchronously, whereas SettingsActivity uses apply.
            ed.commit();
        }
    }

    @Override
    public void onError(CommunicationError communicationError) {

        super.onError(communicationError);

        if (null != pendingVehicle) {
            pendingVehicle.setStatisticsCommunityEnabled(previousCommunityEnabled);
            pendingVehicle = null;
            // The listener is removed while restoreToggleState resets the switch, so the reset
            // does not send another update, and is then reattached.
            communityToggle.setOnCheckedChangeListener(null);
            restoreToggleState();
            communityToggle.setOnCheckedChangeListener(new StatisticToggleListener(this));
        }

        // Runs whether or not an update was pending, so any error unlocks the toggle.
        hideLoading();

    }

    @Override
    public void onReceivedLastTripData(LastTripContainer.StatisticsDataLastTrip lastTripData, boolean cachedData) {

        // do nothing
    }

    @Override
    public void onReceivedAllTripsData(AllTripsContainer.StatisticsDataAllTrips allTripData, boolean cachedData) {

        // do nothing
    }

    @Override
    public void onStatisticResetResult(boolean success) {
    }

    @Override
    public void onReceivedVehicles(List<VehicleList.Vehicle> vehicleList, boolean cachedData) {
    }

    @Override
    public void onUpdatedVehicleAttributes(VehicleList.Vehicle vehicle) {

        pendingVehicle = null;
        hideLoading();
    }

    @Override
    public void onSetSelectedVehicle(VehicleList.Vehicle selectedVehicle, boolean cached) {

        // Only the labels change here; the toggle keeps the state read in onCreate or restored on
        // error. The note string gets the vehicle name inserted through String.format.
        this.selectedVehicle = selectedVehicle;
        TextView vname = (TextView) findViewById(R.id.lbl_carname);
        TextView v =(TextView) findViewById(R.id.subtext);        
        v.setText(String.format(getString(R.string.SID_CE_BMWIREMOTE_SETTINGS_COMMUNITY_NOTE),
                AppHelper.getInstance().getVehicleName(selectedVehicle)));
        vname.setText(AppHelper.getInstance().getVehicleName(selectedVehicle));
    }

    @Override
    public void onSelectedVehicleNotAvailable(boolean cached, VehicleList vehicleList) {
    }

    @Override
    public void onNoBmwiVehicleAvailable() {
    }

    
}
