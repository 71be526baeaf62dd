/*
 * Callback receiving the username and new password after a successful change.
 */
package de.torvatec.android.commons.gcdmPassword;

public interface PasswordChangeListener {

	void onPasswordChanged(String username, String newPassword);

}
