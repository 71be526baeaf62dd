/*
 * Opens the dialer with the fragment's contactNumber filled in; ACTION_DIAL only fills in the
 * number, and the user still places the call.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallServiceClickListener implements View.OnClickListener {

	final SubHeroCcmFragment fragment;

	CallServiceClickListener(final SubHeroCcmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		this.fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.fragment.contactNumber)));
	}
}
