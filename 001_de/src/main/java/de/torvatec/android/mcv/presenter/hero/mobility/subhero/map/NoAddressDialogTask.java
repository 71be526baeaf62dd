/*
 * Builds and shows the non-cancelable no-address alert with its title, note and an OK button,
 * using the controller's context. MobilityMapController runs it on the UI thread through
 * runOnUiThread.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import android.app.AlertDialog;

import de.torvatec.android.mcv.R;

class NoAddressDialogTask implements Runnable {
	final MobilityMapController controller;

	NoAddressDialogTask(MobilityMapController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(controller.context).
			setMessage(R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_NOADDRESS_NOTE)
			.setCancelable(false)
			.setTitle(R.string.SID_CE_BMWIREMOTE_MOBILITY_LOCATION_TITLE)
			.setPositiveButton(R.string.SID_CE_BMWIREMOTE_OK,
					new NoAddressDialogListener(this)).show();
	}
}
