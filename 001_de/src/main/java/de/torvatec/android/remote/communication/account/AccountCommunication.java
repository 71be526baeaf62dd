/*
 * Declares the single operation account communication offers: reset.
 */
package de.torvatec.android.remote.communication.account;

public interface AccountCommunication {

	void reset();
}
