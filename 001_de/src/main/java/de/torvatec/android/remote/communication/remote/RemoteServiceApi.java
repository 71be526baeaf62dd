package de.torvatec.android.remote.communication.remote;

import de.torvatec.android.remote.communication.service.RemoteCommandApi;

/**
 * The remote services (door lock, horn, light flash, climate, send POI) as the screens name them.
 */
public interface RemoteServiceApi extends RemoteCommandApi {
    // the names the status hero's remote screen calls them by
    default void lockDoors(boolean pick) { doorLock(pick); }
    /**
     * Singular and plural names forward to the same command, and the pick flag passes through
     * unchanged.
     */
    default void lockDoor(boolean pick) { doorLock(pick); }
    default void unlockDoors(boolean pick) { doorUnlock(pick); }
    default void unlockDoor(boolean pick) { doorUnlock(pick); }
    default void blowHorn(boolean pick) { hornBlow(pick); }
    default void flashLights(boolean pick) { lightFlash(pick); }

    // the name the car selection calls
    default void clearCache() { reset(); }
}
