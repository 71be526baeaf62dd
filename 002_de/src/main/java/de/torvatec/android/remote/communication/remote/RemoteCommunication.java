package de.torvatec.android.remote.communication.remote;

import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.PoiSenderContainer;

/**
 * Entry point for remote vehicle functions. Requests run asynchronously and report their results
 * only through registered listeners.
 */
public interface RemoteCommunication {

	/**
	 * Drops all listeners and stops running requests, so callers must register again afterwards.
	 */
	void reset();

	void registerListener(RemoteListener listener);

	/**
	 * Removes every registration of the listener, even if it was added more than once.
	 */
	void unregisterListener(RemoteListener listener);

	/**
	 * Request a remote function. This will initiate a call
	 */
	void unlockDoors(boolean extended);

	/**
	 * Request a remote function. This will initiate a call
	 */
	void lockDoors(boolean extended);

	/**
	 * Request a remote function. This will initiate a call
	 */
	void blowHorn(boolean extended);

	/**
	 * Request a remote function. This will initiate a call
	 */
	void climatizeNow(boolean extended);


	/**
	 * Request a remote function. This will initiate a call
	 */
	void vehicleFinder(boolean extended);

	/**
	 * Request a remote function. This will initiate a call
	 */
	void flashLight(boolean extended);

	/**
	 * Request a remote function. This will initiate a call
	 */
	void chargeNow();

	/**
	 * Request a remote function. This will initiate a call
	 */
	void saveChargingProfile(ChargingProfileData.ChargingProfile chargingProfile);

	/**
	 * Request a remote function. This will initiate a call
	 */
	void sendPoiToCar(PoiSenderContainer poiContainer);

	/**
	 * Request a remote function. This will initiate a call
	 */
	@SuppressWarnings("UnusedDeclaration")
	void sendPoiToCar(Poi poi);
	
	/**
	 * Gets the managed state.
	 * 
	 * @return the managed state
	 */
	StateManager getStateManager();
}
