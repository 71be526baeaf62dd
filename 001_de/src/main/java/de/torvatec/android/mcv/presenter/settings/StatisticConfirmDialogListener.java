/*
 * Confirm button handler that resets the statistics through the activity's statistics service; it
 * does not check which button was pressed.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.DialogInterface;

class StatisticConfirmDialogListener implements DialogInterface.OnClickListener {
	final StatisticFeatureActivity activity;

	StatisticConfirmDialogListener(StatisticFeatureActivity statisticFeatureActivity) {
		this.activity = statisticFeatureActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		this.activity.statisticsService.resetStatistics();
	}
}
