/*
 * Fragment counterpart of the base activity. onCreate obtains the same backend clients from
 * CommunicationFactory2, using the host activity as context and this fragment as listener; onStart
 * attaches the fragment to six of them and onStop detaches it. Every listener method has a
 * default, and most are empty, so subclasses override only what they need. Unlike the activity, it
 * does nothing on communication or vehicle-status errors and has no relogin dialog; a missing
 * selected vehicle sends the user to another screen and closes the host activity.
 */
package de.torvatec.android.mcv.presenter;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.mcv.presenter.settings.ChangeCarActivity;
import de.torvatec.android.mcv.presenter.util.VehicleSelectionHelper;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.auth.Auth2Communication;
import de.torvatec.android.remote.communication.auth.AuthListener;
import de.torvatec.android.remote.communication.charging.ChargingProfileListener2;
import de.torvatec.android.remote.communication.charging.ChargingProfileService;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.gcm.PushTokenHandler;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderController;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderListener2;
import de.torvatec.android.remote.communication.remote.RemoteServiceApi;
import de.torvatec.android.remote.communication.service.RemoteServiceListener;
import de.torvatec.android.remote.communication.statistics.StatisticsListener2;
import de.torvatec.android.remote.communication.statistics.StatisticsService;
import de.torvatec.android.remote.communication.vehicles.VehicleService;
import de.torvatec.android.remote.communication.vehicles.VehicleServiceListener;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusRequester;
import de.torvatec.android.remote.model.cache.IDataManager;
import de.torvatec.android.remote.model.dto.AccountSupportList;
import de.torvatec.android.remote.model.dto.AllTripsContainer;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.LastTripContainer;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.List;

/**
 * Base Fragment class.<br>
 * Implements listeners for all callbacks.
 */
