/*
 * Provider-neutral callbacks that report a location client connecting or disconnecting.
 */
package com.velmeto.api.common;

import android.os.Bundle;

public interface ConnectionCallbacks {

    void onConnected(Bundle bundle);

    void onDisconnected();

}
