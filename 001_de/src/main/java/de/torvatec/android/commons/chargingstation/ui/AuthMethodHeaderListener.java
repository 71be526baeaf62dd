/*
 * Opens the authentication-method filter dialog when its section header is tapped, by passing the
 * AUTH_METHOD kind name to showFilterDialog.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.view.View;

class AuthMethodHeaderListener implements View.OnClickListener {
	final private ChargingListFilterFragment fragment;
	
	AuthMethodHeaderListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFilterDialog(CSFilterDialogFragment.FilterKind.AUTH_METHOD.name());
	}
	
}
