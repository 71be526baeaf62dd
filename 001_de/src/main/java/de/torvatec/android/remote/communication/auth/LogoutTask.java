/*
 * Clears the session-related state on logout, runs as a Runnable, and then always hands control
 * back to the AirplaneAwareAuthCommunication that owns it. run resets the manager's settings, then
 * resets each injected service in a fixed sequence. When push is enabled it also unregisters from
 * GCM and the push token handler. Any exception stops the remaining resets and goes to the
 * manager's handleError. The finally block then optionally notifies logout listeners and always
 * calls finishLogout, so the manager completes the logout even when a reset fails.
 */
package de.torvatec.android.remote.communication.auth;

import com.google.android.gcm.GCMRegistrar;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.account.AccountCommunication;
import de.torvatec.android.remote.communication.charging.ChargingProfileService;
import de.torvatec.android.remote.communication.gcm.PushNotificationCommunication2;
import de.torvatec.android.remote.communication.gcm.PushTokenHandler;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderController;
import de.torvatec.android.remote.communication.service.RemoteCommandApi;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.statistics.StatisticsService;
import de.torvatec.android.remote.communication.timers.TimersCommunication;
import de.torvatec.android.remote.communication.vehicledata.VehicleDataSync;
import de.torvatec.android.remote.communication.vehicleimage.VehicleImageCommunication;
import de.torvatec.android.remote.communication.vehicles.VehicleService;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusRequester;

class LogoutTask implements Runnable
{

    /**
     * Owner of the task: it supplies the settings and context, receives errors, and is told when
     * logout is finished.
     */
    final AirplaneAwareAuthCommunication communicationManager;
    final ChargingProfileService sessionCache;
    final VehicleDataSync vehicleDataSync;
    final RangeSpiderController vehicleCache;
    final RemoteCommandApi notificationStore;
    final TimersCommunication timers;
    final StateManager stateManager;
    final StatisticsService serviceStateStore;
    final VehicleService tripCommunication;
    final VehicleStatusRequester preferenceCache;
    final AccountCommunication accountCommunication;
    final VehicleImageCommunication vehicleImages;
    final PushTokenHandler pushRegistration;
    /**
     * When false, listeners are not told of the logout, but finishLogout is still called.
     */
    final boolean notifyOnLogout;

    LogoutTask(AirplaneAwareAuthCommunication communicationManager, ChargingProfileService sessionCache,
            VehicleDataSync vehicleDataSync, RangeSpiderController vehicleCache, RemoteCommandApi notificationStore,
            TimersCommunication timers, StateManager stateManager, StatisticsService serviceStateStore,
            VehicleService tripCommunication, VehicleStatusRequester preferenceCache,
            AccountCommunication accountCommunication, VehicleImageCommunication vehicleImages,
            PushTokenHandler pushRegistration, boolean notifyOnLogout)
    {
        super();
        this.communicationManager = communicationManager;
        this.sessionCache = sessionCache;
        this.vehicleDataSync = vehicleDataSync;
        this.vehicleCache = vehicleCache;
        this.notificationStore = notificationStore;
        this.timers = timers;
        this.stateManager = stateManager;
        this.serviceStateStore = serviceStateStore;
        this.tripCommunication = tripCommunication;
        this.preferenceCache = preferenceCache;
        this.accountCommunication = accountCommunication;
        this.vehicleImages = vehicleImages;
        this.pushRegistration = pushRegistration;
        this.notifyOnLogout = notifyOnLogout;
    }

    @Override
    public void run()
    {
        L.info("logout", "run");

        try
        {
            // Settings are cleared first, before any service reset. If a later reset throws, the
            // stored settings are therefore already gone even though some services keep their
            // state.
            communicationManager.getSettings().resetAll();

            sessionCache.reset();
            vehicleDataSync.reset();

            vehicleCache.reset();

            notificationStore.reset();

            timers.reset();
            stateManager.resetState();
            serviceStateStore.reset();
            tripCommunication.reset();
            preferenceCache.reset();
            accountCommunication.reset();
            vehicleImages.reset();

            // reset push notification registration
            if (PushNotificationCommunication2.pushEnabled)
            {
                GCMRegistrar.unregister(communicationManager.getContext());
                pushRegistration.unregisterPushToken(communicationManager.getSettings().getSelectedVin(), false);
            }

        } catch (Exception e)
        {
            // Catches any exception from the resets or the push unregistering, not only push
            // failures. It is still reported under the "push" tag.
            L.info("logout", "ex " + e.getMessage());
            communicationManager.handleError("push", e);
        } finally
        {
            L.info("logout", "end run");
            if (notifyOnLogout)
            {
                communicationManager.notifyLogoutSuccess();
            }
            communicationManager.finishLogout();
        }

    }

}
