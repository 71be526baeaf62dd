/*
 * Persists the community mode toggle under COMMUNITY_MODE_KEY and then has the activity apply the
 * new state.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.widget.CompoundButton;

class StatisticToggleListener implements CompoundButton.OnCheckedChangeListener {
	final StatisticFeatureActivity activity;

	StatisticToggleListener(StatisticFeatureActivity statisticFeatureActivity) {
		this.activity = statisticFeatureActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The value is committed before applyCommunityEnabled is called, so the stored setting is
		// already current when it runs.
		this.activity.preferences.edit().putBoolean(
				SettingsActivity.COMMUNITY_MODE_KEY, isChecked).commit();
        activity.applyCommunityEnabled(isChecked);
	}
}
