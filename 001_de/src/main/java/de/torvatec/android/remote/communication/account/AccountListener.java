/*
 * Listener for account communication that adds nothing to the error callbacks ErrorListener
 * declares.
 */
package de.torvatec.android.remote.communication.account;

import de.torvatec.android.remote.communication.common.ErrorListener;

public interface AccountListener extends ErrorListener {
}
