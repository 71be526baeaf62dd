/*
 * Runs login and logout for the remote communication. login refuses at once in airplane mode.
 * Otherwise it authenticates on a request thread, stores a hash of the user name, notifies
 * listeners on the communication's handler and may fetch the vehicle list. logout hands the
 * communications to a LogoutTask on its own thread, together with this instance. Errors are posted
 * to every listener on the handler.
 */
package de.torvatec.android.remote.communication.auth;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.oauth2.OAuthLogin;
import de.torvatec.android.remote.communication.service.RemoteCommandApi;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.communication.vehicles.VehicleService;
import de.torvatec.android.remote.model.cache.DataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Login and logout with the product's own account data (see {@link OAuthLogin}); refuses while the device is in
 * airplane mode.
 */
public class AirplaneAwareAuthCommunication extends SslBaseHttpCommunication implements Auth2Communication {

	private static AirplaneAwareAuthCommunication instance;

	final List<AuthListener> listeners = new ArrayList<AuthListener>();

	protected AirplaneAwareAuthCommunication(final Context context) {
		super(context);
		setMinUpdateDelta2(0);
	}

	/**
	 * The first call creates the instance with its context, and later contexts are ignored. Every
	 * call also adds its listener, with duplicates excluded.
	 */
	public static AirplaneAwareAuthCommunication getInstance(final Context context, final AuthListener listener) {
		if (instance == null) {
			instance = new AirplaneAwareAuthCommunication(context);
		}
		instance.addListener(listener);
		return instance;
	}

	/**
	 * @return true if the credentials are valid; the access data is stored then
	 */
	protected boolean authenticate(final String username, final String password) throws IOException {
		return OAuthLogin.login(getContext2(), username, password);
	}

	protected boolean isAirplaneModeOn() {
		// Any non-zero value of the setting counts as on; a missing setting reads as 0, which is
		// off.
		return Settings.System.getInt(getContext2().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	@Override
	public void login(final String username, final String password, final boolean fetchVehicles) {
		// The check runs on the caller's thread, so an airplane-mode error is posted without
		// starting a thread.
		if (isAirplaneModeOn()) {
			handleError(new CommunicationError(CommunicationError.ERROR_AIRPLANEMODE_ON, CommunicationError.OTHER));
			return;
		}
		// The vehicle service is fetched with a null listener before the thread starts.
		final VehicleService vehicleService = CommunicationFactory2.getVehicleService(getContext2(), null);
		startRequestThread(new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (authenticate(username, password)) {
						// Only the name's hashCode is stored, under USER_HASH. commit writes
						// synchronously, here on the login thread rather than the main thread.
						PreferenceManager.getDefaultSharedPreferences(getContext2()).edit().putInt("USER_HASH", username.hashCode()).commit();
						getHandler2().post(new Runnable() {
							@Override
							public void run() {
								// Listeners are notified on the handler's thread over a copy of
								// the list, so a listener may add or remove itself during the
								// loop.
								for (AuthListener listener : new ArrayList<AuthListener>(listeners)) {
									listener.onLoginSuccess();
								}
							}
						});
						if (fetchVehicles) {
							vehicleService.fetchVehicles(true);
						}
					} else if (isNetworkAvailable()) {
						handleError(new CommunicationError(CommunicationError.ERROR_OAUTH_FAILED, CommunicationError.UNKNOWN));
					}
				} catch (IllegalArgumentException e) {
					// An IllegalArgumentException from authentication is reported as a 401 that
					// carries the exception's message.
					handleError(new CommunicationError(CommunicationError.ERROR_401, CommunicationError.ERROR_OAUTH_FAILED, e.getMessage()));
				} catch (Exception e) {
					L.b(e);
					handleError(new CommunicationError(CommunicationError.OTHER, CommunicationError.UNKNOWN, "There was a problem when sending the request." + e.getCause()));
				}
				// shutdown runs after a success, a rejection and each caught failure alike.
				shutdown();
			}
		}, "Login thread"));
	}

	@Override
	public void logout() {
		logout(true);
	}

	@Override
	public void logout(final boolean notifyListeners) {
		final Context c = getContext2();
		final RemoteCommandApi remote = CommunicationFactory2.getRemoteCommunication(c, null);
		launchThread(new Thread(new LogoutTask(this, CommunicationFactory2.getChargingProfileCommunication(c, null),
				CommunicationFactory2.getVehicleDataSync(c, null), CommunicationFactory2.getRangeSpiderCommunication(c, null), remote,
				CommunicationFactory2.getTimersCommunication(c, null), remote.getStateManager(),
				CommunicationFactory2.getStatisticsCommunication(c, null), CommunicationFactory2.getVehicleService(c, null),
				CommunicationFactory2.getVehicleStatusCommunication(c, null), CommunicationFactory2.getAccountCommunication(c, null),
				CommunicationFactory2.getVehicleImageCommunication(c, null), CommunicationFactory2.getPushNotificationCommunication(c),
				notifyListeners), "Logout thread"));
	}

	@Override
	public void cancelLogin() {
	}

	@Override
	public void addListener(final AuthListener listener) {
		if (listener != null && !listContains(listeners, listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(final AuthListener listener) {
		// Loops because List.remove drops only the first equal entry, so every copy of the
		// listener is removed.
		while (listContains(listeners, listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Package-private access for code in this package, such as the LogoutTask that receives this
	 * instance. It covers settings, error reporting, logout notification on the handler, and
	 * shutdown.
	 */
	DataManager getSettings() {
		return getDataManager2();
	}

	void handleError(final String tag, final Exception e) {
		onRequestException(tag, e);
	}

	void notifyLogoutSuccess() {
		getHandler2().post(new LogoutListenersNotifier(this));
	}

	void finishLogout() {
		shutdown();
	}

	@Override
	protected void handleError(final CommunicationError error) {
		// Each listener gets the error posted to the handler, over a copy of the list.
		for (AuthListener listener : new ArrayList<AuthListener>(listeners)) {
			CommunicationUtils2.postError(getHandler2(), listener, error);
		}
	}

	@Override
	protected void onConnectionStateChanged(final boolean connected) {
		// Only a lost connection is reported; regaining it posts nothing.
		if (!connected) {
			handleError(new CommunicationError(CommunicationError.ERROR_OFFLINE, CommunicationError.UNKNOWN));
		}
	}
}
