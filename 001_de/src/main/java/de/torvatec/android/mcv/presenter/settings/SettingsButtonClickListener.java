/*
 * Click listener that opens the dealer map through the settings activity; the clicked view plays
 * no part.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.view.View;

class SettingsButtonClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsButtonClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.openDealerMap();
	}
}
