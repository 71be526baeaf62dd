/*
 * Keeps one process-wide login component that checks username and password through the OAuth token
 * client and reports to the listeners its callers register.
 */
package de.torvatec.android.remote.communication.auth;

import android.content.Context;

import de.torvatec.android.remote.communication.oauth2.OAuthTokenClient;

import java.io.IOException;

/**
 * Login against the backend's OAuth token server (see {@link OAuthTokenClient}); logout as its base class does.
 */
public class LegacyAuthCommunication extends AirplaneAwareAuthCommunication {

	private static LegacyAuthCommunication instance;

	private LegacyAuthCommunication(final Context context) {
		super(context);
	}

	/**
	 * The context is used only when the first instance is created; every call still passes its
	 * listener to addListener on the shared instance.
	 */
	public static LegacyAuthCommunication getInstance(final Context context, final AuthListener listener) {
		if (instance == null) {
			instance = new LegacyAuthCommunication(context);
		}
		instance.addListener(listener);
		return instance;
	}

	@Override
	protected boolean authenticate(final String username, final String password) throws IOException {
		return OAuthTokenClient.requestPasswordToken(getContext2(), username, password);
	}

	@Override
	protected boolean isAirplaneModeOn() {
		// Reports airplane mode as off in every case.
		return false;
	}

	@Override
	public void cancelLogin() {
		cancelAll();
	}
}
