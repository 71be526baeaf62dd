package de.torvatec.android.mcv.presenter.hero.efficiency.subhero.lasttrip.view;

import android.content.Context;
import android.util.AttributeSet;

import de.torvatec.android.mcv.presenter.hero.status.view.BatteryTextView;

/**
 * The efficiency of the last trip in percent, counted up like the hero's battery view.
 */
public class StateOfEfficiencyView extends BatteryTextView {

	/**
	 * This constructor lets the view be inflated from layout XML.
	 */
	public StateOfEfficiencyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
