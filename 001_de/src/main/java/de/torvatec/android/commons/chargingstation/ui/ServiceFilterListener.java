/*
 * Persists the service filter picked in a spinner: the selected position indexes the fragment's
 * serviceKeys list, and that key is written to its preferences and committed at once.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.view.View;
import android.widget.AdapterView;

class ServiceFilterListener implements AdapterView.OnItemSelectedListener {
	final ChargingListFilterFragment fragment;

	ServiceFilterListener(ChargingListFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fragment.preferences.edit().putFilterService(fragment.serviceKeys.get(position)).commit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
