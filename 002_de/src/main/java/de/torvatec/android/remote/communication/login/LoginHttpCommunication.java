/*
 * Handles login, logout and password-reset help over HTTPS as one shared instance. Each network
 * task runs on a worker thread started through the inherited thread helpers, and results go back
 * to registered LoginListener objects through posts to the inherited handler. Login passes the
 * credentials to OAuthClient and coordinates cancellation through its static sIsCanceled flag.
 * Logout clears the data manager and resets a series of other communication objects built by
 * CommunicationFactory. Every listener callback walks mListener while holding its lock, and errors
 * are routed through the overridden postError.
 */
package de.torvatec.android.remote.communication.login;

import android.content.Context;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory;
import de.torvatec.android.remote.communication.chargingprofile.ChargingProfileCommunication;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.PinnedTrustManager;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.gcm.PushNotificationCommunication;
import de.torvatec.android.remote.communication.oauth.OAuthClient;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderCommunication;
import de.torvatec.android.remote.communication.remote.RemoteCommunication;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.statistics2.StatisticsCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.communication.vehicle.VehicleCommunication;
import de.torvatec.android.remote.communication.vehiclestatus.VehicleStatusCommunication;
import de.torvatec.android.remote.model.dto.AccountSupportList;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class LoginHttpCommunication extends SslBaseHttpCommunication implements LoginCommunication {

    /**
     * Single shared instance, created by the first getInstance call with the context passed then;
     * later calls reuse it whatever context they pass.
     */
    private static LoginHttpCommunication mInstance;
    /**
     * Name of the bundled asset that getAccountsFromAssets reads as the fallback password-reset
     * list.
     */
    private final String assetAccountsJson = "PasswordResetHelp.json";

    /**
     * Registered listeners; every callback walks this list while synchronized on it, and
     * registerListener keeps duplicates out.
     */
    private final List<LoginListener> mListener = new ArrayList<LoginListener>();

    /**
     * Constructor
     */
    private LoginHttpCommunication(Context context) {
        super(context);

        setMinUpdateDelta(0);
    }

    /**
     * Returns the shared instance, creating it on first use, and registers the given listener if
     * it is not null, so passing null just fetches the instance. Because registration is
     * deduplicated, calling this repeatedly with the same listener adds it only once.
     */
    public static LoginHttpCommunication getInstance(Context context, LoginListener listener) {
        if (mInstance == null) {
            mInstance = new LoginHttpCommunication(context);
        }

        if (listener != null) {
            mInstance.registerListener(listener);
        }

        return mInstance;
    }

    @Override
    public void requestPasswordResetInfo() {
        // Runs on a worker thread so the asset read and the network download stay off the caller's
        // thread.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                HttpsURLConnection urlConnection = null;
                try {
                    // first post the bundled asset list, this is the fallback if the server cannot be reached
                    postAccountSupportListReceived(getAccountsFromAssets());

                    // Builds a TLS context whose only trust manager is PinnedTrustManager, so the
                    // download's socket factory decides server trust through that manager instead
                    // of the default trust store.
                    TrustManager[] tm = new TrustManager[] {
                        new PinnedTrustManager(context)
                    };

                    SSLContext sslContext = null;

                    try {
                        sslContext = SSLContext.getInstance("TLS");
                        sslContext.init(null, tm, null);
                    } catch (KeyManagementException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    URL url = new URL("https://resethelp.example/app/PasswordResetHelp.json");
                    urlConnection = (HttpsURLConnection)url.openConnection();
                    urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                } catch (IOException exc) {
                    // A failure while opening the connection is only logged; urlConnection then
                    // stays null and is handled below.
                    L.e(exc);
                }

                try {
                    // With no connection there is nothing to download. The Error thrown here is
                    // not caught by either catch clause below, so after the finally block the
                    // worker thread ends with it and listeners keep only the asset list.
                    if (urlConnection == null) {
                        throw new Error();
                    }

                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    String accounts = readStream(in);

                    Gson gson = new Gson();
                    // Listeners are notified a second time only if the server response parses to a
                    // non-null list, so a successful run delivers the asset list first and the
                    // server list after it.
                    AccountSupportList infoList = gson.fromJson(accounts, AccountSupportList.class);
                    if (infoList != null) {
                        postAccountSupportListReceived(infoList);
                    }

                } catch (JsonSyntaxException exc) {
                    // Malformed JSON from the server is only logged, and the asset list posted
                    // earlier stays the latest data listeners have seen.
                    L.e(exc);
                } catch (IOException exc) {
                    L.e(exc);
                } finally {
                    // Disconnects whether the download succeeded or failed.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }, "Get Push Token Thread");
        // Started through the inherited helper that also registers the network status receiver.
        startPushPutThreadAndRegisterNetworkStatusReceiver(t);
    }

    /**
     * Reads and parses the bundled asset with Gson and returns null if the asset cannot be opened
     * or read; postAccountSupportListReceived ignores a null list.
     */
    private AccountSupportList getAccountsFromAssets() {
        AssetManager assetManager = this.context.getAssets();
        AccountSupportList infoList = null;
        try {
            InputStream ims = assetManager.open(this.assetAccountsJson);
            String accounts = readStream(ims);

            Gson gson = new Gson();
            infoList = gson.fromJson(accounts, AccountSupportList.class);
        } catch (IOException e) {
            L.e(e);
        }
        return infoList;
    }

    /**
     * Delivers the list to every listener on the handler's thread; a null list is dropped without
     * posting anything.
     */
    protected void postAccountSupportListReceived(final AccountSupportList accountList) {
        if ( (mListener != null) && (accountList != null)) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    synchronized (mListener) {
                        for (int i = 0; i < mListener.size(); i++) {
                            LoginListener listener = mListener.get(i);
                            listener.onPasswordResetDataReceived(accountList);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void login(String username, String password, boolean getVehiclesAutoStart) {
        // Created on the calling thread before the worker starts, and used only when
        // getVehiclesAutoStart is true.
        final VehicleCommunication vehicleCommunication =
                CommunicationFactory.createVehicleCommunication(getContext(), null);

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Blocking OAuth exchange; a false result and every exception are both handled
                    // below.
                    boolean success = OAuthClient.login(getContext(), username, password);

                    if (success) {
                        // cancelLogin can set this static flag while OAuthClient.login is running.
                        // A success that arrives after cancellation is discarded, and the flag is
                        // cleared so the next login is not treated as canceled.
                        if (!OAuthClient.sIsCanceled) {
                            // Stores only the int from username.hashCode(), never the name itself;
                            // commit writes synchronously, which is acceptable on this worker
                            // thread.
                            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                                    .putInt("USER_HASH", username.hashCode()).commit();

                            // login was successful, notify listeners and optionally request all vehicles
                            postLoginSuccess();
                            if (getVehiclesAutoStart) {
                                vehicleCommunication.requestAllVehicles(true);
                            }
                        } else {
                            L.i("Login Canceled!");
                            OAuthClient.sIsCanceled = false;
                        }

                    } else {
                        // When offline no OAuth error is posted here, leaving offline reporting to
                        // onNetworkStatusChanged.
                        if (isConnected()) {
                            postOAuthFailedError();
                        }
                    }

                } catch (IllegalArgumentException exc) {
                    // An IllegalArgumentException from the login is reported as a 401 unauthorized
                    // error carrying the exception's message.
                    postError(new CommunicationError("401 - unauthorized", "oauth failed error", exc.getMessage()));
                } catch (UnsupportedEncodingException e) {
                    // The IOException subclasses must be caught before IOException itself, because
                    // Java rejects a catch of a subclass after its superclass. Each of them
                    // becomes an error of type other with a descriptive message.
                    postError(new CommunicationError("other", "unknown",
                            "A UrlEncodedFormEntity was created with an unsupported encoding."));
                } catch (MalformedURLException e) {
                    postError(new CommunicationError("other", "unknown",
                            "There was a problem when sending the request." + e.getCause()));
                } catch (ProtocolException e) {
                    L.w("There was a problem when sending the request." + e.getCause());
                    postError(new CommunicationError("other", "unknown",
                            "There was a problem when sending the request." + e.getCause()));
                } catch (UnknownHostException e) {
                    L.w("There was a problem when sending the request." + e.getCause());
                    postError(new CommunicationError("other", "unknown",
                            "There was a problem when sending the request." + e.getCause()));
                } catch (IOException e) {
                    L.w("There was a problem when sending the request." + e.getCause());
                    postError(new CommunicationError("other", "unknown",
                            "There was a problem when sending the request." + e.getCause()));
                } catch (Exception e) {
                    // Any other exception is logged and posted, so listeners hear of the failure
                    // instead of the thread ending silently.
                    L.e(e);
                    L.w("There was a problem while refreshing the token" + e.getCause());
                    postError(new CommunicationError("other", "unknown",
                            "There was a problem while refreshing the token" + e.getCause()));
                }
            }
        }, "Login thread");
        // Login starts through the get-thread helper, while the reset-info and logout threads use
        // the push-put helper.
        startGetThreadAndRegisterNetworkStatusReceiver(t);
    }

    @Override
    protected void onNetworkStatusChanged(boolean connected) {
        // Only losing connectivity is reported; regaining it posts nothing.
        if (!connected) {
            postOfflineError();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * de.torvatec.android.remote.communication.login.LoginCommunication#registerListener(de.torvatec.android.remote.
     * de.torvatec.android.remote.communication.login.LoginListener)
     */
    @Override
    public void registerListener(LoginListener listener) {
        // only registers if listener is NOT already registered
        if (!isListenerAlreadyRegistered(mListener, listener)) {
            mListener.add(listener);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * de.torvatec.android.remote.communication.login.LoginCommunication#unregisterListener(de.torvatec.android.remote
     * .communication.login.LoginListener)
     */
    @Override
    public void unregisterListener(LoginListener listener) {
        // Repeats removal while the inherited check still finds the listener, so a listener added
        // more than once is removed entirely.
        while (isListenerAlreadyRegistered(mListener, listener)) {
            mListener.remove(listener);
        }
    }

    @Override
    protected void postError(final CommunicationError error) {

        // Unlike the other post methods, this posts no Runnable of its own; each listener is
        // handed, with the handler and the error, to CommunicationUtils2.postError.
        if (mListener != null) {
            synchronized (mListener) {
                for (int i = 0; i < mListener.size(); i++) {
                    LoginListener listener = mListener.get(i);
                    CommunicationUtils2.postError(getHandler(), listener, error);
                }
            }
        }

    }

    /**
     * Posts onLoginSuccess to every listener on the handler's thread; it is called only from the
     * login worker after a success that was not canceled.
     */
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

    /**
     * Error of type offline, sent through postError to every listener.
     */
    private void postOfflineError() {
        CommunicationError error =
                new CommunicationError("offline", "unknown");
        postError(error);
    }

    /**
     * Error of type oauth failed error, posted only when login returned false while connected.
     */
    private void postOAuthFailedError() {
        CommunicationError error =
                new CommunicationError("oauth failed error", "unknown");
        postError(error);
    }

    @Override
    public void logout() {
        // Logs out and always notifies listeners with onLogoutSuccess.
        logout(true);
    }

    @Override
    public void logout(boolean postLogout) {
        // All communication objects are obtained on the calling thread before the worker starts;
        // the worker then resets them.
        final Context ctx = getContext();

        final VehicleCommunication vehicleComm = CommunicationFactory.createVehicleCommunication(ctx, null);
        final RemoteCommunication remoteComm = CommunicationFactory.createRemoteCommunication(ctx, null);
        final StateManager stateManager = remoteComm.getStateManager();

        final ChargingProfileCommunication chargProfileComm =
                CommunicationFactory.createChargingProfileCommunication(ctx, null);
        final RangeSpiderCommunication rangeSpiderComm = CommunicationFactory.createRangeSpiderCommunication(ctx, null);

        final StatisticsCommunication statisticsComm = CommunicationFactory.createStatisticCommunication(ctx, null);
        final VehicleStatusCommunication vehicleStatusComm =
                CommunicationFactory.createVehicleStatusCommunication(ctx, null);

        // Unregisters push notifications for the selected vehicle on the calling thread; any
        // exception is only logged so that logout still proceeds.
        try {
            PushNotificationCommunication pushComm = CommunicationFactory.createPushNotificationCommunication(ctx);
            pushComm.unRegisterOnBmwServer(getDataManager().getSelectedVin(), false);
        } catch (Exception e) {
            L.e(e);
        }

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                L.i("logout", "run");
                try {
                    // Clears the shared data first, then resets each communication so that none
                    // keeps state from the logged-out user.
                    getDataManager().resetAll();

                    chargProfileComm.reset();
                    rangeSpiderComm.reset();

                    remoteComm.reset();
                    stateManager.reset();
                    statisticsComm.reset();
                    vehicleComm.reset();
                    vehicleStatusComm.reset();

                    // These four resets are each guarded separately, so a failure in one does not
                    // skip the others or the GCM unregister below.
                    try {
                        CommunicationFactory.createLocalSearchCommunication(ctx, null).reset();
                    } catch (Exception ex) {

                    }
                    try {
                        CommunicationFactory.createVehicleImageCommunication(ctx, null).reset();
                    } catch (Exception ex) {

                    }
                    try {
                        CommunicationFactory.createChargingStationsCommunication(ctx, null).reset();
                    } catch (Exception ex) {

                    }
                    try {
                        CommunicationFactory.createTimersCommunication(ctx, null).reset();
                    } catch (Exception ex) {

                    }

                    // Unregisters the device from GCM. If an earlier unguarded reset threw, this
                    // step is skipped and handleException receives the error instead.
                    GCMRegistrar.unregister(getContext());

                } catch (Exception e) {
                    L.i("logout", "ex " + e.getMessage());
                    handleException("push", e);
                } finally {
                    L.i("logout", "end run");
                    // Runs even after an exception, so listeners hear of the logout whenever
                    // postLogout is true, and the thread bookkeeping and network receiver are
                    // always cleaned up.
                    if (postLogout) {
                        postLoggedOut();
                    }
                    removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
                }

            }
        }, "Logout thread");

        startPushPutThreadAndRegisterNetworkStatusReceiver(t);
    }

    /**
     * Sends a logout success callback to all registered listeners
     */
    protected void postLoggedOut() {
        // Same pattern as postLoginSuccess: one Runnable on the handler that calls onLogoutSuccess
        // on each listener while holding the list lock.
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

    @Override
    public void cancelLogin() {
        // Stops the running worker threads, then raises the static flag the login thread checks
        // after OAuthClient.login returns, so a login that still completes is not reported as
        // success.
        stopCurrentThreads();
        OAuthClient.sIsCanceled = true;
    }
}
