/*
 * Dialog button handler whose only effect is to cancel the dialog, which also triggers any cancel
 * listener set on it.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.DialogInterface;

class SettingsCancelDialogListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	SettingsCancelDialogListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
