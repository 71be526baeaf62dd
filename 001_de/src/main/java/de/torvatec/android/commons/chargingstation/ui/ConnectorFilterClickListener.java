/*
 * Opens the fragment's filter dialog for connectors, passing the CONNECTOR enum constant's name as
 * the kind string.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.view.View;

class ConnectorFilterClickListener implements View.OnClickListener {
	final ChargingListFilterFragment fragment;

	ConnectorFilterClickListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFilterDialog(CSFilterDialogFragment.FilterKind.CONNECTOR.name());
	}
}
