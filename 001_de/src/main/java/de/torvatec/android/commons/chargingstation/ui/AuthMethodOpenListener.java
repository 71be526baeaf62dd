/*
 * Opens the authentication-method filter dialog when the text showing the chosen methods is
 * tapped, the same call the header listener makes.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.view.View;

class AuthMethodOpenListener implements View.OnClickListener {
	final private ChargingListFilterFragment fragment;
	
	AuthMethodOpenListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFilterDialog(CSFilterDialogFragment.FilterKind.AUTH_METHOD.name());		
	}
	
}
