/*
 * Dialog button handler for the statistics screen that only cancels the dialog, leaving the
 * statistics untouched and triggering any cancel listener.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.DialogInterface;

class StatisticCancelDialogListener implements DialogInterface.OnClickListener {
	final StatisticFeatureActivity activity;

	StatisticCancelDialogListener(StatisticFeatureActivity statisticFeatureActivity) {
		this.activity = statisticFeatureActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
