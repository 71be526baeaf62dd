/*
 * Handles a click on the horn control. If the activity permits HORN_BLOW, it shows the remote
 * text, tracks an analytics event and requests a horn blow.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.view.View;

import de.torvatec.android.mixpanel.MixPanelApplication;
import de.torvatec.android.remote.model.dto.ServiceStatusData;

class HornBlowClickListener implements View.OnClickListener {
	final SubHeroRemoteActivity activity;

	HornBlowClickListener(final SubHeroRemoteActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(final View v) {
		if (this.activity.canProceedWithService(ServiceStatusData.ServiceType.HORN_BLOW)) {
			// The order is fixed: text, then event, then command. A refused check skips all three.
			this.activity.showRemoteText(true);
			MixPanelApplication.trackEvent("handheld RemoteFunction: " + ServiceStatusData.ServiceType.HORN_BLOW.name());
			this.activity.getRemoteCommunication().hornBlow(false);
		}
	}

}
