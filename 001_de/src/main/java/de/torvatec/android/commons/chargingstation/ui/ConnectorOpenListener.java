/*
 * Opens the connector filter dialog when the connector header is tapped, by passing the CONNECTOR
 * kind name to showFilterDialog.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.view.View;

class ConnectorOpenListener implements View.OnClickListener {
	final private ChargingListFilterFragment fragment;
	
	ConnectorOpenListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFilterDialog(CSFilterDialogFragment.FilterKind.CONNECTOR.name());	
	}
	
}
