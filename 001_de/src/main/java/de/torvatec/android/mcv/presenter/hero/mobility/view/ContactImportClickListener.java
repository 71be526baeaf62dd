/*
 * Starts a contact import. A click passes a SyncContactsOperation intent to Ops.a, sets the
 * PinCheckFragment skip-PIN flag and opens the contact picker.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.robotoworks.mechanoid.ops.Ops;

import de.torvatec.android.communicate.ops.contact.SyncContactsOperation;
import de.torvatec.android.mcv.presenter.login.fragment.PinCheckFragment;

class ContactImportClickListener implements View.OnClickListener {
	final PoiDetailHeaderView headerView;
	final Context context;

	ContactImportClickListener(PoiDetailHeaderView headerView,Context context) {
		this.headerView = headerView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Ops.a(SyncContactsOperation.newIntent());
		PinCheckFragment.setSkipPinCheck(true);
		// ACTION_PICK on the contacts URI opens the system picker, and the result returns under
		// request code 99. The cast fails unless context is an Activity.
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		((Activity)context).startActivityForResult(intent, 99);
		
	}
}
