package de.torvatec.android.remote.communication.auth;

public interface Auth2Communication {

	/**
	 * Logs in with the user's credentials; on success the listeners hear onLoginSuccess and, if fetchVehicles
	 * is set, the vehicle list is requested.
	 */
	void login(String username, String password, boolean fetchVehicles);

	/**
	 * Same as logout(true): the listeners are told.
	 */
	void logout();

	/**
	 * Logs out, telling the listeners only if notifyListeners is set.
	 */
	void logout(boolean notifyListeners);

	/**
	 * The implementation shown does nothing.
	 */
	void cancelLogin();

	void addListener(AuthListener listener);

	void removeListener(AuthListener listener);
}
