/*
 * Opens the operator filter dialog when the text listing the chosen operators is tapped, the same
 * call the header listener makes.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.view.View;

class OperatorOpenListener implements View.OnClickListener {
	final private ChargingListFilterFragment fragment;
	
	OperatorOpenListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFilterDialog(CSFilterDialogFragment.FilterKind.OPERATOR.name());		
	}
	
}
