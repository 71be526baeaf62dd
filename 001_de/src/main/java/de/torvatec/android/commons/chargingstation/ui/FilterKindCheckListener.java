/*
 * Keeps a stored id list in CSFilterPreferences in step with the checkboxes of the filter dialog.
 * On each check change it reads the local row id kept in the button's FILTER_ID tag and loads the
 * matching record for the binder's filterKind. The binder then adds or removes that record's
 * server id in the stored list, and the result is committed.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.widget.CompoundButton;

import de.torvatec.android.commons.R;
import de.torvatec.android.communicate.sqlite.AuthCollectRecord;
import de.torvatec.android.communicate.sqlite.OperatorCollectRecord;
import de.torvatec.android.communicate.sqlite.PaymentCollectRecord;
import de.torvatec.android.communicate.sqlite.PlugCollectRecord;

class FilterKindCheckListener implements CompoundButton.OnCheckedChangeListener {
	final private CSFilterDialogViewBinder binder;
	
	FilterKindCheckListener(CSFilterDialogViewBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is turned into text and parsed. A missing tag becomes "null", which makes
		// Integer.valueOf throw NumberFormatException. The int is widened to long for the record
		// lookup.
		long id = Integer.valueOf(buttonView.getTag(R.string.FILTER_ID) + "");
		String filterString;
	
		// The four kinds differ only in record type and preference accessor. The lookup uses the
		// local id, while the stored list holds server ids, the ids the fragment later matches
		// with serverId in (...).
		switch (binder.filterKind) {
		case CONNECTOR:
			PlugCollectRecord pcRecord = PlugCollectRecord.get(id);
			filterString = binder.preferences.getFilterConnectors();
			String filterConnectors = binder.updateIdList(filterString, pcRecord.getServerId(), isChecked);
			binder.preferences.edit().putFilterConnectors(filterConnectors).commit();
			break;
		case AUTH_METHOD:
			AuthCollectRecord acRecord = AuthCollectRecord.get(id);
			filterString = binder.preferences.getFilterAuthentications();
			String filterAuthentications = binder.updateIdList(filterString, acRecord.getServerId(), isChecked);
			binder.preferences.edit().putFilterAuthentications(filterAuthentications).commit();
			break;
		case PAYMENT:
			PaymentCollectRecord pRecord = PaymentCollectRecord.get(id);
			filterString = binder.preferences.getFilterPayments();
			String filterPayments = binder.updateIdList(filterString, pRecord.getServerId(), isChecked);
			binder.preferences.edit().putFilterPayments(filterPayments).commit();
			break;
		case OPERATOR:
			OperatorCollectRecord oRecord = OperatorCollectRecord.get(id);
			filterString = binder.preferences.getFilterOperators();
			String filterOperators = binder.updateIdList(filterString, oRecord.getServerId(), isChecked);
			binder.preferences.edit().putFilterOperators(filterOperators).commit();
			break;
		}
	}
	
}
