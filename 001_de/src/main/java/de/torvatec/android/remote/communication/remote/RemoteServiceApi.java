package de.torvatec.android.remote.communication.remote;

import de.torvatec.android.remote.communication.service.RemoteCommandApi;

/**
 * The remote services (door lock, horn, light flash, climate, send POI) as the screens name them.
 */
public interface RemoteServiceApi extends RemoteCommandApi {
}
