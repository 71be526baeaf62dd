/*
 * Used as a dialog button handler; its onClick body is empty, so pressing the button adds no
 * action of its own.
 */
package de.torvatec.android.mcv.presenter.hero.mobility;

import android.content.DialogInterface;

/**
* Dialog button listener that does nothing.
*/
class DialogDismissListener implements DialogInterface.OnClickListener {
	final MobilityFragment mobilityFragment;

	DialogDismissListener(final MobilityFragment mobilityFragment) {
		this.mobilityFragment = mobilityFragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

	}
}
