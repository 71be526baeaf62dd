/*
 * Provider-neutral callback for a failed connection, carrying the Play services ConnectionResult.
 */
package com.velmeto.api.common;

import com.google.android.gms.common.ConnectionResult;

public interface OnConnectionFailedListener {

    void onConnectionFailed(ConnectionResult result);

}
