/*
 * Lazily created singleton that only keeps a list of account listeners. getInstance is
 * synchronized and ignores the context. It adds a non-null listener only if an equal one is not
 * already listed, so repeated calls never duplicate it. reset empties the list.
 */
package de.torvatec.android.remote.communication.account;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AccountCommunicationImpl implements AccountCommunication {

	private static AccountCommunicationImpl instance;

	final List<AccountListener> listeners = new ArrayList<AccountListener>();

	public static synchronized AccountCommunicationImpl getInstance(final Context context, final AccountListener listener) {
		if (instance == null) {
			instance = new AccountCommunicationImpl();
		}
		if (listener != null && !instance.listeners.contains(listener)) {
			instance.listeners.add(listener);
		}
		return instance;
	}

	@Override
	public void reset() {
		listeners.clear();
	}
}
