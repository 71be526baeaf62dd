package de.torvatec.android.remote.communication.login;

import de.torvatec.android.remote.communication.common.CommunicationErrorListener;

/**
 * Results arrive asynchronously through the registered LoginListener callbacks, not as return
 * values.
 */
public interface LoginCommunication extends CommunicationErrorListener {

    /**
     * Perform a login
     * 
     * @param userName Username
     * @param password User password
     * @param firstTimeLogin true to request all vehicles after a successful login
     */
    void login(String userName, String password, boolean firstTimeLogin);

    /**
     * Performs a logout
     */
    void logout();

    /**
     * Performs a logout, notifying the listeners only if postLogout is true
     */
    void logout(boolean postLogout);

    /**
     * Cancel login
     */
    void cancelLogin();

    /**
     * Register a {@link LoginListener} to be notified on login changes
     */
    void registerListener(LoginListener listener);

    /**
     * Unregister a {@link LoginListener}
     */
    void unregisterListener(LoginListener listener);

    /**
     * Answers through LoginListener.onPasswordResetDataReceived, possibly twice: first with
     * bundled data, then with data fetched from the server.
     */
    void requestPasswordResetInfo();

}
