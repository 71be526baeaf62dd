/*
 * Handles a click on the light-flash control. If the activity permits LIGHT_FLASH, it shows the
 * remote text, tracks an analytics event and requests a light flash.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.view.View;

import de.torvatec.android.mixpanel.MixPanelApplication;
import de.torvatec.android.remote.model.dto.ServiceStatusData;

class LightFlashClickListener implements View.OnClickListener {
	/**
	 * The held activity supplies the permission check, the text display and the remote
	 * communication used on every click.
	 */
	final SubHeroRemoteActivity activity;

	LightFlashClickListener(final SubHeroRemoteActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(final View v) {
		if (this.activity.canProceedWithService(ServiceStatusData.ServiceType.LIGHT_FLASH)) {
			this.activity.showRemoteText(true);
			MixPanelApplication.trackEvent("handheld RemoteFunction: " + ServiceStatusData.ServiceType.LIGHT_FLASH.name());
			this.activity.getRemoteCommunication().lightFlash(false);
		}
	}

}
