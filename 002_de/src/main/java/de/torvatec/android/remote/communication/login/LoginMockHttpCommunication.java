/*
 * Keeps one shared login service that fakes sign-in through MockOAuthClient, downloads
 * password-reset help as JSON, and on logout resets the other communication objects obtained from
 * CommunicationFactory. Each request runs on its own background thread, handed to the base class
 * to start. Results reach every registered LoginListener through runnables posted to the base
 * class handler, so callbacks run on that handler's thread. Errors, including the airplane-mode
 * and offline cases, all pass through postError. When the network goes offline,
 * onNetworkStatusChanged adds an offline error.
 */
package de.torvatec.android.remote.communication.login;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory;
import de.torvatec.android.remote.communication.chargingprofile.ChargingProfileCommunication;
import de.torvatec.android.remote.communication.charginstations.ChargingStationsCommunication;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.gcm.PushNotificationCommunication;
import de.torvatec.android.remote.communication.gcm.PushNotificationHttpCommunication;
import de.torvatec.android.remote.communication.gcm.PushNotificationMockCommunication;
import de.torvatec.android.remote.communication.localsearch.LocalSearchCommunication;
import de.torvatec.android.remote.communication.oauth.MockOAuthClient;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderCommunication;
import de.torvatec.android.remote.communication.remote.RemoteCommunication;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.statistics2.StatisticsCommunication;
import de.torvatec.android.remote.communication.timers.TimersCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.communication.vehicle.VehicleCommunication;
import de.torvatec.android.remote.communication.vehicleimage.VehicleImageCommunication;
import de.torvatec.android.remote.communication.vehiclestatus.VehicleStatusCommunication;
import de.torvatec.android.remote.model.dto.AccountSupportList;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class LoginMockHttpCommunication extends SslBaseHttpCommunication implements LoginCommunication {

	/**
	 * Created by the first getInstance call and then reused, so the context passed on that first
	 * call is the one kept for the life of the process.
	 */
	private static LoginMockHttpCommunication mInstance;
	/**
	 * Listeners to notify; every post method walks this list by index while synchronized on it.
	 */
	private final List<LoginListener> mListener;

	private LoginMockHttpCommunication(Context context) {
		super(context);
		mListener = new ArrayList<LoginListener>();

		setMinUpdateDelta(0);
	}

	/**
	 * The context only matters on the first call; a non-null listener is added through
	 * registerListener, so passing the same listener twice still registers it once.
	 */
	public static LoginMockHttpCommunication getInstance(Context context, LoginListener listener) {
		if(mInstance == null) {
			mInstance = new LoginMockHttpCommunication(context);
		}

		if(listener != null) {
			mInstance.registerListener(listener);
		}

		return mInstance;
	}

	/**
	 * Loads the password reset help data in a background thread and notifies the listeners
	 */
	@Override
	public void requestPasswordResetInfo() {
		// With airplane mode on, an error is posted right away and no thread is created.
		if(isAirPlaneModeOn()) {
			postAirPlaneModeOnError();
		} else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {

					HttpURLConnection urlConnection = null;
					try {
						URL url = new URL("https://csp.example/app/PasswordResetHelp.json");
						// A failure to open the connection is only logged here, which leaves
						// urlConnection null for the block below.
						urlConnection = (HttpURLConnection) url.openConnection();
					} catch (IOException e) {
						L.e(e);
					}
					
					try {
						if(urlConnection == null){
							throw new Error();
						}
						InputStream in = new BufferedInputStream(urlConnection.getInputStream());
						// The whole body is read into one string before parsing; a malformed body
						// ends in the JsonParseException handler, which only logs, so listeners
						// get no callback in that case.
						String t = readStream(in);

						Gson gson = new Gson();
						// Gson returns null for an empty body, so postAccountSupportListReceived
						// can pass null to listeners.
						AccountSupportList infolist = gson.fromJson(t, AccountSupportList.class);
						
						//notifyListener
						postAccountSupportListReceived(infolist);
						
					} catch (IOException e) {
						L.e(e);
					} catch (JsonParseException e) {
						L.e(e);
					} finally{
						urlConnection.disconnect();
					}
				}
			}, "Get Push Token Thread");
			startPushPutThreadAndRegisterNetworkStatusReceiver(thread);
		}		
		
	}
	
	/**
	 * Wraps the loop in a runnable on the handler so onPasswordResetDataReceived runs on the
	 * handler's thread, not on the download thread.
	 */
	protected void postAccountSupportListReceived(final AccountSupportList accountList) {
		if (mListener != null) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					synchronized (mListener) {
						for (int i = 0; i < mListener.size(); i++) {
							LoginListener listener = null;
							listener = mListener.get(i);
							
							listener.onPasswordResetDataReceived(accountList);
						}
					}

				}
			});
		}
	}

	/**
	 * Logs in against the mock OAuth client in a background thread
	 * 
	 * @param username
	 * @param password
	 * @param getVehiclesAutoStart 
	 */
	@Override
	public void login(final String username, final String password, final boolean getVehiclesAutoStart) {

		if(isAirPlaneModeOn()) {
			postAirPlaneModeOnError();
		} else {
			// Obtained on the calling thread before the worker starts, so the worker only uses the
			// captured reference.
			final VehicleCommunication vehicleCommunication = CommunicationFactory.createVehicleCommunication(getContext(), null);
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Delays each login by 1000 ms; an InterruptedException here falls through
						// to the generic Exception handler below.
						Thread.sleep(1000);
						
						boolean success = MockOAuthClient.login(getContext(), username, password);
						if(success){
							// Stores the username's String.hashCode under USER_HASH, e.g. "abc"
							// stores 96354; commit writes synchronously, which is acceptable on
							// this worker thread.
							PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("USER_HASH", username.hashCode()).commit();
							
							postLoginSuccess();
							// Vehicles are requested only after the success callback has been
							// posted, and only when the caller asked for it.
							if(getVehiclesAutoStart) {
								vehicleCommunication.requestAllVehicles(true);
							}
						}else{
							// A rejected login is reported only while connected; when offline
							// nothing is posted here and the offline error comes from
							// onNetworkStatusChanged instead.
							if (isConnected()) {
								postOAuthFailedError();
							}
						}

					} catch (IllegalArgumentException e) {
						// Passes the exception's own message through to listeners.
						postError(new CommunicationError("logout", "get", e.getMessage()));
					} catch (UnsupportedEncodingException e) {
						postError(new CommunicationError("other", "unknown",
								"A UrlEncodedFormEntity was created with an unsupported encoding."));
					} catch (MalformedURLException e) {
						postError(new CommunicationError("other", "unknown", "There was a problem when sending the request."
								+ e.getCause()));
					} catch (ProtocolException e) {
						L.w("There was a problem when sending the request." + e.getCause());
						postError(new CommunicationError("other", "unknown", "There was a problem when sending the request."
								+ e.getCause()));
					} catch (UnknownHostException e) {
						// there seems to be no internet connection
						L.w("There was a problem when sending the request." + e.getCause());
						postError(new CommunicationError("other", "unknown", "There was a problem when sending the request."
								+ e.getCause()));
					} catch (IOException e) {
						L.w("There was a problem when sending the request." + e.getCause());
						postError(new CommunicationError("other", "unknown", "There was a problem when sending the request."
								+ e.getCause()));
					} catch (Exception e) {
						L.e(e);
						L.w("There was a problem while refreshing the token" + e.getCause());
						postError(new CommunicationError("other", "unknown", "There was a problem while refreshing the token"
								+ e.getCause()));
					} 
				}
			}, "Login thread");
			// Uses a different base class starter than requestPasswordResetInfo and logout.
			startGetThreadAndRegisterNetworkStatusReceiver(thread);
		}
	}

	@Override
	protected void onNetworkStatusChanged(boolean online) {
		// Only the switch to offline is reported; coming back online posts nothing.
		if (!online) {
			postOfflineError();
		}
	}
	@Override
	public void cancelLogin() {
	}

	@Override
	public void registerListener(LoginListener listener) {
		// The duplicate check keeps each listener in the list at most once.
		if (!isListenerAlreadyRegistered(mListener, listener)) {
			mListener.add(listener);
		}
	}

	@Override
	public void unregisterListener(LoginListener listener) {
		// remove(Object) drops one match per call, so the loop repeats until no copy of the
		// listener remains.
		while (isListenerAlreadyRegistered(mListener, listener)) {
			mListener.remove(listener);
		}
	}
	
	@Override
	protected void postError(final CommunicationError error) {
		if (mListener != null) {
			synchronized (mListener) {
				for (int i = 0; i < mListener.size(); i++) {
					LoginListener listener = mListener.get(i);
					CommunicationUtils2.postError(getHandler(), listener, error);
				}
			}
		}
	}

	private void postLoginSuccess() {
		if (mListener != null) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					synchronized (mListener) {
						for (int i = 0; i < mListener.size(); i++) {
							LoginListener listener = mListener.get(i);
							listener.onLoginSuccess();
						}
					}

				}
			});
		}
	}

	private void postOfflineError() {
		CommunicationError error = new CommunicationError("offline", "unknown");
		postError(error);
	}

	private void postOAuthFailedError() {
		CommunicationError error = new CommunicationError("oauth failed error", "unknown");
		postError(error);
	}

	private boolean isAirPlaneModeOn() {
		// Reads the global airplane-mode setting, defaulting to 0 when it is absent; any non-zero
		// value counts as on.
		return android.provider.Settings.System.getInt(getContext().getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	private void postAirPlaneModeOnError() {
		CommunicationError error = new CommunicationError("air plane mode on", "other");
		postError(error);
	}

	@Override
	public void logout() {
		logout(true);
	}

	@Override
	public void logout(final boolean callListener) {
		L.i("logout", "logout()");
		
		//first unregister from push
		PushNotificationMockCommunication.getInstance(getContext()).unRegister();
		
		final VehicleCommunication vehicleCommunication =  CommunicationFactory.createVehicleCommunication(getContext(), null);
		final RemoteCommunication remoteCommunication = CommunicationFactory.createRemoteCommunication(getContext(), null);
		final TimersCommunication timersHttpCommunication = CommunicationFactory.createTimersCommunication(getContext(), null);
		// The state manager belongs to the remote communication, so it is reset separately from it
		// below.
		final StateManager stateManager = remoteCommunication.getStateManager();
		final PushNotificationCommunication pushCommunication = CommunicationFactory.createPushNotificationCommunication(getContext());
		final ChargingProfileCommunication chargingProfileCommunication = CommunicationFactory.createChargingProfileCommunication(getContext(), null);
		final ChargingStationsCommunication 	chargingStationsCommunication = CommunicationFactory.createChargingStationsCommunication(getContext(), null);
		final RangeSpiderCommunication 			rangeSpiderCommunication = CommunicationFactory.createRangeSpiderCommunication(getContext(), null);
		final StatisticsCommunication 			statisticsCommunication = CommunicationFactory.createStatisticCommunication(getContext(), null);
		final VehicleStatusCommunication  vehicleStatusCommunication = CommunicationFactory.createVehicleStatusCommunication(getContext(), null);
		final LocalSearchCommunication localSearchCommunication = CommunicationFactory.createLocalSearchCommunication(getContext(), null);
		final VehicleImageCommunication vehicleImageCommunication = CommunicationFactory.createVehicleImageCommunication(getContext(), null);

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				L.i("logout", "run");
				try {
					
					// Stored data is cleared first and then each communication object in turn; an
					// exception stops the remaining resets and goes to handleException.
					getDataManager().resetAll();
					chargingProfileCommunication.reset();
					chargingStationsCommunication.reset();
					rangeSpiderCommunication.reset();
					remoteCommunication.reset();
					timersHttpCommunication.reset();
					stateManager.reset();
					statisticsCommunication.reset();
					vehicleCommunication.reset();
					vehicleStatusCommunication.reset();
					localSearchCommunication.reset();
					vehicleImageCommunication.reset();

					// The GCM unregistration and the server-side unregister for the selected VIN
					// only run when USE_NOTIFICATION is set.
					if (PushNotificationHttpCommunication.USE_NOTIFICATION) {
						GCMRegistrar.unregister(getContext());
						pushCommunication.unRegisterOnBmwServer(getDataManager().getSelectedVin(), false);
					}
				} catch (final Exception e) {
					L.i("logout", "ex "+e.getMessage());
					handleException("push", e);
				} finally {
					L.i("logout", "end run");
					if(callListener){
						postLoggedOut();
					}
					removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
				}
			}
		}, "Logout thread");
		startPushPutThreadAndRegisterNetworkStatusReceiver(thread);
	}

	/**
	 * Posts to the handler so onLogoutSuccess runs on the handler's thread.
	 */
	protected void postLoggedOut() {
		if (mListener != null) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					synchronized (mListener) {
						for (int i = 0; i < mListener.size(); i++) {
							LoginListener listener = mListener.get(i);
							listener.onLogoutSuccess();
						}
					}

				}
			});
		}
	}

	@Override
	public void onError(CommunicationError error) {
		postError(error);
	}
}
