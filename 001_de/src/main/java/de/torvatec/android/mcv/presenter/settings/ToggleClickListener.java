/*
 * Click handler that flips the device adapter between showing all nodes and not showing all nodes,
 * then refits the list height.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.view.View;

import de.torvatec.android.mcv.presenter.util.ListViewHeightFitter;

class ToggleClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	ToggleClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.deviceAdapter
				.setShowAllNodes(!activity.deviceAdapter.isShowAllNodes());
		// The refit follows the toggle because the number of shown rows can change with it, and
		// the list height is set from its content.
		ListViewHeightFitter.fitToContentHeight(activity.deviceList);
	}
}
