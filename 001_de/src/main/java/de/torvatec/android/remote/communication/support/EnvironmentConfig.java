package de.torvatec.android.remote.communication.support;

import android.content.Context;

import com.calvoto.remote.BuildConfig;

/**
 * The server environment the app talks to: the one the build flavor names, or LOCAL (a server on this
 * machine) when the system property {@link #LOCAL_PORT} is set; {@link #LOCAL_PIN} is that server's key pin.
 */
public class EnvironmentConfig {

	public static final String LOCAL_PORT = "remote.backend.port";
	public static final String LOCAL_PIN = "remote.backend.pin";
	/** the region whose server LOCAL stands for (e.g. INT_ECE): the login checks the cars' region against it */
	public static final String LOCAL_REGION = "remote.backend.region";

	public enum ServerEnvironment {
		PROD_CN, PROD_US, PROD_ECE, INT_CN, INT_US, INT_ECE, TENSOR, LOCAL;

		public String getBaseUrl() {
			return this == LOCAL ? "https://127.0.0.1:" + System.getProperty(LOCAL_PORT) + "/" : "https://vehicle-api.example/";
		}

		public String getBaseResourcePath() {
			return "webapi/v1/";
		}

		public String getBaseResourcePathUser() {
			return "webapi/v1/user/";
		}

		public String getClientId() {
			return BuildConfig.APPLICATION_ID;
		}

		public String getClientSecret() {
			return "";
		}

		public boolean isProduction() {
			// Uses name(), so LOCAL never counts as production, whatever LOCAL_REGION says.
			return name().startsWith("PROD");
		}

		@Override
		public String toString() {
			// For LOCAL this is the region from LOCAL_REGION, falling back to "LOCAL".
			return this == LOCAL ? System.getProperty(LOCAL_REGION, name()) : name();
		}

		/** base64 SHA-256 of the LOCAL server key's SubjectPublicKeyInfo */
		public String getPin() {
			// Only LOCAL has a pin; every other environment returns null.
			return this == LOCAL ? System.getProperty(LOCAL_PIN) : null;
		}
	}

	public static ServerEnvironment get(Context context) {
		// valueOf throws IllegalArgumentException when the build flavor matches no constant.
		return System.getProperty(LOCAL_PORT) != null ? ServerEnvironment.LOCAL : ServerEnvironment.valueOf(BuildConfig.FLAVOR);
	}
}
