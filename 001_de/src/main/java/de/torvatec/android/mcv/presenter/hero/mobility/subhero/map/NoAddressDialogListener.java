/*
 * Click handler for the no-address dialog's OK button; it does nothing, so the dialog's own
 * dismissal is the only effect.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import android.content.DialogInterface;

class NoAddressDialogListener implements DialogInterface.OnClickListener {
	final NoAddressDialogTask task;

	NoAddressDialogListener(NoAddressDialogTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
