/*
 * Hands out one lazily created shared instance; creation is synchronized on the class and the
 * context is ignored.
 */
package de.torvatec.android.remote.communication.gateway;

import android.content.Context;

public class ServiceGatewayImpl implements ServiceGateway {

	private static ServiceGatewayImpl instance;

	public static synchronized ServiceGatewayImpl getInstance(final Context context) {
		if (instance == null) {
			instance = new ServiceGatewayImpl();
		}
		return instance;
	}
}
