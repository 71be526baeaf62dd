package de.torvatec.android.remote.communication.chargingprofile;

import de.torvatec.android.remote.model.dto.ChargingProfileData;

/**
 * Interface defining the contract between the UI Fragments / Activities and the data communication layer.
 * There are Mock, HTTP and Cached implementations - this way it is easy to change communication methodology.
 * 
 */
public interface ChargingProfileCommunication {


	public void requestChargingProfile();
	public void requestChargingProfile(boolean forceUpdate);
	public void saveChargingProfile(ChargingProfileData.ChargingProfile chargingProfile);
    /**
     * The implementations shown clear their listeners here, so callers must register again
     * afterwards.
     */
    public void reset();
	public void registerListener(ChargingProfileListener moduleListener);
	public void unregisterListener(ChargingProfileListener moduleListener);

}
