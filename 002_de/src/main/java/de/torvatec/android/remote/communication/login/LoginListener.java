/*
 * Callbacks from the login communication for login, logout and password-reset data, alongside the
 * inherited error callback.
 */
package de.torvatec.android.remote.communication.login;

import de.torvatec.android.remote.communication.common.CommunicationErrorListener;
import de.torvatec.android.remote.model.dto.AccountSupportList;

public interface LoginListener extends CommunicationErrorListener {

	/**
	 * Notifies about a successful login
	 */
	void onLoginSuccess();

	void onLogoutSuccess();

	void onPasswordResetDataReceived(AccountSupportList accountList);

}
