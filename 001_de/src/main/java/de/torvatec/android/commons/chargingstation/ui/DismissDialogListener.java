/*
 * Closes the CSFilterDialogFragment it was built with when the view it is attached to is clicked.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final private CSFilterDialogFragment fragment;
	
	DismissDialogListener(CSFilterDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismiss();
	}
	
}
