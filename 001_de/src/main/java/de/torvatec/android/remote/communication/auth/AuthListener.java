/*
 * Callbacks a login component uses to report login, logout and password-reset data; errors arrive
 * through the inherited ErrorListener.
 */
package de.torvatec.android.remote.communication.auth;

import de.torvatec.android.remote.communication.common.ErrorListener;
import de.torvatec.android.remote.model.dto.AccountSupportList;

public interface AuthListener extends ErrorListener {

	void onLoginSuccess();

	void onLogoutSuccess();

	void onPasswordResetDataReceived(AccountSupportList accountList);
}
