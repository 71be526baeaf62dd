/*
 * Keeps a text view in step with the range seek bar by reformatting the bar's value through the
 * activity's formatRange on every progress change.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.widget.SeekBar;
import android.widget.TextView;

class GearRangeProgressListener implements SeekBar.OnSeekBarChangeListener {
	final TextView valueView;
	final boolean withUnit;
	final GearNotificationsActivity activity;

	GearRangeProgressListener(
			GearNotificationsActivity gearNotificationsActivity,
			TextView textView, boolean withUnit) {
		this.activity = gearNotificationsActivity;
		this.valueView = textView;
		this.withUnit = withUnit;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The value is read from activity.rangeSeekBar, not from the progress argument, and
		// withUnit is passed through to choose the formatted form.
		this.valueView.setText(this.activity.formatRange(this.activity.rangeSeekBar
				.getProgress(), this.withUnit));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
