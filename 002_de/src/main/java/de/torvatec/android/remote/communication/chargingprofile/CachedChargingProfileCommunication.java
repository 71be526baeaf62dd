/*
 * Keeps one shared instance that forwards charging-profile requests to the HTTP layer and passes
 * its results on to this class's own listeners. A save keeps the profile in
 * temporaryChargingProfile before sending it. A profile that arrives while the state manager
 * reports an active charging-control service is replaced by that kept profile, flagged as local
 * data. Otherwise the kept profile is dropped and the received one is passed through unchanged.
 * Errors from the HTTP layer go straight to the listeners.
 */
package de.torvatec.android.remote.communication.chargingprofile;

import android.content.Context;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.ServiceStatusData;

import java.util.ArrayList;
import java.util.List;

/**
 * A Cached communication layer. Gets the data from the network. Remote operations are sending data to the network 
 * and just assume the request was successful. 
 *
 */
public class CachedChargingProfileCommunication implements ChargingProfileCommunication {
	
	private static CachedChargingProfileCommunication mInstance;

	private List<ChargingProfileListener> listeners = new ArrayList<ChargingProfileListener>();
	
	private ChargingProfileHttpCommunication httpCommunication;

	/**
	 * Set by saveChargingProfile. Cleared by reset, or when a profile arrives while no
	 * charging-control service is active.
	 */
	private ChargingProfileData.ChargingProfile temporaryChargingProfile;
	
	private StateManager stateManager;
	
	public static CachedChargingProfileCommunication getInstance(Context context, ChargingProfileListener listener) {
		if(mInstance == null) {
			// The first caller's context fixes the instance. Later calls only add their listener.
			mInstance = new CachedChargingProfileCommunication(context, StateManager.getInstance(context));
		}
		if(listener != null) {
			mInstance.registerListener(listener);
		}
		return mInstance;
	}
	
	private CachedChargingProfileCommunication(Context context, StateManager stateManager) {
		// httpListener is a field initializer, so it already exists when the constructor body
		// runs.
		httpCommunication = ChargingProfileHttpCommunication.getInstance(context, httpListener);
		this.stateManager = stateManager;
	}
	
	@Override
	public void saveChargingProfile(ChargingProfileData.ChargingProfile chargingProfile) {
		temporaryChargingProfile = chargingProfile;
		httpCommunication.saveChargingProfile(chargingProfile);
	}

	@Override
	public void registerListener(ChargingProfileListener listener) {
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void unregisterListener(ChargingProfileListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void requestChargingProfile() {
		httpCommunication.requestChargingProfile();
	}

	@Override
	public void requestChargingProfile(boolean forceUpdate) {
		httpCommunication.requestChargingProfile(forceUpdate);
	}

    @Override
    public void reset() {
        temporaryChargingProfile = null;
        httpCommunication.reset();
        // The HTTP reset clears its whole listener list, so without this the cache would stop
        // receiving results.
        httpCommunication.registerListener(httpListener);
    }

	private ChargingProfileListener httpListener = new ChargingProfileListener() {

		@Override
		public void onReceivedChargingProfile(ChargingProfileData.ChargingProfile chargingProfile, boolean localData) {
			if (isChargingControlRemoteServiceActive()) {
				if (temporaryChargingProfile == null) {
					// Reached when a charging-control service is active but no profile was saved
					// through this instance, for example right after reset.
					throw new IllegalArgumentException("Temporary charging profile must be set when charging always");
				} else {
					fireOnReceivedChargingProfile(temporaryChargingProfile, true);
				}
			} else {
				if (temporaryChargingProfile != null) {
					temporaryChargingProfile = null;
				}
				fireOnReceivedChargingProfile(chargingProfile, localData);
			}
		}

		@Override
		public void onError(CommunicationError error) {
			fireOnError(error);
		}
	};
	
	/**
	 * Each step of the status chain is null-checked, so a missing status counts as "not active"
	 * instead of failing.
	 */
	private boolean isChargingControlRemoteServiceActive() {
		return stateManager.getLastServiceStatus() != null && stateManager.getLastServiceStatus().getServiceStatus() != null 
				&& stateManager.getLastServiceStatus().getServiceStatus().getServiceType() == ServiceStatusData.ServiceType.CHARGING_CONTROL 
				&& stateManager.isActive();
	}

	private void fireOnReceivedChargingProfile(final ChargingProfileData.ChargingProfile chargingProfile, final boolean localData) {
		for (ChargingProfileListener listener : listeners) {
			listener.onReceivedChargingProfile(chargingProfile, localData);
		}
	}
	
	private void fireOnError(final CommunicationError error) {
		for (ChargingProfileListener listener : listeners) {
			listener.onError(error);
		}
	}
}
