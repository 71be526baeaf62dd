/*
 * Listener for data communication with no callbacks beyond the inherited error callback.
 */
package de.torvatec.android.remote.communication.data;

import de.torvatec.android.remote.communication.common.ErrorListener;

public interface DataCommunicationListener extends ErrorListener {
}
