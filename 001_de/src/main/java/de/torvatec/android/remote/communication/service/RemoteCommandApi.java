/*
 * Declares the remote command set: five vehicle actions that each take a boolean, a refresh, a POI
 * send, reset, listener registration and removal, and access to the StateManager.
 */
package de.torvatec.android.remote.communication.service;

import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.model.dto.Poi;

public interface RemoteCommandApi {

	public abstract void doorUnlock(boolean pick);

	public abstract void doorLock(boolean pick);

	public abstract void hornBlow(boolean pick);

	public abstract void lightFlash(boolean pick);

	public abstract void climateNow(boolean pick);

	public abstract void refresh();

	public abstract void sendPoi(Poi poi);

	public abstract void reset();

	public abstract void addListener(RemoteServiceListener listener);

	public abstract void removeListener(RemoteServiceListener listener);

	public abstract StateManager getStateManager();
}
