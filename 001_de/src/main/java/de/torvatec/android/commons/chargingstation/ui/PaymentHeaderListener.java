/*
 * Opens the payment filter dialog when the payment header is tapped, by passing the PAYMENT kind
 * name to showFilterDialog.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.view.View;

class PaymentHeaderListener implements View.OnClickListener {
	final private ChargingListFilterFragment fragment;
	
	PaymentHeaderListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFilterDialog(CSFilterDialogFragment.FilterKind.PAYMENT.name());
	}
	
}
