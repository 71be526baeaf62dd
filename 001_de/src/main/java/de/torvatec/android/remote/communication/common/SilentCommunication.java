package de.torvatec.android.remote.communication.common;

import android.content.Context;

/**
 * Abstract base class that defines functions to communicate with the server via HTTP where the Service class does not get notified about errors.
 * 
 */
public abstract class SilentCommunication extends BaseCommunication2 {

	// ---------------------------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------------------------

	/**
	 * Creates a new {@link SilentCommunication} instance for the given {@link Context#context}.
	 * @param context The current {@link Context#context}
	 */
	protected SilentCommunication(final Context context) {

		super(context);
	}

	/**
	 * Request exceptions are dropped here, so subclasses report nothing unless they override this.
	 */
	@Override
	public void onRequestException(final String errorMessagePart, final Exception t) {

	}
}
