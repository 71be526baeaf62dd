/*
 * Handles a click on the door-lock control. If the activity permits DOOR_LOCK, it shows the remote
 * text, tracks an analytics event and asks the activity's remote communication to lock the doors.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.view.View;

import de.torvatec.android.mixpanel.MixPanelApplication;
import de.torvatec.android.remote.model.dto.ServiceStatusData;

class DoorLockClickListener implements View.OnClickListener {
	final SubHeroRemoteActivity activity;

	DoorLockClickListener(final SubHeroRemoteActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(final View v) {
		// If this check fails, the click does nothing: no text is shown, no event is tracked and
		// no command is sent.
		if (this.activity.canProceedWithService(ServiceStatusData.ServiceType.DOOR_LOCK)) {
			this.activity.showRemoteText(true);
			MixPanelApplication.trackEvent("handheld RemoteFunction: " + ServiceStatusData.ServiceType.DOOR_LOCK.name());
			this.activity.getRemoteCommunication().lockDoors(false);
		}
	}
}