public class McvBaseFragment extends Fragment implements ChargingProfileListener2, AuthListener, RangeSpiderListener2, RemoteServiceListener,
        StatisticsListener2, VehicleServiceListener, VehicleStatusListener2 {

    /**
     * Communication channels.
     */
    private ChargingProfileService mChargingProfileCommunication;
    private RangeSpiderController mRangeSpiderCommunication;
    private RemoteServiceApi mRemoteCommunication;
    private VehicleService mVehicleCommunication;
    private VehicleStatusRequester mVehicleStatusCommunication;
    private Auth2Communication mLoginCommunication;
    private StatisticsService mStatisticCommunication;
    private PushTokenHandler mPushNotificationCommunication;
    private IDataManager mDataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is usable here because a fragment's onCreate runs after the fragment is
        // attached to its activity.
        mChargingProfileCommunication = CommunicationFactory2.getChargingProfileCommunication(getActivity(), this);
        mRangeSpiderCommunication = CommunicationFactory2.getRangeSpiderCommunication(getActivity(), this);
        mRemoteCommunication = CommunicationFactory2.getRemoteCommunication(getActivity(), this);
        mVehicleCommunication = CommunicationFactory2.getVehicleCommunication(getActivity(), this);
        mVehicleStatusCommunication = CommunicationFactory2.getVehicleStatusCommunication(getActivity(), this);
        mLoginCommunication = CommunicationFactory2.getLoginCommunication(getActivity(), this);
        mStatisticCommunication = CommunicationFactory2.getStatisticCommunication(getActivity(), this);
        mPushNotificationCommunication = CommunicationFactory2.getPushNotificationCommunication(getActivity());
        mDataManager = CommunicationFactory2.getDataManager(getActivity());
        // setup activity-specific data
        mVehicleCommunication.setVehicleFilter(VehicleSelectionHelper.getVehicleFilter());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are added after super.onStart and removed after super.onStop, which is the
        // reverse of the activity's order on stop.
        registerAllListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterAllListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * All listeners should be registered here. Every registration needs a matching removal in
     * {@link #unregisterAllListeners()} to avoid memory leaks.
     */
    private void registerAllListeners() {
        mChargingProfileCommunication.addListener(this);
        mRangeSpiderCommunication.addListener(this);
        // Only the remote client is null-checked, on both add and remove, so a null remote client
        // does not stop the other five from being registered.
        if (mRemoteCommunication != null) {
            mRemoteCommunication.addListener(this);
        }
        mVehicleCommunication.addListener(this);
        mVehicleStatusCommunication.addListener(this);
        mLoginCommunication.addListener(this);
    }

    private void unregisterAllListeners() {
        // Mirrors registerAllListeners client for client, including the null guard on the remote
        // client.
        mChargingProfileCommunication.removeListener(this);
        mRangeSpiderCommunication.removeListener(this);
        if (mRemoteCommunication != null) {
            mRemoteCommunication.removeListener(this);
        }

        mVehicleCommunication.removeListener(this);
        mVehicleStatusCommunication.removeListener(this);
        mLoginCommunication.removeListener(this);
    }

    protected IDataManager getDataManager() {
        return mDataManager;
    }

    protected ChargingProfileService getChargingProfileCommunication() {
        return mChargingProfileCommunication;
    }

    protected RangeSpiderController getRangeSpiderCommunication() {
        return mRangeSpiderCommunication;
    }

    protected RemoteServiceApi getRemoteCommunication() {
        return mRemoteCommunication;
    }

    protected VehicleService getVehicleCommunication() {
        return mVehicleCommunication;
    }

    protected VehicleStatusRequester getVehicleStatusCommunication() {
        return mVehicleStatusCommunication;
    }

    public Auth2Communication getLoginCommunication() {
        return mLoginCommunication;
    }

    /**
     * Empty function stubs to avoid forcing listener implementation everywhere. If needed, override in child class.
     */
    @Override
    public void onError(CommunicationError error) {
    }

    @Override
    public void onReceivedVehicleStatus(VehicleStatus vehicleStatus, boolean fromCache) {
    }

    @Override
    public void onReceivedVehicles(List<VehicleList.Vehicle> vList, boolean fromCache) {
    }

    @Override
    public void onReceivedRangeSpider(RangeSpiderData.RangeSpider rs, boolean getMobilityBwi, boolean fromCache) {
    }

    @Override
    public void onReceivedChargingProfile(ChargingProfileData.ChargingProfile rs, boolean fromCache) {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLogoutSuccess() {
    }

    @Override
    public void onSetSelectedVehicle(VehicleList.Vehicle selected, boolean fromCache) {
    }

    /**
     * Left empty, whereas the activity forwards vehicle-status errors to its logout handling.
     */
    @Override
    public void onVehicleStatusError(CommunicationError error) {
    }

    @Override
    public void onServerSucess(ServiceStatusData.ServiceType type) {
    }

    @Override
    public void onServerError(ServiceStatusData.ServiceType type) {
    }

    @Override
    public void onVehicleServiceSucess(ServiceStatusData.ServiceType type) {
    }

    public void onVehicleServiceError(ServiceStatusData.ServiceType type) {
    }

    @Override
    public void onSendToCarSuccessful() {
    }

    @Override
    public void onSelectedVehicleNotAvailable(boolean bmwiVehiclesAvailable, VehicleList vehiclesList) {
        // Both branches set SELECTED_CAR_MISSING: when bmwiVehiclesAvailable is true the user goes
        // to ChangeCarActivity, otherwise straight to LoginActivity, with no logout or dialog as
        // in the activity's relogin.
        if (bmwiVehiclesAvailable) {
            // show the change car screen
            Intent intent = new Intent(getActivity(), ChangeCarActivity.class);
            intent.putExtra("SELECTED_CAR_MISSING", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("SELECTED_CAR_MISSING", true);
            startActivity(intent);
        }
        // close the hosting activity
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Clears all caches and starts LoginActivity through the host activity; unlike
     * onSelectedVehicleNotAvailable it leaves the host open, and it calls getActivity() unchecked,
     * so the fragment must be attached.
     */
    @Override
    public void onNoBmwiVehicleAvailable() {
        // clear all the data from caches
        getDataManager().resetAll();
        // go back to the login screen
        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void onReceivedLastTripData(LastTripContainer.StatisticsDataLastTrip data, boolean mobilityAvailable) {

    }

    @Override
    public void onReceivedAllTripsData(AllTripsContainer.StatisticsDataAllTrips data, boolean mobilityAvailable) {

    }

    public StatisticsService getStatisticCommunication() {
        return mStatisticCommunication;
    }

    @Override
    public void onPasswordResetDataReceived(AccountSupportList data) {

    }

    @Override
    public void onStatisticResetResult(boolean sucess) {

    }

    @Override
    public void onSendToCarFailed() {

    }

    @Override
    public void onUpdatedVehicleAttributes(VehicleList.Vehicle vehicle) {

    }

    @Override
    public void onUpdateNotNecessary() {

    }

}
